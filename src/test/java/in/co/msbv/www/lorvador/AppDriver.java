/*
 * Drives the app under Robolectric the way a user would, against a stub SchoolServer started once
 * for all tests. Requests run on real AsyncTask threads, so each await helper polls through
 * waitFor. Between polls it runs the main looper so onPostExecute, dialogs and toasts happen.
 * login chains typeLogin, awaitStarted and open to return the menu screen that the login reply
 * started.
 */
package in.co.msbv.www.lorvador;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** Drives the app as a user would, against the stubs/ server: log in, tap, type, pick, and wait for answers. */
final class AppDriver {

    static {
        // Runs once when the class loads, so every test shares one server; a start failure fails
        // class setup.
        try {
            SchoolServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static user_login typeLogin(String userId, String password) {
        // setup drives the activity through create, start and resume so its views exist.
        user_login login = Robolectric.buildActivity(user_login.class).setup().get();
        type(login.findViewById(R.id.userIdEditText), userId);
        type(login.findViewById(R.id.passwordEditText), password);
        tap(login, "Login");
        return login;
    }

    static Activity login(String userId, String password) {
        typeLogin(userId, password);
        return open(awaitStarted());
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    /** Taps the view that shows this text, as a button of the menus. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; finding none throws IndexOutOfBoundsException.
        found.get(0).performClick();
        idle();
    }

    static Intent awaitStarted() {
        // peek leaves the intent queued, and get on the next line removes it, so the next wait
        // sees only a later start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity is built from the intent's component class with the intent itself, so
            // its extras reach it.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The list dialog that a worker shows with the server's rows. */
    static AlertDialog awaitList() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The list check skips the "Please wait..." dialog, which has a message and no list.
            return dialog != null && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null;
        });
        return latestDialog();
    }

    static List<String> items(AlertDialog dialog) {
        return items(dialog.getListView());
    }

    static List<String> items(AdapterView<?> listView) {
        List<String> items = new ArrayList<>();
        Adapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i) {
            // ArrayAdapter items are the displayed strings, so String.valueOf returns each line as
            // shown.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    static void pick(ListView listView, int position) {
        listView.performItemClick(null, position, position);
        idle();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String awaitToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset so the next awaitToast waits for a new toast instead of returning this one.
        ShadowToast.reset();
        return text;
    }

    /** A list screen once its worker has filled it. */
    static ListView awaitReport(Activity screen) {
        ListView report = screen.findViewById(R.id.reportListView);
        waitFor(() -> report.getAdapter() != null);
        return report;
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 500 polls 20 ms apart, about ten seconds, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs queued main-thread work such as onPostExecute, so the condition can change.
            idle();
        }
        assertTrue("the app did not get there in time", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
