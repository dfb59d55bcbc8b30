/*
 * Covers the profile list, marks entry for a picked exam and the progress report. Marks entry is
 * reached through openMarksEntry: the PU marks menu lists exams, and picking the first starts
 * faculty_insert_marks, whose table has one row per subject with the mark field as the row's
 * second child. Tests pick a student in the spinner, fill the fields and tap Submit. They then
 * read the stored marks back through refreshedMarks, which closes the screen and reads the
 * application's PU marks map. Picking a student who already has marks raises an amend dialog that
 * loads those marks into the fields.
 */
package in.co.msbv.www.lorvador;

import static in.co.msbv.www.lorvador.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

import lorvador.faculty.faculty_insert_marks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A1 my profile, A5 PU marks, A6 marks entry, A7 progress report. */
@RunWith(RobolectricTestRunner.class)
public class MarksTest {

    @Test
    public void myProfileShowsTheSignedInUser() {
        tap(login("ravi", "ravi123"), "My profile");
        String profile = items(awaitList()).get(0);
        // Only the start of the profile is checked, so fields after College may be anything; the
        // profile is passed as the message so a failure shows the actual text.
        assertTrue(profile, profile.startsWith("UserId: ravi\nFirstName: Ravi\nLastName: Kumar\nRole: faculty\nCollege: Alpha"));
    }

    @Test
    public void pickedExamOpensMarksEntryForItsClass() {
        faculty_insert_marks marks = openMarksEntry("meena", "meena123");
        // The text views hold a space and a colon before the value, and the test compares that
        // prefix too.
        assertEquals(" :XI", ((TextView) marks.findViewById(R.id.classTextView)).getText().toString());
        assertEquals(" :Mid term", ((TextView) marks.findViewById(R.id.examNameTextView)).getText().toString());
        // The spinner's first entry is a one-space placeholder, so indices 1 to 3 are the three
        // students. The table's two rows are the two subjects that appear in the stored marks
        // strings.
        assertEquals(Arrays.asList(" ", "Anil Das", "Bina Nair", "Chetan Iyer"), items(marks.findViewById(R.id.studentNameSpinner)));
        assertEquals(2, table(marks).getChildCount());
    }

    @Test
    public void savedMarksComeBackFromTheServer() {
        faculty_insert_marks marks = openMarksEntry("ravi", "ravi123");
        // Index 3 is the third student, who gets no amend dialog and so is saved as new rather
        // than updated.
        select(marks, 3);
        enter(marks, "88", "91.5");
        assertEquals("Marks saved", awaitToast());
        // Marks come back as Subject@mark pairs, each ended by a semicolon, in table row order,
        // inside a JSON text that names the student.
        assertTrue(refreshedMarks(marks).contains("{\"FirstName\":\"Chetan\",\"LastName\":\"Iyer\",\"Marks\":\"Maths@88;Physics@91.5;\"}"));
    }

