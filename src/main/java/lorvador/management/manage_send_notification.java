/*
 * Lets the user pick one of the signed-in user's colleges by name, type a headline, body, class
 * and section, and send them as a "sendnotification" request through ManagementBackgroundWorker.
 * The college list comes from LorvaDor's name-to-id map.
 */
package lorvador.management;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import in.co.msbv.www.lorvador.LorvaDor;
import in.co.msbv.www.lorvador.R;
import in.co.msbv.www.lorvador.ToolbarActivity;

import java.util.ArrayList;

/**
 * Composes a notification for a college, class and section, and sends it.
 */
public class manage_send_notification extends ToolbarActivity {

    Spinner collegeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_manage_send_notification);
        collegeSpinner = findViewById(R.id.collegeSpinner);
        // The names come from HashMap keys, so the spinner order is not fixed.
        ArrayList<String> colleges = new ArrayList<String>(((LorvaDor) getApplication()).getCollege().keySet());
        collegeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges));
    }

    public void onClickSend(View view) {
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        // The server gets p1 as the headline, p2 as the body, p3 as the college name rather than
        // its id, p4 as the class and p5 as the section.
        backgroundWorker.execute("sendnotification", text(R.id.headLineEditText), text(R.id.bodyEditText),
                collegeSpinner.getSelectedItem().toString(), text(R.id.classEditText), text(R.id.sectionEditText));
    }

    private String text(int id) {
        // Trimming stops stray spaces from reaching the server.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
