package lorvador.faculty;

import android.os.Bundle;

import in.co.msbv.www.lorvador.LorvaDor;
import in.co.msbv.www.lorvador.ToolbarActivity;

/**
 * The signed-in user's attendance in the academic year chosen on the menu: a row per month.
 */
public class faculty_attendance extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReport("fetchattendance", ((LorvaDor) getApplication()).getSelectedAcademicYear());
    }
}
