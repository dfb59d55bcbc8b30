package in.co.msbv.www.lorvador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONArray;

/**
 * Track my bus: where the school bus was last reported. No map is drawn here: tapping the report
 * hands its point to the device's map app.
 */
public class google_maps extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReport("fetchbuslocation");
        final ListView reportListView = findViewById(R.id.reportListView);
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String point = ((JSONArray) reportListView.getTag()).optJSONObject(position).optString("Position");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point)));
            }
        });
    }
}
