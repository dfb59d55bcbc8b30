/*
 * Lists existing notifications by parsing a JSON string held in the application object under
 * "ExistingNotifications". The string must be an object with a "server_response" array. Each
 * element's eight string fields become a NotificationsModel row in the list. Tapping a row shows
 * its college, class and body in a toast. The floating button opens the send screen, and closing
 * this screen resets the shared menu option to an empty string.
 */
package lorvador.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.msbv.www.lorvador.R;
import in.co.msbv.www.lorvador.LorvaDor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_notifications extends AppCompatActivity {

    /**
     * The adapter receives this same list, so a list position maps directly to an index here in
     * the click handler.
     */
    ArrayList<NotificationsModel> dataModels;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_notifications);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                management_notifications.this.finish();
            }
        });

        FloatingActionButton myFab = findViewById(R.id.fab);
        myFab.setSize(FloatingActionButton.SIZE_AUTO);
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent = new Intent(management_notifications.this, manage_send_notification.class);
                startActivity(Intent);
            }
        });
        // Reads the raw text that the notifications request placed in the application object
        // before this screen opened.
        String strNotification = ((LorvaDor)management_notifications.this.getApplication()).getNotification().get("ExistingNotifications");
        listView = findViewById(R.id.notificationsListView);

        dataModels = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(strNotification);
            JSONArray jArray = object.getJSONArray("server_response");
            // getString throws when a key is absent, so one incomplete element stops the loop and
            // the adapter is never set.
            for (int loop = 0; loop < jArray.length(); loop++) {
                JSONObject JsonObject = jArray.getJSONObject(loop);
                String strSNo, strToDate, strMessage, strFacultyName, strCollege, strStandard, strSection, strMessageBody;
                strSNo = JsonObject.getString("SNo");
                strToDate = JsonObject.getString("Date");
                strMessage = JsonObject.getString("HeadLine");
                strFacultyName = JsonObject.getString("SentBy");
                strCollege = JsonObject.getString("College");
                strStandard = JsonObject.getString("Class");
                strSection = JsonObject.getString("Section");
                strMessageBody = JsonObject.getString("Body");
                dataModels.add(new NotificationsModel(strSNo,strToDate,strMessage,strFacultyName,strCollege,strStandard,strSection,strMessageBody));
            }
            NotificationsCustomAdapter adapter = new NotificationsCustomAdapter(dataModels,getApplicationContext());

            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationsModel dataModel = dataModels.get(position);
                Toast.makeText(management_notifications.this, "College :"+ dataModel.getCollege() + "\nStandard :"+ dataModel.getStandard()+"\nMessage :"+ dataModel.getBody(), Toast.LENGTH_LONG).show();
            }
        });
}
    /**
     * Clears the menu option set by the main menu's notifications button, "N", when this screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        ((LorvaDor)this.getApplication()).setSelectedMenuOption("");
        super.onDestroy();
    }
}
