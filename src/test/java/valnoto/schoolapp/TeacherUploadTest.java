/*
 * Drives a logged-in teacher's home screen through three drawer entries against a live server:
 * uploading pending attendance, test types and results; resending all attendance after a
 * confirmation; and changing the password. Each test sets up its state by calling the local
 * database helper directly. It then taps the drawer entry through the shared helpers of
 * TeacherAttendanceTest and polls with waitFor until the asynchronous work lands. Results are
 * checked in the local SQLite tables, through upload flags and row counts, and on the server, by
 * posting fetch requests and parsing the JSON arrays they return.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnoto.schoolapp.TeacherAttendanceTest.API;
import static valnoto.schoolapp.TeacherAttendanceTest.choose;
import static valnoto.schoolapp.TeacherAttendanceTest.click;
import static valnoto.schoolapp.TeacherAttendanceTest.login;
import static valnoto.schoolapp.TeacherAttendanceTest.newTeacher;
import static valnoto.schoolapp.TeacherAttendanceTest.noDialogShowing;
import static valnoto.schoolapp.TeacherAttendanceTest.open;
import static valnoto.schoolapp.TeacherAttendanceTest.uploadedRows;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.SchoolDatabaseHelper;
import app.school.common.AttendanceRecord;
import app.school.common.TestItem;
import app.school.common.TestResult;
import valnoto.schoolapp.Activities.EditProfileActivity;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

/** The teacher's drawer jobs after the home sync: upload what is pending (3), sync all attendance (4), change password (5). */
public class TeacherUploadTest extends AppTest {
    /**
     * Base URL of the server's test-type and test-result scripts; each request appends a script
     * name to it.
     */
    private static final String TESTS = "http://school-server.example/testing_services/";

