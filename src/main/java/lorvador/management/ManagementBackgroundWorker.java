/*
 * Handles the management actions. Three list actions open dialogs, and retrievenotification keeps
 * the reply and opens the notifications screen. sendnotification toasts the reply and closes the
 * sending screen, and other actions go to BackgroundWorker.handle.
 */
package lorvador.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import in.co.msbv.www.lorvador.BackgroundWorker;

/**
 * Diary, faculty list, expenses and notifications.
 */
public class ManagementBackgroundWorker extends BackgroundWorker {

    public ManagementBackgroundWorker(Context context) {
        super(context);
    }

    @Override
    protected void handle(String result) {
        switch (action) {
            case "fetchdiary":
                showList("Diary", rows(result), null);
                break;
            case "fetchfacultylist":
                showList("Faculty", rows(result), null);
                break;
            case "retrieveexpenses":
                showList("Expenses", rows(result), null);
                break;
            case "retrievenotification":
                // rows() serves as a check here: the raw reply is kept only when it parsed, and
                // otherwise it was already toasted.
                if (rows(result) != null) {
                    lorvaDor.getNotification().put("ExistingNotifications", result);
                    context.startActivity(new Intent(context, management_notifications.class));
                }
                break;
            case "sendnotification":
                // The screen closes whatever the reply says, so the context must be an Activity.
                show(result);
                ((Activity) context).finish();
                break;
            default:
                super.handle(result);
        }
    }
}
