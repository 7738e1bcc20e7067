/*
 * Tests the login screen: a teacher logging in from the launcher, and the refusals that keep the
 * user on that screen. Each test first creates a class and a teacher through backend posts. It
 * then fills in the number and password and clicks login. Outcomes are read from toasts, the queue
 * of started activities and the "MyData" preferences. Checks on the phone refuse without showing
 * the progress dialog; backend refusals show it until the reply comes.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

/** Teacher login from the start against the backend stand-in, and its refusals. */
public class TeacherLoginTest extends AppTest {

    @Test
    public void teacherLogsInFromTheStartAndIsKept() throws Exception {
        // Returns the teacher id, so it can be compared with what the login stores.
        String teacherId = addClassWithTeacher("T35-Login", "Tina Login", "55510001", "pw35");
        LoginActivity login = (LoginActivity) Start.launch();

        login.findViewById(R.id.rbStreetSchool).performClick();
        submit(login, "55510001", "pw35");
        // The login answer arrives asynchronously, so the test waits for an activity to be queued.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself after starting the home screen.
        assertTrue(login.isFinishing());
        // The toast shows the teacher's name in upper case.
        assertEquals("Welcome TINA LOGIN", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = login.getSharedPreferences("MyData", 0);
        assertTrue(prefs.getBoolean("isLogin", false));
        // Both user_id and the id inside the stored teacher JSON must equal the backend id.
        assertEquals(teacherId, prefs.getString("user_id", ""));
        JSONObject kept = new JSONObject(prefs.getString("teacher", "{}"));
        assertEquals(teacherId, kept.getString("id"));
        assertEquals("55510001", kept.getString("number"));
    }

    @Test
    public void refusalsKeepTheLoginScreen() throws Exception {
        addClassWithTeacher("T35-Refuse", "Rita Refuse", "55510002", "pw35");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // refused on the phone, before any request (the request shows the progress dialog)
        String[][] local = {{"", "pw35", "Enter Number First"}, {"5551", "pw35", "Incomplete Number"},
                {"55510002", "", "Enter Password"}};
        // Each case lists number, password and expected toast. An empty number is checked before
        // the password, and "5551" is too short, so it gives "Incomplete Number".
        for (String[] c : local) {
            submit(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(login.progressDialog.isShowing());
        }

        // refused by the backend: wrong password; right password but another school
        submit(login, "55510002", "wrong");
        // The dialog closing means the backend reply has been handled.
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("No Such Account", ShadowToast.getTextOfLatestToast());
        // Switches to another school option and retries with the right password, which is still
        // refused.
        login.findViewById(R.id.rbHope).performClick();
        submit(login, "55510002", "pw35");
        // The dialog showing proves the request did go out this time.
        assertTrue(login.progressDialog.isShowing());
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("No Such Account", ShadowToast.getTextOfLatestToast());

        // No screen was started across any of the attempts.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The default is false, so this fails only if a login flag was stored.
        assertFalse(login.getSharedPreferences("MyData", 0).getBoolean("isLogin", false));
    }

    /**
     * Sets both fields and clicks login without waiting. Callers wait themselves when a request
     * goes out.
     */
    private static void submit(LoginActivity login, String number, String password) {
        ((EditText) login.findViewById(R.id.et_number)).setText(number);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Creates a class of school 1 and its teacher as the admin screens do; returns the teacher's id. */
    private static String addClassWithTeacher(String className, String name, String number, String password)
            throws Exception {
        // The post must answer with the insert message before the class id is looked up.
        assertEquals("Class Data Inserted", post("http://school-api.example/api.php",
                "case", "addclasses", "class_name", className, "type", "1"));
        String classId = idOf(post("http://school-api.example/api.php", "case", "getclasses", "type", "1"),
                "class_name", className);
        assertEquals("Teacher Data Inserted", post("https://school-portal.example/api.php", "case", "addteacher",
                "name", name, "cnic", "35202", "address", "Street 1", "number", number, "password", password,
                "salary", "100", "type", "1", "class_id", classId));
        // Finds the teacher by number, so other teachers listed for the class do not matter.
        return idOf(post("http://school-portal.example/api.php", "case", "getteacherslist", "type", "1",
                "class_id", classId), "number", number);
    }
}