    @Test
    public void pendingAttendanceTestsAndResultsAreUploaded() throws Exception {
        TeacherHomeActivity home = login(newTeacher("pass6"), "pass6");
        String teacherId = home.session.id;
        SchoolDatabaseHelper db = home.dbHelper;
        // kept on the phone, not yet uploaded: a day, a test with two results, a test deleted after its upload
        db.saveAttendance(day("1,2"), 0);
        int kept = (int) db.insertTestType(test(teacherId));
        int deleted = (int) db.insertTestType(test(teacherId));
        // The second test type is registered on the server first, so the upload has a server row
        // to act on once it sees the local deletion flag.
        assertEquals("Test Type Inserted", post(TESTS + "testtypes_insert.php", "teacher_id", teacherId,
                "local_id", "" + deleted, "is_deleted", "0"));
        ContentValues flag = new ContentValues();
        flag.put("is_deleted", 1);
        db.getWritableDatabase().update("TestTypes", flag, "id = ?", new String[]{"" + deleted});
        // Student 1 gets 30 + 1 * 10 = 40 marks with status 0, and student 2 gets 50 with status
        // 1, against a passing mark of 45.
        for (int student = 1; student <= 2; student++) {
            TestResult r = new TestResult();
            r.studentId = student;
            r.teacherId = Integer.parseInt(teacherId);
            r.testId = kept;
            r.obtainedMarks = 30 + student * 10;
            r.totalMarks = 100;
            r.passingMarks = 45;
            r.status = student - 1;
            r.attendance = "";
            r.testDate = "2024-03-04";
            db.insertTestResult(r, 0);
        }

        // Drawer entry 3 starts the upload of everything pending.
        choose(home, 3);
        SQLiteDatabase local = db.getReadableDatabase();
        // results go last; the dialog stays up until the last one is answered
        boolean[] closedEarly = {false};
        waitFor(() -> {
            long sent = DatabaseUtils.queryNumEntries(local, "TestResults", "is_uploaded = 1");
            closedEarly[0] |= sent < 2 && !home.menuAdapter.progressDialog.isShowing();
            return sent == 2;
        });
        // The progress dialog must stay up until both results are uploaded.
        assertFalse(closedEarly[0]);
        assertTrue(noDialogShowing());
        // Exactly one attendance day was pending, and it is now marked uploaded.
        assertEquals(1, uploadedRows(home));
        // The locally deleted test type is gone from the table, leaving only the kept one, flagged
        // uploaded.
        assertEquals(1, DatabaseUtils.queryNumEntries(local, "TestTypes"));
        assertEquals(1, DatabaseUtils.queryNumEntries(local, "TestTypes", "is_uploaded = 1 and id = " + kept));
        JSONArray days = new JSONArray(post(API, "case", "getattendance", "class_id", TeacherAttendanceTest.classId));
        assertEquals("2024-03-04", days.getJSONObject(0).getString("date"));
        JSONArray tests = new JSONArray(post(TESTS + "all_testtypes_fetch.php", "teacher_id", teacherId));
        assertEquals(1, tests.length());
        // The server likewise holds only the kept test, matched by the local id sent with it.
        assertEquals("" + kept, tests.getJSONObject(0).getString("local_id"));
        JSONArray results = new JSONArray(post(TESTS + "all_testresults_fetch.php", "teacher_id", teacherId));
        assertEquals(2, results.length());
        // The second result carries 30 + 2 * 10 = 50 marks, as given to student 2, so the server
        // lists results in insertion order.
        assertEquals("50", results.getJSONObject(1).getString("obtained_marks"));

        // Nothing is pending any more, so a second tap only reports that.
        choose(home, 3);
        assertEquals("All Data is uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncAllSendsEveryDayAgainAfterYes() throws Exception {
        TeacherHomeActivity home = login(newTeacher("pass6"), "pass6");
        // With no local attendance, the entry stops at a toast and never shows the confirmation.
        choose(home, 4);
        assertEquals("No Attendance Found", ShadowToast.getTextOfLatestToast());
        // two days uploaded earlier that the stand-in no longer holds
        home.dbHelper.saveAttendance(day("1"), 1);
        // The second day differs from the first by its date and by having two present students.
        AttendanceRecord second = day("1,2");
        second.date = "2024-03-05";
        home.dbHelper.saveAttendance(second, 1);

        choose(home, 4);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Have You Asked Admin Before Sync All?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "All Data Synced Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(noDialogShowing());
        JSONArray days = new JSONArray(post(API, "case", "getattendance", "class_id", TeacherAttendanceTest.classId));
        // Both days reach the server, each with its own present list and the shared feedback JSON.
        assertEquals(2, days.length());
        assertEquals("1", days.getJSONObject(0).getString("student_ids"));
        assertEquals("1,2", days.getJSONObject(1).getString("student_ids"));
        assertEquals("[{\"Maths\":\"Done\"}]", days.getJSONObject(1).getString("daily_feedback"));
    }

    @Test
    public void passwordIsChangedOnTheStandInAndLogsInNextTime() throws Exception {
        String number = newTeacher("old6");
        TeacherHomeActivity home = login(number, "old6");
        EditProfileActivity profile = open(home, 5, EditProfileActivity.class);
        // The same form is tried three times: a wrong old password, then a mismatched
        // confirmation, then a valid change. Each failure leaves the screen open for the next try.
        type(profile, "wrong", "new6", "new6");
        assertEquals("Old Password is Incorrect", ShadowToast.getTextOfLatestToast());
        type(profile, "old6", "new6", "new7");
        assertEquals("Confirm Password Mismatch", ShadowToast.getTextOfLatestToast());
        type(profile, "old6", "new6", "new6");
        // Polling on isFinishing waits for the asynchronous update to close the screen.
        waitFor(profile::isFinishing);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(home.preferences.getTeacher().contains("\"password\":\"new6\""));
        // The old password no longer logs in, because the reply holds no JSON object.
        assertFalse(post("http://schoolserver.example/login.php", "case", "teacherlogin", "number", number,
                "password", "old6", "type", "1").contains("{"));

        // The drawer footer logs out and opens the login screen; logging in again with the new
        // password must return the same number.
        home.drawerViews.menuView.getFooterView().findViewById(R.id.duo_view_footer_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(number, login(number, "new6").session.number);
    }

    /**
     * Fills the old, new and confirm password fields, then taps update.
     */
    private static void type(EditProfileActivity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_cnfrm_password)).setText(confirm);
        click(screen, R.id.btn_update);
    }

    /**
     * Builds one day's attendance for the shared class. The present count comes from the ids, so
     * "1,2" gives 2 and "1" gives 1.
     */
    private static AttendanceRecord day(String present) {
        return new AttendanceRecord("", present, "1", TeacherAttendanceTest.classId, "1", "2024-03-04", "2",
                "" + present.split(",").length, "[{\"Maths\":\"Done\"}]", "");
    }

    /**
     * Builds a weekly test for the given teacher with two students, one passing and one failing,
     * matching the two results inserted in the first test.
     */
    private static TestItem test(String teacherId) {
        TestItem t = new TestItem();
        t.teacherId = Integer.parseInt(teacherId);
        t.subjectId = 1;
        t.testType = "Weekly";
        t.type = 1;
        t.testDate = "2024-03-04";
        t.totalStudents = 2;
        t.totalPass = 1;
        t.totalFail = 1;
        return t;
    }
}
