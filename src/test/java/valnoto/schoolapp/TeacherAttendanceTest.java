/*
 * Tests a teacher's daily feedback and attendance. newTeacher() creates a class, two subjects, two
 * students and a teacher on the backend, and login() signs in and waits for the teacher home to
 * sync them into the local database. open() taps a drawer entry to reach FeedbackEntryActivity,
 * whose button leads to AttendanceEntryActivity. Results are checked locally through todayRow()
 * and uploadedRows() and on the backend through serverDay(). The static classId shared by these
 * helpers always names the class of the latest newTeacher() call, and network() sets the
 * connectivity the app sees.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.school.common.AttendanceRecord;
import valnoto.schoolapp.Activities.AttendanceEntryActivity;
import valnoto.schoolapp.Activities.FeedbackEntryActivity;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

/** The teacher's daily feedback and attendance (drawer position 1): a new day, the same day again, offline. */
public class TeacherAttendanceTest extends AppTest {
    /**
     * The backend endpoint every direct post goes to.
     */
    static final String API = "http://school-api.example/api.php";
    /**
     * Counts newTeacher() calls so class names and phone numbers differ between calls.
     */
    private static int seq;
    /**
     * Written by newTeacher() and read by serverDay() and the posts that add students.
     */
    static String classId;

    @Test
    public void newDayIsSavedAndUploadedThenUpdatedOnTheStandIn() throws Exception {
        TeacherHomeActivity home = login(newTeacher("pass6"), "pass6");
        FeedbackEntryActivity feedback = open(home, 1, FeedbackEntryActivity.class);
        // The first visit of a day carries no "for" extra. Later visits that day carry "update".
        assertFalse(feedback.getIntent().hasExtra("for"));
        typeFeedback(feedback, "Algebra", "");
        // a row's view reused for the other subject (scrolling) shows that subject's own text
        ListView rows = feedback.findViewById(R.id.lv_feedback_entry);
        // Row 0's view is passed back as convertView for row 1. It shows row 1's empty answer, and
        // reused again for row 0 it shows that row's answer. So answers are kept per position, not
        // in the views.
        View reused = feedback.adapter.getView(1, rows.getChildAt(0), rows);
        assertEquals("", ((EditText) reused.findViewById(R.id.et_subject)).getText().toString());
        reused = feedback.adapter.getView(0, reused, rows);
        assertEquals("Algebra", ((EditText) reused.findViewById(R.id.et_subject)).getText().toString());
        // The second subject is still empty, so the submit is refused.
        click(feedback, R.id.btn_feedback);
        assertEquals("Feedback is empty", ShadowToast.getTextOfLatestToast());
        typeFeedback(feedback, "Algebra", "Reading");
        click(feedback, R.id.btn_feedback);
        AttendanceEntryActivity attendance = next(feedback, AttendanceEntryActivity.class);
        // No student is ticked, so the submit is refused.
        click(attendance, R.id.btn_submit);
        assertEquals("Select Students Present Today", ShadowToast.getTextOfLatestToast());
        check(attendance, 1);
        click(attendance, R.id.btn_submit);
        waitFor(attendance::isFinishing);
        assertEquals("Attendance Uploaded", ShadowToast.getTextOfLatestToast());
        AttendanceRecord today = todayRow(home);
        // Feedback is stored as a JSON array of one-key objects, subject to answer, in subject
        // order.
        String feedbackJson = "[{\"Maths\":\"Algebra\"},{\"English\":\"Reading\"}]";
        assertEquals(feedbackJson, today.dailyFeedback);
        assertEquals(1, uploadedRows(home));
        JSONObject day = serverDay();
        assertEquals(today.studentIds, day.getString("student_ids"));
        assertEquals(feedbackJson, day.getString("daily_feedback"));
        // Two, because newTeacher() adds two students to the class.
        assertEquals("2", day.getString("total_students"));

        // the same day again: the answers and the present student come back, the update goes to the stand-in
        feedback = open(home, 1, FeedbackEntryActivity.class);
        assertEquals("update", feedback.getIntent().getStringExtra("for"));
        // Stored answers are restored into the screen.
        assertEquals("Algebra", feedback.answers[0]);
        typeFeedback(feedback, "Algebra", "Writing");
        click(feedback, R.id.btn_feedback);
        attendance = next(feedback, AttendanceEntryActivity.class);
        assertEquals("Update", ((Button) attendance.findViewById(R.id.btn_submit)).getText().toString());
        // Presence is restored from the stored day: row 1 was ticked before and row 0 was not.
        assertTrue(checkBox(attendance, 1).isChecked());
        assertFalse(checkBox(attendance, 0).isChecked());
        check(attendance, 0);
        click(attendance, R.id.btn_submit);
        waitFor(attendance::isFinishing);
        assertEquals("Attendance Updated", ShadowToast.getTextOfLatestToast());
        day = serverDay();
        String updated = "[{\"Maths\":\"Algebra\"},{\"English\":\"Writing\"}]";
        assertEquals(updated, day.getString("daily_feedback"));
        // Ticking row 0 as well brings the backend's count to two present.
        assertEquals("2", day.getString("total_present"));
        today = todayRow(home);
        assertEquals(updated, today.dailyFeedback);
        assertEquals(day.getString("student_ids"), today.studentIds);

        // a subject removed since (as the home sync leaves the list): the stored day has one answer more
        home.dbHelper.getWritableDatabase().delete("Subjects", "subject_name = ?", new String[]{"English"});
        feedback = open(home, 1, FeedbackEntryActivity.class);
        // The answers array follows the current subject list. The stored extra answer is dropped,
        // and the remaining one keeps its text.
        assertEquals(1, feedback.answers.length);
        assertEquals("Algebra", feedback.answers[0]);

        // a class longer than the screen, synced at the next start: a present student scrolled away and
        // back, then unticked and ticked again, stays present
        for (int i = 3; i <= 12; i++) {
            // Ten more students (rolls 3 to 12) make twelve in the class, more rows than the
            // screen shows.
            post(API, "case", "addstudent", "profile_image", "", "roll_number", "" + i, "name", "Pupil" + i, "father_name", "F",
                    "address", "", "number", "", "date_of_birth", "", "class_enrolled", classId, "current_class", classId,
                    "school_enrollment_date", "", "school_leaving_date", "", "type", "1");
        }
        // A new TeacherHomeActivity syncs the added students. The wait covers its loading dialogs.
        home = Robolectric.buildActivity(TeacherHomeActivity.class).setup().get();
        waitFor(TeacherAttendanceTest::noDialogShowing);
        feedback = open(home, 1, FeedbackEntryActivity.class);
        // Submitted without typing; the restored answers fill the form.
        click(feedback, R.id.btn_feedback);
        attendance = next(feedback, AttendanceEntryActivity.class);
        ListView students = attendance.findViewById(R.id.lv_students_attendance);
        // Scrolling down and back makes the list recycle row views.
        students.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        students.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        check(attendance, 0);
        // Ticking the same box twice first unticks the already-present student, then ticks them
        // again.
        check(attendance, 0);
        click(attendance, R.id.btn_submit);
        waitFor(attendance::isFinishing);
        // Still two present, so neither the scroll nor the toggle lost a student.
        assertEquals("2", serverDay().getString("total_present"));
    }

