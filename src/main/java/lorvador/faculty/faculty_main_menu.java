/*
 * Starts each faculty task from the home screen. Buttons and menu items hand a command string to
 * FacultyBackgroundWorker, ManagementBackgroundWorker or BackgroundWorker, or open the timetable
 * or attendance screen. Three flows go through a dialog first. The password change checks that the
 * two new entries match before sending. Attendance asks for an academic year and stores it. The
 * progress report asks for a year and a section parsed from the faculty's college details before
 * it fetches students.
 */
package lorvador.faculty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.msbv.www.lorvador.BackgroundWorker;
import in.co.msbv.www.lorvador.R;
import in.co.msbv.www.lorvador.LorvaDor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lorvador.management.ManagementBackgroundWorker;

/**
 * Faculty home screen. Each button or menu item either opens a dialog or starts a background
 * worker or activity. Shared state such as the selected academic year goes through the
 * LorvaDor application object.
 */
public class faculty_main_menu extends AppCompatActivity {

    HashMap<String,String> puMarksHashMap;
    AlertDialog AttendanceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_main_menu);


        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView welcomeText = findViewById(R.id.TextViewWelcomeUser);
        // Span offsets start at 8, the length of "Welcome ". With a four-letter first name, the
        // green bold span covers characters 8 to 12.
        int length = ((LorvaDor) this.getApplication()).getUserFirstName().length();
        SpannableStringBuilder colouredtext = new SpannableStringBuilder("Welcome "+ ((LorvaDor) this.getApplication()).getUserFirstName());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0,128,0));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        colouredtext.setSpan(foregroundColorSpan,8, 8+length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        colouredtext.setSpan(bold,8, 8+length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        welcomeText.setText(colouredtext);

            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow only closes this screen.
                    finish();
                }
            });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.faculty_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are separate ifs, and every path returns the superclass result.
        if (item.getItemId()== R.id.myprofile){
            String Userid = ((LorvaDor) this.getApplication()).getSignedInUserId();
            FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
            // Sends the same request as onClickMyProfile, using the signed-in user's id.
            backgroundWorker.execute("fetchstudentprofile",Userid);

        }
        if (item.getItemId()== R.id.changepassword){
            initiateChangePassword();
        }

        if (item.getItemId() == R.id.newUserRegistration) {
            initiateNewUserRegistration();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initiateChangePassword() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_changepassword,null);

        final EditText enterExistingPassword = view.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPassword = view.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = view.findViewById(R.id.editTextReEnterNewPassword);

        alertDialog.setView(view);

        alertDialog.setPositiveButton(android.R.string.ok, null);

        final AlertDialog passwordDialog = alertDialog.create();

        View.OnClickListener myListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Both new entries are trimmed before they are compared and sent. The existing
                // password is not checked here and goes straight to the worker.
                if (!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())) {
                    reEnterNewPassword.setError("Password and Confirm Password do not match");
                } else {
                    // The keyboard is closed using the confirm field's window token before the
                    // dialog is dismissed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);
                    passwordDialog.dismiss();
                    ((LorvaDor) faculty_main_menu.this.getApplication()).setShowWaitingWindow(false);
                    // The application's waiting-window flag is cleared before the request goes
                    // out.
                    changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
                }
            }
        };
        // Replace the positive button's click handling so the dialog stays open on mismatch
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button submitbutton = passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                submitbutton.setOnClickListener(myListener);
            }
        });

        passwordDialog.show();


    }

    /**
     * Uses the shared BackgroundWorker rather than the faculty one, sending the trimmed existing
     * and new passwords.
     */
    private void changePassword(String existingPassword, String newPassword) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("changepassword", existingPassword, newPassword);
    }

    public void onClickAttendance(View view)
    {
        // The three academic years are fixed in code at indexes 0 to 2, and the spinner selects
        // the first by default.
        List<String> CollegeList=new ArrayList<>();
        CollegeList.add(0,"2020-21");
        CollegeList.add(1,"2021-22");
        CollegeList.add(2,"2022-23");

        View collegeview=LayoutInflater.from(this).inflate(R.layout.alertdialog_spinnercollege,null);
        final Spinner academicYearSpinner=collegeview.findViewById(R.id.collegeSpinner);

        AlertDialog.Builder alert= new AlertDialog.Builder(this);
        // Only OK acts: it stores the chosen year on the application and then starts the
        // attendance screen. The dialog has no other button.
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String selectedAcademicYear= academicYearSpinner.getSelectedItem().toString();
                ((LorvaDor) faculty_main_menu.this.getApplication()).setSelectedAcademicYear(selectedAcademicYear);
                Intent intent1= new Intent(faculty_main_menu.this , faculty_attendance.class);
                startActivity(intent1);
            }
        });

        alert.setView(collegeview);
        AlertDialog AttendanceDialog = alert.create();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_customized, CollegeList);
        academicYearSpinner.setAdapter(arrayAdapter);

        AttendanceDialog.show();
    }

    public void onClickDiary(View view)
    {
        // The diary is fetched through the management worker, with no further arguments.
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(faculty_main_menu.this);
        backgroundWorker.execute("fetchdiary");
    }



    public void onClickEtymology(View view) {

    }

    public void onClickProgressReport(View view)
    {
        studentSelection("progress");
    }

    public void onClickDrive(View view) {

    }

    public void onClickMyProfile(View view) {
        String Userid = ((LorvaDor) this.getApplication()).getSignedInUserId();
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute("fetchstudentprofile",Userid);
    }

    public void onClickTimeTable(View view) {
        Intent intent = new Intent(this, faculty_timetable.class);
        startActivity(intent);
    }

    public void onClickVideos(View view) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // The video list goes through the shared BackgroundWorker.
        backgroundWorker.execute("listofvideos");
    }

    public void onClickTranslator(View view) {

    }

    public void onClickPUMarks(View view) {
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute("pumarks");
    }

    private void initiateNewUserRegistration() {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // Registration starts by fetching college details through the shared worker.
        backgroundWorker.execute("fetchcollegedetails");
    }

    /**
     * Builds the year-and-section dialog. OK acts only when mode is "progress"; in any other mode
     * it closes without sending a request.
     */
    private void studentSelection(String mode) {
        List<String> collegeName= new ArrayList<>();
        List<String> collegeClasses=new ArrayList<>();
        List<String> collegeSections= new ArrayList<>();
        List<String> classes= new ArrayList<String>();
        classes.add(0,"2020-21");
        classes.add(1,"2021-22");
        classes.add(2,"2022-23");

        String facultycollegedetails=((LorvaDor) this.getApplication()).getFaculty().get("FacultyCollegeDetails");

        // With a value of length 0 or 1 no college is parsed, and the section list further down
        // then holds one blank entry.
        if (facultycollegedetails.length() > 1) {
            // The first character is dropped before splitting. Each ';' record needs at least four
            // '@' fields: index 1 is the name, 2 the class, 3 the sections, and index 0 is
            // ignored.
            String temp = facultycollegedetails.substring(1);
            Log.i("INFO","Faculty College Details are "+temp);
            String[] collegeSplit = temp.split(";");
            // For ";1@Alpha@PU1@A:B;2@Beta@PU2@C", dropping the leading ';' leaves two records.
            // The section spinner below then lists A and B, taken from the first record.
            for (int i = 0; i < collegeSplit.length; ++i) {
                String[] indCollegeDetail = collegeSplit[i].split("@");

                collegeName.add(indCollegeDetail[1]);
                collegeClasses.add(indCollegeDetail[2]);
                collegeSections.add(indCollegeDetail[3]);
            }
        }

        View collegeview=LayoutInflater.from(this).inflate(R.layout.alertdialog_spinnerclass,null);
        final Spinner academicYearSpinner=collegeview.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner=collegeview.findViewById(R.id.classSpinner);
        // The layout's collegeSpinner holds the academic years; the choice is sent with the section.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, classes);
        academicYearSpinner.setAdapter(arrayAdapter);

        AlertDialog.Builder alert= new AlertDialog.Builder(this);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String selectedClass= classSpinner.getSelectedItem().toString();
                String academicYear = academicYearSpinner.getSelectedItem().toString();




                // Before fetching students for that section and year, this sets menu option "R"
                // and a student map holding only StudentSection on the application.
                if (mode.equals("progress")){
                    ((LorvaDor) faculty_main_menu.this.getApplication()).setSelectedMenuOption("R");
                    HashMap<String,String> student = new HashMap<String,String>();
                    student.put("StudentSection", selectedClass);
                    ((LorvaDor) faculty_main_menu.this.getApplication()).setStudentDetails(student);
                    FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(faculty_main_menu.this);
                    backgroundWorker.execute("fetchstudents", selectedClass, academicYear);
                }


            }
        }
        );
        alert.setView(collegeview);
        AlertDialog dialog1 = alert.create();
        // The sections offered are the colon-separated entries of the first college, if any
        String[] classesSplit = (collegeSections.isEmpty() ? "" : collegeSections.get(0)).split(":");
        // Copying into an ArrayList gives the adapter a resizable list instead of the fixed-size
        // Arrays.asList view.
        List<String> classes2= new ArrayList<String>(Arrays.asList(classesSplit));
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, classes2);
        classSpinner.setAdapter(arrayAdapter2);

        dialog1.show();
    }


}
