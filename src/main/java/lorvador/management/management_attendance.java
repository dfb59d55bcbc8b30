package lorvador.management;

import android.os.Bundle;

import in.co.msbv.www.lorvador.ToolbarActivity;

/**
 * The attendance in the chosen year of each student of the chosen section.
 */
public class management_attendance extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReport("fetchsectionattendance", getIntent().getStringExtra("SelectedFinancialYear"), getIntent().getStringExtra("SelectedSection"));
    }
}