    @Test
    public void dayKeptOfflineIsUploadedWhenUpdatedOnline() throws Exception {
        TeacherHomeActivity home = login(newTeacher("pass6"), "pass6");
        // Connectivity is turned off before the screens open.
        network(false);
        FeedbackEntryActivity feedback = open(home, 1, FeedbackEntryActivity.class);
        typeFeedback(feedback, "Shapes", "Poems");
        click(feedback, R.id.btn_feedback);
        AttendanceEntryActivity attendance = next(feedback, AttendanceEntryActivity.class);
        check(attendance, 0);
        click(attendance, R.id.btn_submit);
        assertEquals("Attendance Saved Offline", ShadowToast.getTextOfLatestToast());
        assertTrue(attendance.isFinishing());
        // The day is kept locally but not marked uploaded, and the backend has no day for the
        // class.
        assertEquals(0, uploadedRows(home));
        assertEquals("[]", post(API, "case", "getattendance", "type", "1", "class_id", classId));

        // the same day again, online: the row is updated and the pending day uploaded
        network(true);
        feedback = open(home, 1, FeedbackEntryActivity.class);
        assertEquals("update", feedback.getIntent().getStringExtra("for"));
        // The offline answers come back from the local row.
        assertEquals("Poems", feedback.answers[1]);
        click(feedback, R.id.btn_feedback);
        attendance = next(feedback, AttendanceEntryActivity.class);
        check(attendance, 1);
        click(attendance, R.id.btn_submit);
        waitFor(attendance::isFinishing);
        assertEquals("Attendance Uploaded", ShadowToast.getTextOfLatestToast());
        // Still a single uploaded row: the offline row was updated and uploaded, not duplicated.
        assertEquals(1, uploadedRows(home));
        AttendanceRecord today = todayRow(home);
        assertEquals("2", today.totalPresent);
        JSONObject day = serverDay();
        assertEquals(today.studentIds, day.getString("student_ids"));
        assertEquals("2", day.getString("total_present"));
        assertEquals("[{\"Maths\":\"Shapes\"},{\"English\":\"Poems\"}]", day.getString("daily_feedback"));
    }

