/*
 * Management home screen: it greets the signed-in user, then turns each button or toolbar item
 * into either a new screen or a background worker call whose first argument is a command string.
 * Choices are shared through the LorvaDor application object. Handlers store the selected menu
 * option, college, year or student details there before they start a worker. Fee manager,
 * notifications and student selection all read the FacultyCollegeDetails string from that object
 * and parse it the same way: drop the first character, split on ';' into entries, then split each
 * entry on '@' into fields.
 */
package lorvador.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import in.co.msbv.www.lorvador.google_maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lorvador.faculty.FacultyBackgroundWorker;
import lorvador.faculty.faculty_timetable;
import lorvador.feemanager.FeeManagerBackgroundWorker1;
import lorvador.holidays.HolidaysBackgroundWorker;

public class management_main_menu extends AppCompatActivity {

    List<String> colleges = new ArrayList<String>();
    List<String> financialYear = new ArrayList<String>();
    /**
     * Written by the fee manager dialog's OK handler, which also copies it into the application
     * object before the fee structure request uses it.
     */
    String selectedCollegeId ;
    /**
     * Built fresh on each "marks" confirmation in studentSelection and handed to the application
     * object.
     */
    HashMap<String, String> puMarksHashMap;
    AlertDialog AttendanceDialog ;
    /**
     * Sets up the toolbar with an up arrow and shows the welcome line with the user's first name
     * coloured and bold.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_main_menu);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextView welcomeMessage_TextView = findViewById(R.id.TextViewWelcomeUser);
        int userFirstNameLength = ((LorvaDor)management_main_menu.this.getApplication()).getUserFirstName().length();
        SpannableStringBuilder str = new SpannableStringBuilder("Welcome "+ ((LorvaDor)management_main_menu.this.getApplication()).getUserFirstName());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 128, 0));
        StyleSpan sss = new StyleSpan(Typeface.BOLD); //Span to make text bold
        // "Welcome " is 8 characters, so the name starts at offset 8. A 5-letter name gives the
        // span 8 to 13, which covers exactly the name. Both spans use the same range.
        str.setSpan(fcs, 8, 8+userFirstNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(sss, 8, 8+userFirstNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        welcomeMessage_TextView.setText(str);

        // The up arrow closes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                management_main_menu.this.finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.management_main, menu);
        return true;
    }

    /**
     * Each menu id is tested separately and the event is still passed to super, so the result
     * comes from the base class whichever item matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.myprofile) {
            // The null view is accepted because onClickMyProfile never reads its argument.
            onClickMyProfile(null);
        }
        if (id == R.id.changepassword) {
            initiateChangePassword();
        }
        if (id == R.id.newUserRegistration) {
            initiateNewUserRegistration();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves both the layout button and the menu item. It sends the signed-in user's id with the
     * "fetchstudentprofile" command to the faculty worker.
     */
    public void onClickMyProfile(View view) {
        String strUserId = ((LorvaDor)management_main_menu.this.getApplication()).getSignedInUserId();
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute("fetchstudentprofile", strUserId);
    }

