/*
 * Logs in as a faculty or a management user, opens a menu entry and checks the records the app
 * then lists. Most tests go through listFrom, which taps a menu button and reads the items of the
 * list dialog that follows. The fee test first fills a selection dialog, and its list appears only
 * after that dialog is confirmed. The notifications test must run its steps in order: it checks
 * the one existing notification, sends a new one from the send screen, then reopens the list from
 * the same menu and expects the new one first.
 */
package in.co.msbv.www.lorvador;

import static in.co.msbv.www.lorvador.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

import lorvador.management.NotificationsModel;
import lorvador.management.manage_send_notification;
import lorvador.management.management_notifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F2 diary, M1 faculty management, M2 holidays, M4 fee manager, M5 notifications, M7 expenses. */
@RunWith(RobolectricTestRunner.class)
public class ManagementTest {

    @Test
    public void diaryFromFacultyMenu() {
        // Only the first diary entry is compared, so later entries do not affect the result.
        assertEquals("EntryDate: 2021-09-02\nEntry: Maths homework: exercise 4.2", listFrom(login("ravi", "ravi123"), "Diary").get(0));
    }

    @Test
    public void facultyList() {
        // contains is used here, so the faculty list may hold other members in any order.
        assertTrue(listFrom(login("meena", "meena123"), "Faculty management").contains("FirstName: Ravi\nLastName: Kumar\nSubject: Maths\nPhone: 9800000001"));
    }

    @Test
    public void holidays() {
        assertEquals("HolidayDate: 2021-10-15\nOccasion: Dussehra", listFrom(login("meena", "meena123"), "Holidays").get(0));
    }

    @Test
    public void expensesOf2017_18() {
        // The whole list must match: two expenses, from July 2017 and January 2018, both in the
        // year the test name gives, in date order.
        assertEquals(Arrays.asList("ExpenseDate: 2017-07-01\nItem: Library books\nAmount: 18500",
                "ExpenseDate: 2018-01-12\nItem: Lab equipment\nAmount: 32000"), listFrom(login("meena", "meena123"), "Expenses"));
    }

    @Test
    public void feeStructureOfChosenCollegeAndYear() {
        // Fee manager answers with a selection dialog rather than a list, and the list appears
        // only after the dialog is confirmed.
        tap(login("meena", "meena123"), "Fee manager");
        AlertDialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.collegeSpinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.financialYear)).setSelection(0);
        // College choice 1 with year choice 0 must give exactly one row, the class XII tuition
        // fee.
        ok(dialog);
        AlertDialog fees = awaitList();
        assertEquals(Arrays.asList("Class: XII\nTerm: Tuition\nAmount: 48000"), items(fees));
    }

    @Test
    public void notificationsListTapAndSend() {
        Activity menu = login("meena", "meena123");
        management_notifications list = notifications(menu);
        ListView notifications = list.findViewById(R.id.notificationsListView);
        // One notification exists before this test sends another, and tapping it shows its
        // college, standard and message in a toast.
        assertEquals(1, notifications.getAdapter().getCount());
        pick(notifications, 0);
        assertEquals("College :Alpha\nStandard :XI\nMessage :Parents meeting on Saturday at 10 am", awaitToast());

        list.findViewById(R.id.fab).performClick();
        manage_send_notification send = open(awaitStarted());
        type(send.findViewById(R.id.headLineEditText), "Fees due");
        type(send.findViewById(R.id.bodyEditText), "Term fees are due on Friday");
        type(send.findViewById(R.id.classEditText), "XII");
        type(send.findViewById(R.id.sectionEditText), "C");
        ((Spinner) send.findViewById(R.id.collegeSpinner)).setSelection(1);
        // A successful send both shows the toast and finishes the send screen.
        tap(send, "Send");
        assertEquals("Notification sent", awaitToast());
        assertTrue(send.isFinishing());

        // The list is opened again from the menu so that it is built after the send. The new
        // notification is expected at position 0, sent under the signed-in user's first name to
        // the college at spinner choice 1.
        ListView again = notifications(menu).findViewById(R.id.notificationsListView);
        NotificationsModel sent = (NotificationsModel) again.getAdapter().getItem(0);
        assertEquals("Fees due by Meena to Beta", sent.getHeadLine() + " by " + sent.getSentBy() + " to " + sent.getCollege());
    }

    /**
     * Returns the activity that the Notifications button starts, typed as the caller expects.
     */
    private static management_notifications notifications(Activity menu) {
        tap(menu, "Notifications");
        return open(awaitStarted());
    }

    /**
     * Taps a menu button and returns the item texts of the list dialog that appears.
     */
    private static List<String> listFrom(Activity menu, String button) {
        tap(menu, button);
        return items(awaitList());
    }
}