    // ---- helpers (also used by TeacherUploadTest) ----

    /** On the stand-in as the admin screens do: class T6-n, two subjects, two students, a teacher; returns the number. */
    static String newTeacher(String password) throws Exception {
        // The class name combines the call count with part of the clock, so each call makes a new
        // class.
        String className = "T6-" + (++seq) + "-" + System.nanoTime() % 100000;
        post(API, "case", "addclasses", "class_name", className, "type", "1");
        // The new class's id is read back from the backend's class list.
        classId = idOf(post(API, "case", "getclasses", "type", "1"), "class_name", className);
        for (String subject : new String[]{"Maths", "English"}) {
            post(API, "case", "addsubjects", "subject_name", subject, "type", "1", "class_id", classId);
        }
        for (String name : new String[]{"Asma", "Bilal"}) {
            post(API, "case", "addstudent", "profile_image", "", "roll_number", name.equals("Asma") ? "1" : "2", "name", name,
                    "father_name", "F", "address", "", "number", "", "date_of_birth", "", "class_enrolled", classId,
                    "current_class", classId, "school_enrollment_date", "", "school_leaving_date", "", "type", "1");
        }
        // The suffix is zero-padded to five digits. With seq 3 and nanoTime ending in 47, 3*100+47
        // = 347 gives "555600347".
        String number = "5556" + String.format("%05d", seq * 100 + System.nanoTime() % 100);
        post(API, "case", "addteacher", "name", "Teacher Six", "cnic", "1", "address", "A", "number", number,
                "password", password, "salary", "1", "type", "1", "class_id", classId);
        return number;
    }

    /** Logs in from LoginActivity and waits until the teacher home has synced. */
    static TeacherHomeActivity login(String number, String password) {
        // the permissions LoginActivity asks for through Dexter, granted as the user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.numberInput.setText(number);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // Login finishes once the backend accepts the teacher.
        waitFor(login::isFinishing);
        TeacherHomeActivity home = next(login, TeacherHomeActivity.class);
        waitFor(TeacherAttendanceTest::noDialogShowing);
        // Both students of newTeacher() must be in the local Students table before the test goes
        // on.
        assertEquals(2, DatabaseUtils.queryNumEntries(home.dbHelper.getReadableDatabase(), "Students"));
        return home;
    }

    static boolean noDialogShowing() {
        // Every shown dialog is checked, not only the latest, because sync may open more than one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Taps the drawer option at `position` (DuoMenuView -> onOptionClicked -> onItemAction). */
    static void choose(TeacherHomeActivity home, int position) {
        // The drawer's second child is a ScrollView. Its first child holds the options, and
        // position indexes into that layout.
        ScrollView scroll = (ScrollView) home.drawerViews.menuView.getChildAt(1);
        ((LinearLayout) scroll.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(TeacherHomeActivity home, int position, Class<T> screen) {
        choose(home, position);
        return next(home, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        // the submit buttons refuse a second tap within 5 s of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The caller's id is looked up on that screen and tapped after the simulated wait, and
        // queued work is then run.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeFeedback(FeedbackEntryActivity screen, String... answers) {
        ListView list = screen.findViewById(R.id.lv_feedback_entry);
        for (int i = 0; i < answers.length; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.et_subject)).setText(answers[i]);
        }
    }

    private static CheckBox checkBox(AttendanceEntryActivity screen, int row) {
        ListView list = screen.findViewById(R.id.lv_students_attendance);
        // The row's checkbox has the id tv_name.
        return list.getChildAt(row).findViewById(R.id.tv_name);
    }

    static void check(AttendanceEntryActivity screen, int row) {
        checkBox(screen, row).performClick();
    }

    /** The network as the phone reports it: none, or a connected one. */
    static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static AttendanceRecord todayRow(Context context) {
        // get(0) throws when no row exists for today's date.
        return new SchoolDatabaseHelper(context).getAttendanceByDate(DateUtils.getCurrentDate()).get(0);
    }

    static long uploadedRows(Context context) {
        // Counts local attendance rows whose is_uploaded flag is 1.
        return DatabaseUtils.queryNumEntries(new SchoolDatabaseHelper(context).getReadableDatabase(),
                "StudentsAttendance", "is_uploaded = 1");
    }

    /** Today's day of the current class as the stand-in keeps it. */
    static JSONObject serverDay() throws Exception {
        JSONArray days = new JSONArray(post(API, "case", "getattendance", "type", "1", "class_id", classId));
        for (int i = 0; i < days.length(); i++) {
            // The backend's date is matched against today's ISO form, year-month-day.
            if (days.getJSONObject(i).getString("date").equals(LocalDate.now().toString())) {
                return days.getJSONObject(i);
            }
        }
        throw new AssertionError("no day on the stand-in");
    }
}
