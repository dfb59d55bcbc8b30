/*
 * Checks which menu each user lands on after login, how that menu's welcome line is styled, and
 * that a wrong password leaves the app on the login screen.
 */
package in.co.msbv.www.lorvador;

import static in.co.msbv.www.lorvador.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import lorvador.faculty.faculty_main_menu;
import lorvador.management.management_main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1 login and S2 the welcome line. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void facultyUserLandsOnFacultyMenuWelcomedByNameInGreenBold() {
        assertWelcome(login("ravi", "ravi123"), faculty_main_menu.class, "Ravi");
    }

    @Test
    public void managementUserLandsOnManagementMenu() {
        assertWelcome(login("meena", "meena123"), management_main_menu.class, "Meena");
    }

    @Test
    public void wrongPasswordShowsServerAnswerAndStaysOnLogin() {
        typeLogin("ravi", "wrong");
        assertEquals("Wrong user id or password", awaitToast());
        // No started activity is recorded, so the app stayed on the login screen; the toast text
        // is the server's answer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertWelcome(Object menu, Class<?> expected, String name) {
        assertEquals(expected, menu.getClass());
        // The menu comes in as Object and is cast to Activity to look up the welcome view.
        TextView welcome = ((android.app.Activity) menu).findViewById(R.id.TextViewWelcomeUser);
        Spanned text = (Spanned) welcome.getText();
        assertEquals("Welcome " + name, text.toString());
        // The green span starts at 8, the length of "Welcome ", and ends after the name, e.g. 8 to
        // 12 for the four-letter Ravi. Only the first colour span and the first style span are
        // checked.
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.rgb(0, 128, 0), colour.getForegroundColor());
        assertEquals(8, text.getSpanStart(colour));
        assertEquals(8 + name.length(), text.getSpanEnd(colour));
        assertEquals(Typeface.BOLD, text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());
    }
}
