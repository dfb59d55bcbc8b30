package lorvador.faculty;

import android.os.Bundle;

import in.co.msbv.www.lorvador.ToolbarActivity;

/**
 * The signed-in user's timetable: a row per period.
 */
public class faculty_timetable extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReport("fetchtimetable");
    }
}
