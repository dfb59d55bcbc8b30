/*
 * Runs the account flows end to end under Robolectric through AppDriver, which logs in against the
 * stub server and waits for its replies. Each test asserts on the exact toast text, dialog items
 * or started intent that the server's replies lead to.
 */
package in.co.msbv.www.lorvador;

import static in.co.msbv.www.lorvador.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import lorvador.faculty.faculty_main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2 change password, A3 new user registration, A4 videos. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void changedPasswordLogsIn() {
        changePassword(login("asha", "asha123"), "asha123", "newer1", "newer1");
        assertEquals("Password changed", awaitToast());
        // Reaching the faculty menu with the new password shows the server stored it.
        assertEquals(faculty_main_menu.class, login("asha", "newer1").getClass());
    }

    @Test
    public void mismatchKeepsDialogOpenAndWrongExistingPasswordIsRefused() {
        Activity menu = login("meena", "meena123");
        AlertDialog dialog = changePassword(menu, "meena123", "one", "two");
        // A mismatch is expected to keep the dialog open and put the error on the confirm field.
        assertTrue(dialog.isShowing());
        assertEquals("Password and Confirm Password do not match", ((android.widget.EditText) dialog.findViewById(R.id.editTextReEnterNewPassword)).getError());

        // The same menu is reused for a second attempt with a wrong existing password.
        changePassword(menu, "not-mine", "newer2", "newer2");
        assertEquals("The existing password is wrong", awaitToast());
    }

    @Test
    public void registeredUserLogsIn() {
        shadowOf(login("meena", "meena123")).clickMenuItem(R.id.newUserRegistration);
        // The wait dialog is also an AlertDialog, so checking for roleSpinner makes sure the form
        // is the latest dialog.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.roleSpinner) != null);
        AlertDialog form = latestDialog();
        type(form.findViewById(R.id.newUserIdEditText), "kiran");
        type(form.findViewById(R.id.firstNameEditText), "Kiran");
        type(form.findViewById(R.id.lastNameEditText), "Bhat");
        type(form.findViewById(R.id.newPasswordEditText), "kiran123");
        Spinner college = form.findViewById(R.id.collegeSpinner);
        assertEquals("Beta", college.getItemAtPosition(1));
        // Position 1 picks Beta, so Beta's Id is sent as p6.
        college.setSelection(1);
        ok(form);
        assertEquals("User registered", awaitToast());

        Activity menu = login("kiran", "kiran123");
        assertEquals(faculty_main_menu.class, menu.getClass());
        // The new user's college map, built from the login reply, has Beta as its first name.
        assertEquals("Beta", ((LorvaDor) menu.getApplication()).getCollege().keySet().iterator().next());
    }

    @Test
    public void pickedVideoOpensItsLink() {
        tap(login("ravi", "ravi123"), "Videos");
        AlertDialog videos = awaitList();
        // Each item shows its row's keys and values, one per line, as lines() builds them.
        assertEquals("Title: Newton's laws\nLink: https://videos.example/newton", items(videos).get(0));
        pick(videos.getListView(), 1);
        Intent opened = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Item 1's Link is opened as an ACTION_VIEW intent.
        assertEquals("https://videos.example/quadratics", opened.getDataString());
    }

    private static AlertDialog changePassword(Activity menu, String existing, String newPassword, String confirm) {
        shadowOf(menu).clickMenuItem(R.id.changepassword);
        // Lets the menu's dialog show before its fields are typed into.
        idle();
        AlertDialog dialog = latestDialog();
        type(dialog.findViewById(R.id.editTextEnterExistingPassword), existing);
        type(dialog.findViewById(R.id.editTextEnterNewPassword), newPassword);
        type(dialog.findViewById(R.id.editTextReEnterNewPassword), confirm);
        ok(dialog);
        return dialog;
    }
}
