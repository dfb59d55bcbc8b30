/*
 * Fills one notification_row view per NotificationsModel from the list given to the constructor,
 * reusing a recycled row when the list offers one.
 */
package lorvador.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.msbv.www.lorvador.R;

import java.util.ArrayList;

/**
 * A row per notification: its headline, date and sender.
 */
public class NotificationsCustomAdapter extends ArrayAdapter<NotificationsModel> {

    public NotificationsCustomAdapter(ArrayList<NotificationsModel> data, Context context) {
        super(context, R.layout.notification_row, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is nothing to reuse; false leaves attaching the row to the
            // list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_row, parent, false);
        }
        // Each row's three text views are rewritten, so a reused view shows no stale text.
        NotificationsModel notification = getItem(position);
        ((TextView) convertView.findViewById(R.id.headLineTextView)).setText(notification.getHeadLine());
        ((TextView) convertView.findViewById(R.id.dateTextView)).setText(notification.getDate());
        ((TextView) convertView.findViewById(R.id.sentByTextView)).setText("Sent by " + notification.getSentBy());
        return convertView;
    }
}
