/*
 * Lets a faculty member enter or amend one student's marks for an exam chosen earlier, working
 * from JSON strings kept in the LorvaDor application's PU marks map. onCreate turns the stored
 * exam totals into per-student mark strings and float lists, labels the screen from the matching
 * exam, builds one row per subject and fills the student spinner. Picking a student who already
 * has marks offers to amend them; this switches fillUpSubjectFields into edit mode and prefills
 * the rows. onClickStudentMarks then checks the rows and hands them to FacultyBackgroundWorker as
 * an update or a save.
 */
package lorvador.faculty;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.msbv.www.lorvador.R;
import in.co.msbv.www.lorvador.LorvaDor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_insert_marks extends AppCompatActivity {
    /**
     * Rebuilt by fillUpSubjectFields. Each TableRow holds the subject TextView at child 0 and its
     * EditText at child 1, and onClickStudentMarks reads them back by those indexes.
     */
    TableLayout individualMarksTableLayout;
    /**
     * Its first entry is a blank " ", followed by full names in the order StudentsList gives them.
     */
    Spinner studentNameSpinner;
    /**
     * Maps student full name to UserName. The spinner's blank entry is never a key, which is how
     * onClickStudentMarks tells that no student is picked.
     */
    HashMap<String,String> studentUserIdMapping;
    /**
     * Maps student name to one float per subject, with absent as 0 and an entered 0 as 99999.
     * gatherAllStudentMarks fills it from stored marks, and onClickStudentMarks overwrites the
     * selected student's entry.
     */
    HashMap<String,ArrayList<Float>> marksHashMap;
    /**
     * Raw ExamwiseTotalMarks JSON. Its server_response array holds stored marks, and its Subjects
     * array holds the subject string.
     */
    String examwiseTotalMarks="";
    /**
     * Set only by the amend dialog's YES and cleared only after an update is sent, so it stays set
     * across spinner changes until then. While it is set, fillUpSubjectFields prefills rows and
     * onClickStudentMarks sends an update instead of a save.
     */
    Boolean bEditMode=false;
    /**
     * Maps a "First Last" name to its raw stored marks string, such as "Maths@78;Physics@A".
     */
    HashMap<String,String> StudentMarksPairHashMap;
    /**
     * Taken from the first element of the Subjects array. It is assigned only inside the exam loop
     * in onCreate, so it stays null when ExistingExams has no entries.
     */
    String Subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_insert_marks);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        examwiseTotalMarks= ((LorvaDor) this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        StudentMarksPairHashMap = new HashMap<String, String>();
        try
        {
            // A JSON error is only printed and leaves the map holding the students read before it.
            JSONObject temp = new JSONObject(examwiseTotalMarks);
            JSONArray temp2 = temp.getJSONArray("server_response");
            for (int i=0;i<temp2.length();++i){
                JSONObject temp3= temp2.getJSONObject(i);
                ArrayList<Float> markslist = new ArrayList<Float>();
                String Marks=temp3.getString("Marks");
                // Keys join first and last name with a space, as gatherAllStudentMarks does, so the
                // amend prompt in onItemSelected finds the spinner's StudentFullName text here.
                String Name=temp3.getString("FirstName")+" "+temp3.getString("LastName");
                // A later record with the same first and last name replaces the earlier one.
                StudentMarksPairHashMap.put(Name,Marks);
            }


        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        marksHashMap=new HashMap<String, ArrayList<Float>>();
        studentUserIdMapping = new HashMap<String,String>();
        studentNameSpinner = findViewById(R.id.studentNameSpinner);
        // Must run after marksHashMap is created, since it puts into that map.
        gatherAllStudentMarks();
        studentNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = studentNameSpinner.getItemAtPosition(position).toString();

                // The blank first entry is a key of neither map, so selecting it changes nothing.
                if (StudentMarksPairHashMap.containsKey(selectedItem)){
                    AlertDialog.Builder alert = new AlertDialog.Builder(faculty_insert_marks.this);
                    final LinearLayout linearLayout = new LinearLayout(faculty_insert_marks.this);
                    alert.setTitle("Student marks already exist. Do you want to amend?");
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    alert.setView(linearLayout);
                    // NO leaves the mode and the table as they were.
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            bEditMode=true;
                            // In edit mode, fillUpSubjectFields uses its second argument as a key
                            // into StudentMarksPairHashMap, so the name itself is passed here.
                            if (studentUserIdMapping.containsKey(selectedItem)){
                                fillUpSubjectFields(Subjects, selectedItem);
                            }
                        }
                    });

                    alert.show();
                }
                else{

                    // fillUpSubjectFields reads its second argument only when bEditMode is set.
                    // Otherwise this call just resets the rows to empty fields with hints.
                    if (studentUserIdMapping.containsKey(selectedItem)){
                        fillUpSubjectFields(Subjects, studentUserIdMapping.get(selectedItem));
                    }
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LorvaDor) getApplication()).setbrefreshMarksList(true);
                // The totals for the same exam id, exam type and class from the PU marks map are
                // fetched again through the worker. This handler does not finish the activity
                // itself.
                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
                Log.i("INFO", "Before calling fetchtotalmarks examId is "+((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId")+"examType is "+
                        ((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("examType")+"Class is "+((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedClass"));
                facultyBackgroundWorker.execute("fetchtotalmarks", ((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId"),
                        ((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("examType"),((LorvaDor) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedClass"));
            }
        });

        TextView ClassTextView=findViewById(R.id.classTextView);
        TextView ExamNameTextView=findViewById(R.id.examNameTextView);
        TextView DateTextView=findViewById(R.id.dateTextView);

        // The class is shown straight from the map after a " :" prefix, as are the exam fields
        // below.
        ClassTextView.setText(" :" + ((LorvaDor)this.getApplication()).getPUMarks().get("SelectedClass"));
        String ExamDetails = ((LorvaDor) this.getApplication()).getPUMarks().get("ExistingExams");
        try
        {
            JSONObject temp = new JSONObject(examwiseTotalMarks);
            JSONObject tempExams = new JSONObject(ExamDetails);
            JSONArray arr = tempExams.getJSONArray("server_response");
            // Element 0 of Subjects is read on every pass, so the subject list does not depend on
            // which exam matches.
            JSONArray subjectObjects= temp.getJSONArray("Subjects");

            for (int i=0; i<arr.length();++i){
                JSONObject tempExams2 = arr.getJSONObject(i);
                JSONObject subObj = subjectObjects.getJSONObject(0);
                Subjects = subObj.getString("Subjects");
                // Exam ids are compared as strings. On the first match the header is filled and
                // empty rows are built, and setting i to the length ends the loop.
                if (tempExams2.getString("ExamId").equals(((LorvaDor)this.getApplication()).getPUMarks().get("examId"))) {
                    getSupportActionBar().setTitle(tempExams2.getString("ExamName"));
                    ExamNameTextView.setText(" :"+tempExams2.getString("ExamName"));
                    DateTextView.setText(" :"+tempExams2.getString("FromDate")+" to "+tempExams2.getString("ToDate"));
                    // "dummy" is never looked up, because bEditMode is still false while onCreate
                    // runs.
                    fillUpSubjectFields(Subjects,"dummy");
                    i=arr.length();
                }

            }


        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // This also fills studentUserIdMapping, which the spinner listener and onClickStudentMarks
        // consult.
        fillUpStudentsList();

    }

    /**
     * Builds one row per ';' entry of subjects, using the text before '@' as the row label; for
     * example, "Maths@x;Physics@y" gives rows Maths and Physics. In edit mode, the i-th stored
     * entry for selectedItem fills the i-th row only when its subject name matches. So the stored
     * marks must list the subjects in the same order, with at least as many entries.
     */
    private void fillUpSubjectFields(String subjects, String selectedItem) {
        String[] marks=subjects.split(";");
        List<String> subjectList= new ArrayList<String>();


        for (int i=0;i<marks.length;++i){
            String[] onemark=marks[i].split("@");
            subjectList.add(onemark[0]);
        }

        individualMarksTableLayout=findViewById(R.id.individualMarksTableLayout);
         // Clearing first stops rows from an earlier call from piling up.
         individualMarksTableLayout.removeAllViews();

        for (int i=0;i<subjectList.size();++i) {
            TableRow trs = new TableRow(this);
            TextView textView= new TextView(this);
            textView.setText(subjectList.get(i));
            textView.setTextColor(getResources().getColor(R.color.Black));
            textView.setPadding(5,5,15,5);
            EditText editText= new EditText(this);
            if (bEditMode){
                // This is null when selectedItem has no stored marks, so edit mode depends on the
                // caller passing a name that is a key here.
                String previousmarks = StudentMarksPairHashMap.get(selectedItem);
                String[] separatedformatMarks=previousmarks.split(";");
                String[] longSplit=separatedformatMarks[i].split("@");
                // On a name mismatch the field stays empty and gets no hint.
                if (subjectList.get(i).equals(longSplit[0])){
                    editText.setText(longSplit[1]);
                }

            }
            else {
                editText.setHint("Enter Marks");
            }
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Limits typing to digits, '.' and 'A' (absent), but not the number of dots;
            // onClickStudentMarks rejects more than one.
            editText.setKeyListener(DigitsKeyListener.getInstance("A0123456789."));
            editText.setHintTextColor(getResources().getColor(com.google.android.gms.base.R.color.common_google_signin_btn_text_light_disabled));
            editText.setGravity(Gravity.CENTER);

            editText.setPadding(15,5,5,5);
            trs.addView(textView);
            trs.addView(editText);
            individualMarksTableLayout.addView(trs);
        }
    }

    /**
     * Fills the spinner from the StudentsList JSON, putting a blank entry first, and maps each
     * StudentFullName to its UserName. Two students with the same full name both appear in the
     * list, but the name maps to the later UserName. On a JSON error the spinner gets no adapter.
     */
    private void fillUpStudentsList() {

        String studentsList=((LorvaDor)this.getApplication()).getPUMarks().get("StudentsList");
        List<String> SpinnerStudentList= new ArrayList<>();
        try {

            JSONObject temp = new JSONObject(studentsList);
            JSONArray arr = temp.getJSONArray("server_response");
            SpinnerStudentList.add(" ");
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject tempStudents2 = arr.getJSONObject(i);
                SpinnerStudentList.add(tempStudents2.getString("StudentFullName"));
                studentUserIdMapping.put(tempStudents2.getString("StudentFullName"),tempStudents2.getString("UserName"));
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, SpinnerStudentList);
            studentNameSpinner.setAdapter(arrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the table into allmarks in the same Subject@value; form that the other methods
     * parse, e.g. "Maths@78;Physics@A;". It is sent only if every field holds a valid mark and a
     * student is picked; only then is the table cleared.
     */
    public void onClickStudentMarks(View view) {

        Pattern pattern = Pattern.compile("^-?\\d+\\.$");
        String allmarks="";
        boolean marksenteredallsubjects=true;
        ArrayList<Float> markslist = new ArrayList<Float>();
        // Rows are read in table order, so allmarks lists subjects in the order
        // fillUpSubjectFields laid them out.
        for (int i=0;i<individualMarksTableLayout.getChildCount();++i){
            TableRow trs= (TableRow)individualMarksTableLayout.getChildAt(i);
            TextView SubjectNameEntered= (TextView)trs.getChildAt(0);
            EditText editText=(EditText)trs.getChildAt(1);
            if (!editText.getText().toString().equals("")){
                    // Only the dot count is checked here. Text such as "7.5" or "80" passes and is
                    // parsed below.
                    if (StringUtils.countMatches(editText.getText().toString(),".")>1) {
                        editText.setError("Entered marks are invalid..");
                        marksenteredallsubjects=false;
                        break;
                    }
                    else {
                        allmarks = allmarks + SubjectNameEntered.getText() + "@" + editText.getText() + ";";

                        // "A" (absent) counts as 0, while an entered 0 is kept as 99999
                        if (editText.getText().toString().equalsIgnoreCase("A")) {
                            markslist.add(0f);

                        } else if (editText.getText().toString().equals("0")) {
                            Log.i("INFO", "Adding 99999 to markslist " + Float.toString(99999f));
                            markslist.add(99999f);
                        }
                        else{
                            markslist.add(Float.parseFloat(editText.getText().toString()));
                        }
                    }

            }
            else {
                // An empty field, like an invalid one, stops the scan at once, and nothing is sent.
                editText.setError("Marks are mandatory..");
                marksenteredallsubjects=false;
                break;
            }

            // The same list object is stored under the selected name after each accepted row, so a
            // scan that breaks early leaves a partial list under that name.
            marksHashMap.put(studentNameSpinner.getSelectedItem().toString(),markslist);
        }

        // The blank first entry names no student to save the marks for.
        if (marksenteredallsubjects && !studentUserIdMapping.containsKey(studentNameSpinner.getSelectedItem().toString())) {
            ((TextView) studentNameSpinner.getSelectedView()).setError("Select a student..");
            marksenteredallsubjects=false;
        }

        if (marksenteredallsubjects) {
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
            // An update sends exam id, UserName and allmarks, without the class, and then ends
            // edit mode. A save also sends SelectedClass.
            if (bEditMode){
                facultyBackgroundWorker.execute("updatestudentmarks", ((LorvaDor) this.getApplication()).getPUMarks().get("examId"), studentUserIdMapping.get(studentNameSpinner.getSelectedItem()), allmarks);
                bEditMode=false;
            }
            else {
                facultyBackgroundWorker.execute("savestudentmarks", ((LorvaDor) this.getApplication()).getPUMarks().get("examId"), ((LorvaDor) this.getApplication()).getPUMarks().get("SelectedClass"), studentUserIdMapping.get(studentNameSpinner.getSelectedItem()), allmarks);
            }
            // bEditMode is false by now, so this resets every row to an empty field with a hint,
            // whatever the worker's outcome.
            fillUpSubjectFields(Subjects, "dummy");

        }
    }

    /**
     * Turns each stored record into a float list under "First Last". For example, Marks
     * "Maths@78;Physics@A;Chem@0" gives [78.0, 0.0, 99999.0]. String.split drops the empty piece
     * after a trailing ';'. Each entry needs an '@' followed by "A", "0" or a parsable number. A
     * JSON error is only printed, and the students added before it are kept.
     */
    public void gatherAllStudentMarks() {

        String marks= ((LorvaDor) this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");

        try {
            JSONObject temp = new JSONObject(marks);
            JSONArray temp2 = temp.getJSONArray("server_response");

            for (int i=0;i<temp2.length();++i){
                JSONObject temp3= temp2.getJSONObject(i);
                ArrayList<Float> markslist = new ArrayList<Float>();
                String Marks=temp3.getString("Marks");
                Log.i("INFO", "Marks are "+Marks);
                String Name=temp3.getString("FirstName")+" "+temp3.getString("LastName");
                String[] marksArray=Marks.split(";");
                for (int j=0; j<marksArray.length;++j){
                    String[] subjectMark=marksArray[j].split("@");
                    if (subjectMark[1].equalsIgnoreCase("A")){
                        markslist.add(0f);
                    }
                    else if (subjectMark[1].equals("0")){
                        Log.i("INFO","Adding 99999 to markslist "+Float.toString(99999f));
                        markslist.add(99999f);
                    }
                    else {
                        markslist.add(Float.parseFloat(subjectMark[1]));
                    }
                }
                Log.i("INFO","Mark List as string is "+ TextUtils.join(", ",markslist));
                marksHashMap.put(Name,markslist);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
