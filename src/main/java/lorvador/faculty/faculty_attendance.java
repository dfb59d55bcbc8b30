package lorvador.faculty;

import android.os.Bundle;

import in.co.msbv.www.lorvador.BackgroundWorker;
import in.co.msbv.www.lorvador.LorvaDor;
import in.co.msbv.www.lorvador.R;
import in.co.msbv.www.lorvador.ToolbarActivity;

/**
 * The signed-in user's attendance in the academic year chosen on the menu: a row per month.
 */
public class faculty_attendance extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_report);
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("fetchattendance", ((LorvaDor) getApplication()).getSelectedAcademicYear());
    }
}