    public void onClickFacultyManagement(View view) {
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        backgroundWorker.execute("fetchfacultylist");
    }
    public void onClickHolidays(View view) {
        HolidaysBackgroundWorker backgroundWorker = new HolidaysBackgroundWorker(this);
        backgroundWorker.execute("fetchholidays");
    }
    /**
     * Builds a three-field dialog for the existing password, the new password and its
     * confirmation. It only calls changePassword once the new password and the confirmation match.
     */
    private void initiateChangePassword() {

        AlertDialog.Builder changePasswordDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_changepassword, null);
        final EditText EditTextEnterExistingPassword = view.findViewById(R.id.editTextEnterExistingPassword);
        final EditText EditTextEnterNewPassword = view.findViewById(R.id.editTextEnterNewPassword);
        final EditText EditTextReEnterNewPassword = view.findViewById(R.id.editTextReEnterNewPassword);
        changePasswordDialogBuilder.setView(view);
        // The listener is left null here and attached in onShow. A button set through the builder
        // closes the dialog on every click, so a mismatch could not keep it open for correction.
        changePasswordDialogBuilder.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = changePasswordDialogBuilder.create();
        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed before comparing, so "abc " and "abc" count as
                // matching.
                if (EditTextEnterNewPassword.getText().toString().trim().equals(EditTextReEnterNewPassword.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(EditTextReEnterNewPassword.getWindowToken(), 0);
                    String strExistingPassword, strNewPassword;
                    strExistingPassword = EditTextEnterExistingPassword.getText().toString().trim();
                    strNewPassword = EditTextEnterNewPassword.getText().toString().trim();
                    // The dialog is dismissed and the waiting-window flag is set to false before
                    // the request starts. The trimmed values were read before dismissal.
                    d.dismiss();
                    ((LorvaDor)management_main_menu.this.getApplication()).setShowWaitingWindow(false);
                    changePassword(strExistingPassword, strNewPassword);
                } else {
                    // On a mismatch the error is shown on the confirmation field and the dialog
                    // stays open.
                    EditTextReEnterNewPassword.setError("Password and Confirm Password do not match");
                }
            }
        };

        // getButton only returns the positive button once the dialog is shown, which is why the
        // listener is attached in onShow.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = d.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(myListener);

            }
        });

        d.show();
    }

    /**
     * Passes both passwords unchanged to the general worker under the "changepassword" command.
     */
    private void changePassword(String ExistingPassword, String NewPassword) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("changepassword", ExistingPassword, NewPassword);

    }

    /**
     * Registration starts by asking the general worker for college details. No dialog is built
     * here.
     */
    private void initiateNewUserRegistration() {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("fetchcollegedetails");
    }

    /**
     * Attendance and progress reports share the year and section dialog in studentSelection, which
     * branches on the mode string.
     */
    public void onClickAttendance(View view) {
        studentSelection("attendance");

    }
    /**
     * Sends "pumarks" straight to the faculty worker without going through studentSelection's
     * dialog.
     */
    public void onClickPUMarks(View view) {
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute("pumarks");
    }
    public void onClickVideos(View view) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("listofvideos");
    }
    /**
     * Marks the menu option as "FM", then lets the user pick a college and a year. OK sends the
     * college id and the year to the fee manager worker.
     */
    public void onClickFeeManager(View view) {
        ((LorvaDor)this.getApplication()).setSelectedMenuOption("FM");
        final Spinner spinnerFinancialYear, spinnerCollege, spinnerClass, spinnerSection;

        /****************** Preparing contents for the College Spinner ****************/
        List<String> listCollege = new ArrayList<String>();
        List<String> listFY = new ArrayList<String>();
        String facultyCollegeDetails = ((LorvaDor) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character is dropped before splitting. For example, a remainder of
        // "7@North@II@A:B;8@South@I@C" gives the college list North, South.
        facultyCollegeDetails=facultyCollegeDetails.substring(1);
        Log.i("INFO", "Faculty College Details are " + facultyCollegeDetails);
        String[] collegeList = facultyCollegeDetails.split(";");
        for(int i=0; i<collegeList.length;i++){
            String[] collegeDetails = collegeList[i].split("@");
            // Only field 1, the college name, is shown. The id is looked up again from the name
            // when OK is pressed.
            listCollege.add(collegeDetails[1]);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alertdialog_spinners, null);
        spinnerFinancialYear = dialogView.findViewById(R.id.financialYear);
        spinnerCollege = dialogView.findViewById(R.id.collegeSpinner);
        spinnerClass = dialogView.findViewById(R.id.classSpinner);
        spinnerSection = dialogView.findViewById(R.id.sectionSpinner);
        AlertDialog.Builder  feeManagerAlertDialogBuilder = new AlertDialog.Builder(this);
        // Runs when OK is pressed. It stores the chosen college id, college name and year in the
        // application object before starting the "feestructure" request.
        feeManagerAlertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String strCollege = spinnerCollege.getSelectedItem().toString();
                String strFinancialYear = spinnerFinancialYear.getSelectedItem().toString();

                // Maps the displayed college name back to its id through the application's college
                // map, so the spinner text must match that map's keys.
                selectedCollegeId = ((LorvaDor)management_main_menu.this.getApplication()).getCollege().get(strCollege);
                ((LorvaDor)management_main_menu.this.getApplication()).setSelectedCollegeId(selectedCollegeId);
                ((LorvaDor)management_main_menu.this.getApplication()).setSelectedCollegeName(strCollege);
                ((LorvaDor)management_main_menu.this.getApplication()).setSelectedAcademicYear(strFinancialYear);
                FeeManagerBackgroundWorker1 backgroundWorker = new FeeManagerBackgroundWorker1(management_main_menu.this);
                backgroundWorker.execute("feestructure", selectedCollegeId, strFinancialYear);
            }
        });
        feeManagerAlertDialogBuilder.setView(dialogView);
        final AlertDialog d = feeManagerAlertDialogBuilder.create();
        ArrayAdapter<String> ArrayAdapterCollegeDataSpinner = new ArrayAdapter<String>(this, R.layout.spinner_customized, listCollege);
        spinnerCollege.setAdapter(ArrayAdapterCollegeDataSpinner);
        // The year choices are three fixed labels rather than values read from the server.
        listFY.add(0, "2020-21");
        listFY.add(1, "2021-22");
        listFY.add(2, "2022-23");
        ArrayAdapter<String> ArrayAdapterFinancialYearSpinner = new ArrayAdapter<String>(this, R.layout.spinner_customized, listFY);
        spinnerFinancialYear.setAdapter(ArrayAdapterFinancialYearSpinner);
        // The shared spinner layout also has class and section spinners, which this dialog does
        // not use, so they are hidden.
        spinnerClass.setVisibility(View.GONE);
        spinnerSection.setVisibility(View.GONE);
        d.show();
    }
    /**
     * Sets the menu option to "N" and collects every college name from FacultyCollegeDetails. It
     * then asks the management worker for notifications for those colleges.
     */
    public void onClickNotifications(View view) {
        ((LorvaDor)this.getApplication()).setSelectedMenuOption("N");
        List<String> listCollege = new ArrayList<String>();
        String facultyCollegeDetails = ((LorvaDor) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        facultyCollegeDetails=facultyCollegeDetails.substring(1);
        String[] collegeList = facultyCollegeDetails.split(";");
        for(int i=0; i<collegeList.length;i++){
            String[] collegeDetails = collegeList[i].split("@");
            listCollege.add(collegeDetails[1]);
        }
        String strCollegeNames = "";
        for ( String collegeName  : listCollege){
            // A '@' is added before each name and the leading one is then cut off. North and South
            // build "@North@South", which becomes "North@South".
            strCollegeNames= strCollegeNames +"@" + collegeName;
        }
        strCollegeNames=strCollegeNames.substring(1);
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        backgroundWorker.execute("retrievenotification", strCollegeNames);
    }
    /**
     * Uses the same dialog as attendance but confirms in "progress" mode.
     */
    public void onClickProgressReport(View view) {
        studentSelection("progress");
    }

    /**
     * Bus tracking and the timetable open their screens directly with no extra data.
     */
    public void onClickTrackMyBus(View view) {
        Intent Intent = new Intent(this, google_maps.class);
        startActivity(Intent);
    }

    public void onClickDrive(View view) {
    }

    public void onClickTimeTable(View view) {
        Intent Intent = new Intent(this, faculty_timetable.class);
        startActivity(Intent);
    }
    /**
     * Expenses are requested for one fixed year label; nothing the user selects is passed.
     */
    public void onClickExpenses(View view) {
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        backgroundWorker.execute("retrieveexpenses","2017-18");
    }
    /**
     * Builds the year and section dialog shared by attendance and progress reports; mode
     * decides what OK does.
     */
    private void studentSelection(String mode) {
        List<String> listCollege = new ArrayList<String>();
        List<String> listClasses = new ArrayList<String>();
        List<String> listFacultySections = new ArrayList<String>();
        List<String> listAcdemicYear = new ArrayList<String>();

        final Spinner spinnerAcademicYear, spinnerSection;
        listAcdemicYear.add(0, "2020-21");
        listAcdemicYear.add(1, "2021-22");
        listAcdemicYear.add(2, "2022-23");
        String facultyCollegeDetails = ((LorvaDor) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // A details string of one character or less is skipped. In that case every list stays
        // empty, and the section spinner later gets a single blank choice.
        if(facultyCollegeDetails.length()>1){
            facultyCollegeDetails=facultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + facultyCollegeDetails);
            String[] sectionList = facultyCollegeDetails.split(";");
            for(int i=0; i<sectionList.length;i++){
                String[] collegeDetails = sectionList[i].split("@");
                // Each entry adds field 1 to the college list, field 2 to the class list and field
                // 3 to the section list, so all three lists keep the same order.
                listCollege.add(collegeDetails[1]);
                listClasses.add(collegeDetails[2]);
                listFacultySections.add(collegeDetails[3]);
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_spinnerclass, null);
        // the college spinner of this layout is used for the academic year
        spinnerAcademicYear = view.findViewById(R.id.collegeSpinner);
        spinnerSection = view.findViewById(R.id.classSpinner);
        ArrayAdapter<String> ArrayAdapterAcademicYearSpinner = new ArrayAdapter<String>(this, R.layout.spinner_customized, listAcdemicYear);
        spinnerAcademicYear.setAdapter(ArrayAdapterAcademicYearSpinner);
        AlertDialog.Builder  AttendanceDialogBuilder = new AlertDialog.Builder(this);
        // The mode passed in is captured by this handler. A mode that matches no branch closes the
        // dialog without doing anything.
        AttendanceDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String strSection = spinnerSection.getSelectedItem().toString();
                String strAcademicYear = spinnerAcademicYear.getSelectedItem().toString();
                // "marks" stores the year and section in the application object before the faculty
                // worker's "pumarks" request runs.
                if (mode.equals("marks")) {
                    puMarksHashMap = new HashMap<String, String>();
                    puMarksHashMap.put("SelectedYear", strAcademicYear);
                    puMarksHashMap.put("SelectedSection", strSection);
                    ((LorvaDor)management_main_menu.this.getApplication()).setPUMarks(puMarksHashMap);
                    FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(management_main_menu.this);
                    backgroundWorker.execute("pumarks");
                } else if (mode.equals("attendance")) {
                    // Attendance stores the year in the application object and also passes the
                    // year and section to the attendance screen as extras.
                    Intent Intent = new Intent(management_main_menu.this, management_attendance.class);
                    ((LorvaDor)management_main_menu.this.getApplication()).setSelectedAcademicYear(strAcademicYear);
                    Intent.putExtra("SelectedFinancialYear", strAcademicYear);
                    Intent.putExtra("SelectedSection", strSection);
                    startActivity(Intent);
                } else if (mode.equals("progress")) {
                    ((LorvaDor) management_main_menu.this.getApplication()).setSelectedMenuOption("R");
                    // Progress sets the menu option to "R" and stores the section as the student
                    // details. It then asks the faculty worker for students in that section and
                    // year.
                    HashMap<String, String> StudentHashMap = new HashMap<String, String>();
                    StudentHashMap.put("StudentSection", strSection);
                    ((LorvaDor) management_main_menu.this.getApplication()).setStudentDetails(StudentHashMap);
                    FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(management_main_menu.this);
                    backgroundWorker.execute("fetchstudents", strSection, strAcademicYear);
                }
            }
        });
        AttendanceDialogBuilder.setView(view);
        final AlertDialog d = AttendanceDialogBuilder.create();
        // Sections come only from field 3 of the first entry, split on ":"; "A:B" gives the choices
        // A and B, and no entry gives one blank choice.
        String[] parts = (listFacultySections.isEmpty() ? "" : listFacultySections.get(0)).split(":");
        List<String> sectionlist = new ArrayList<String>(Arrays.asList(parts));
        // This adapter is built with the application context, while the year adapter uses the
        // activity.
        ArrayAdapter<String> ArrayAdapterStudentClassSpinner = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, sectionlist);
        spinnerSection.setAdapter(ArrayAdapterStudentClassSpinner);
        d.show();
    }
}
