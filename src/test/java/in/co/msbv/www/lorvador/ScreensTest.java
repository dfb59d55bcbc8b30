/*
 * Opens the attendance, time table and bus screens from the two menus and checks the report list
 * each one fills. Each screen is its own activity, so every test takes the started activity with
 * open(awaitStarted()) and reads its list through report.
 */
package in.co.msbv.www.lorvador;

import static in.co.msbv.www.lorvador.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F1 and M3 attendance, A8 time table, M6 track my bus. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void facultyAttendanceOfChosenYear() {
        // Faculty attendance first asks for a choice in a dialog; its college spinner is set to
        // choice 1 before confirming.
        tap(login("ravi", "ravi123"), "Attendance");
        AlertDialog years = latestDialog();
        ((Spinner) years.findViewById(R.id.collegeSpinner)).setSelection(1);
        ok(years);
        assertEquals(Arrays.asList("Month: June\nDaysPresent: 20\nWorkingDays: 24"), report(open(awaitStarted())));
    }

    @Test
    public void managementAttendanceOfChosenSection() {
        // Management attendance is filtered by the class spinner, where choice 1 yields exactly
        // one student row.
        tap(login("meena", "meena123"), "Attendance");
        AlertDialog selection = latestDialog();
        ((Spinner) selection.findViewById(R.id.classSpinner)).setSelection(1);
        ok(selection);
        assertEquals(Arrays.asList("Student: Chetan Iyer\nDaysPresent: 23\nWorkingDays: 24"), report(open(awaitStarted())));
    }

    @Test
    public void timetableOfSignedInUser() {
        tap(login("meena", "meena123"), "Time table");
        assertEquals(Arrays.asList("Day: Wednesday\nPeriod: 4\nSubject: Moral science\nClass: XI B"), report(open(awaitStarted())));
    }

    @Test
    public void busLastReportedPointGoesToMapApp() {
        tap(login("meena", "meena123"), "Track my bus");
        Activity bus = open(awaitStarted());
        // awaitReport waits for the bus screen's list. Tapping the only report must start a view
        // intent whose geo URI repeats the reported position unchanged.
        ListView reports = awaitReport(bus);
        assertEquals(Arrays.asList("Position: 12.9784,77.6408\nReportedAt: 2021-09-06 07:55:00"), items(reports));
        pick(reports, 0);
        Intent map = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:12.9784,77.6408", map.getDataString());
    }

    private static List<String> report(Activity screen) {
        return items(awaitReport(screen));
    }
}
