/*
 * Checks where a launch lands. From a fresh start, Start.launch() follows the splash to
 * LoginActivity, whose number, password and login views exist. A stored logged-in flag makes
 * LoginActivity forward straight to TeacherHomeActivity and finish itself.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SessionPrefs;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginScreenWithItsFields() throws Exception {
        Activity screen = Start.launch();
        assertTrue(screen instanceof LoginActivity);
        assertNotNull(screen.findViewById(R.id.et_number));
        assertNotNull(screen.findViewById(R.id.et_password));
        assertNotNull(screen.findViewById(R.id.btnLogin));
    }

    @Test
    public void keptSessionGoesStraightToTeacherHome() {
        // The flag is set before LoginActivity is built, because the redirect is asserted right
        // after setup() with no tap.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TeacherHomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Finishing means Back from the teacher home does not return to the login screen.
        assertTrue(login.isFinishing());
    }
}