    @Test
    public void studentWithMarksIsOfferedAmendAndTheUpdateIsStored() {
        faculty_insert_marks marks = openMarksEntry("ravi", "ravi123");
        // Index 2 already holds 55 and 60, so selecting that student raises the amend dialog,
        // whose positive button reads YES.
        select(marks, 2);
        AlertDialog amend = latestDialog();
        assertEquals("YES", amend.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ok(amend);
        assertEquals("55", field(marks, 0).getText().toString());
        assertEquals("60", field(marks, 1).getText().toString());
        // Only the first mark changes, 55 to 57, yet both fields are sent, and the toast reads
        // updated rather than saved.
        enter(marks, "57", "60");
        assertEquals("Marks updated", awaitToast());
        assertTrue(refreshedMarks(marks).contains("{\"FirstName\":\"Bina\",\"LastName\":\"Nair\",\"Marks\":\"Maths@57;Physics@60;\"}"));
    }

    @Test
    public void emptyOrTwoDotMarkShowsItsErrorAndSendsNothing() {
        faculty_insert_marks marks = openMarksEntry("ravi", "ravi123");
        // The last assertion treats an unchanged count of shown dialogs as proof that no request
        // went out.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The spinner still sits on the placeholder, so the error lands on the spinner's selected
        // view, not on a mark field.
        enter(marks, "40", "40");
        Spinner students = marks.findViewById(R.id.studentNameSpinner);
        assertEquals("Select a student..", ((TextView) students.getSelectedView()).getError());
        select(marks, 3);
        // An empty second mark puts the error on that field and leaves the first field's 40 in
        // place.
        enter(marks, "40", "");
        assertEquals("Marks are mandatory..", field(marks, 1).getError());
        assertEquals("the marks entered stay", "40", field(marks, 0).getText().toString());
        // 4.0.1 has two dots and is rejected with its own message.
        enter(marks, "40", "4.0.1");
        assertEquals("Entered marks are invalid..", field(marks, 1).getError());
        assertEquals("no request went out", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void progressReportShowsPickedStudentsMarksInEachExam() {
        Activity menu = login("ravi", "ravi123");
        tap(menu, "Progress report");
        AlertDialog selection = latestDialog();
        // The class spinner must default to A; only the college is changed before confirming.
        assertEquals("A", ((Spinner) selection.findViewById(R.id.classSpinner)).getSelectedItem());
        ((Spinner) selection.findViewById(R.id.collegeSpinner)).setSelection(1);
        ok(selection);
        AlertDialog students = awaitList();
        assertEquals(Arrays.asList("StudentFullName: Anil Das\nUserName: s1", "StudentFullName: Bina Nair\nUserName: s2"), items(students));
        pick(students.getListView(), 0);
        // Picking the first student lists that student's marks per exam, compared as the raw
        // Subject@mark text.
        assertEquals(Arrays.asList("ExamName: Mid term\nMarks: Maths@78;Physics@A;"), items(awaitList()));
    }

    @Test
    public void progressReportOfEitherMenuTakesTheYearAndOpensForUserWithoutColleges() {
        // The management user sees two students. After setUser is called again with ';' and then
        // with an empty string as its third argument, the report must still open from either menu,
        // now listing no one.
        Activity management = login("meena", "meena123");
        assertEquals(2, progressReport(management).size());
        ((LorvaDor) management.getApplication()).setUser("Meena", "meena", ";");
        assertEquals(0, progressReport(management).size());
        Activity faculty = login("ravi", "ravi123");
        ((LorvaDor) faculty.getApplication()).setUser("Ravi", "ravi", "");
        assertEquals(0, progressReport(faculty).size());
    }

    /** The section's students in 2021-22, the year of the seeded students. */
    private static List<String> progressReport(Activity menu) {
        tap(menu, "Progress report");
        AlertDialog selection = latestDialog();
        ((Spinner) selection.findViewById(R.id.collegeSpinner)).setSelection(1);
        ok(selection);
        return items(awaitList());
    }

    private static faculty_insert_marks openMarksEntry(String userId, String password) {
        tap(login(userId, password), "PU marks");
        AlertDialog exams = awaitList();
        // The first exam must be the class XI mid term, which the other tests' student list and
        // two-row table rely on.
        assertTrue(items(exams).get(0).startsWith("ExamId: e1\nExamName: Mid term\nExamType: PU\nClass: XI"));
        pick(exams.getListView(), 0);
        return open(awaitStarted());
    }

    private static void select(faculty_insert_marks marks, int student) {
        ((Spinner) marks.findViewById(R.id.studentNameSpinner)).setSelection(student);
        // Spinner selection listeners run from a posted message, so idle is needed before the
        // caller looks for effects such as the amend dialog.
        idle();
    }

    private static TableLayout table(faculty_insert_marks marks) {
        return marks.findViewById(R.id.individualMarksTableLayout);
    }

    private static EditText field(faculty_insert_marks marks, int subject) {
        // Row index is the subject and child 1 of the row is its mark field, e.g. field(marks, 1)
        // is the second subject's mark.
        return (EditText) ((TableRow) table(marks).getChildAt(subject)).getChildAt(1);
    }

    private static void enter(faculty_insert_marks marks, String... values) {
        // Values fill rows from the first one. Fewer values than rows leave the later fields as
        // they were, and Submit is tapped either way.
        for (int i = 0; i < values.length; ++i) {
            field(marks, i).setText(values[i]);
        }
        tap(marks, "Submit");
    }

    /** The up arrow fetches the exam's marks again and closes the screen; what it fetched. */
    private static String refreshedMarks(faculty_insert_marks marks) {
        Toolbar toolbar = marks.findViewById(R.id.my_toolbar);
        // The up arrow is found by type among the toolbar's children, and every ImageButton child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // After the screen starts finishing, the fetched marks sit in the application's PU marks
        // map under ExamwiseTotalMarks.
        waitFor(marks::isFinishing);
        return ((LorvaDor) marks.getApplication()).getPUMarks().get("ExamwiseTotalMarks");
    }
}
