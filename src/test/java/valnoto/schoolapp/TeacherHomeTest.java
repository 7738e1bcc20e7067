/*
 * Tests the teacher home screen from login onward under Robolectric. Each test first posts its
 * data to the backend: classes, teachers, students, subjects and, in some tests, attendance and
 * tests. It then logs in through the login screen and waits until no dialog is showing. After that
 * it checks the local SQLite tables through SchoolDatabaseHelper, the "MyData" preferences, and
 * the home screen's fragment and drawer views. The login must come after the posts, because the
 * home screen copies what the backend holds when it opens.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

import app.callbacks.AttendanceSliderFragment;
import app.db.SchoolDatabaseHelper;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;
import valnoto.schoolapp.TestSection.TestHomeActivity;

/** The teacher's home after a login from the start: sync into SQLite, today's mark, drawer menu, logout. */
public class TeacherHomeTest extends AppTest {

    /**
     * Base address for reading lists back. The inserts in these tests go to other hosts, and the
     * reads here are expected to return the rows those inserts made.
     */
    private static final String API = "http://school-portal.example/api.php";
    /**
     * Base for the test-type and test-result insert scripts; the script name is appended to it.
     */
    private static final String TESTING = "https://school-server.example/testing_services/";

    @Test
    public void homeSyncsIntoSQLiteAndShowsTodayAndTheTeacher() throws Exception {
        // Element 0 of the returned array is the class id and element 1 is the teacher id.
        String[] ids = addClassWithTeacher("T35-Home", "Hana Home", "55510003");
        String classId = ids[0], teacherId = ids[1];
        // Adds two students with roll numbers 1 and 2. Each post must answer with the insert
        // message, or the test stops here.
        for (String[] s : new String[][]{{"1", "Ali"}, {"2", "Sara"}}) {
            assertEquals("Student Data Inserted", post("https://school-portal.example/api.php", "case", "addstudent",
                    "profile_image", "", "roll_number", s[0], "name", s[1], "father_name", "F", "address", "",
                    "number", "", "date_of_birth", "", "class_enrolled", classId, "current_class", classId,
                    "school_enrollment_date", "", "school_leaving_date", "", "type", "1"));
        }
        // Ids in the order the backend lists them. The first one is the student marked present
        // below and given 40 marks.
        List<String> students = column(post(API, "case", "getstudents", "type", "1", "class_id", classId), "id");
        for (String name : new String[]{"Maths35", "Urdu35"}) {
            assertEquals("Subject Data Inserted", post("http://school-server.example/api.php", "case", "addsubjects",
                    "subject_name", name, "type", "1", "class_id", classId));
        }
        // Takes the first subject id listed. The restored TestTypes row must carry this same id.
        String subjectId = column(post(API, "case", "getsubjects", "type", "1", "class_id", classId), "id").get(0);
        // ISO yyyy-MM-dd form, the same value the attendance row gets, so that the home screen's
        // today check finds it.
        String today = LocalDate.now().toString();
        // One attendance day for two students with one present. student_ids holds only the first
        // student.
        assertEquals("Attendance Data Inserted", post("https://school-server.example/api.php", "case", "addattendance",
                "type", "1", "class_id", classId, "teacher_id", teacherId, "student_ids", students.get(0), "date", today,
                "total_students", "2", "total_present", "1", "daily_feedback", "[{\"Maths35\":\"ok\"}]"));
        // a test the teacher's phone numbered 7, with both students' marks
        assertEquals("Test Type Inserted", post(TESTING + "testtypes_insert.php", "type", "Weekly",
                "teacher_id", teacherId, "subject_id", subjectId, "test_type", "Weekly", "school_type", "0",
                "total_students", "2", "total_pass", "1", "total_fail", "1", "test_date", today, "is_deleted", "0",
                "local_id", "7"));
        // The result for i=0 is 40 of 50 with status 1, since it reaches the passing 20. The
        // result for i=1 is 10 with status 0. Both point at test_id 7, the local_id given to the
        // test type above.
        for (int i = 0; i < 2; i++) {
            assertEquals("Test Record Inserted", post(TESTING + "testresults_insert.php", "test_id", "7",
                    "student_id", students.get(i), "obtained_marks", i == 0 ? "40" : "10", "total_marks", "50",
                    "passing_marks", "20", "status", i == 0 ? "1" : "0", "teacher_id", teacherId,
                    "subject_id", subjectId, "school_type", "0", "attendance", "", "test_date", today));
        }

        // The home screen starts its sync when it is created.
        TeacherHomeActivity home = login("55510003");
        // Without this wait, the table reads below would run while the sync is still going.
        waitFor(TeacherHomeTest::syncEnded);

        SQLiteDatabase db = new SchoolDatabaseHelper(home).getReadableDatabase();
        // Expects the local ids to equal the backend ids, in the same order.
        assertEquals(students, rows(db, "select id from Students order by id"));
        assertEquals(Arrays.asList("Maths35", "Urdu35"), rows(db, "select subject_name from Subjects order by id"));
        // The subjects JSON kept in preferences must also hold both subjects.
        assertEquals(2, new JSONArray(home.getSharedPreferences("MyData", 0).getString("subjects", "")).length());
        // The concatenation gives "<today> <first id> 1". The trailing 1 means the restored day
        // counts as already uploaded.
        assertEquals(Arrays.asList(today + " " + students.get(0) + " 1"),
                rows(db, "select date || ' ' || student_ids || ' ' || is_uploaded from StudentsAttendance"));
        // the restored test keeps the phone's id 7, so both results still belong to it
        assertEquals(Arrays.asList("7 " + subjectId), rows(db, "select id || ' ' || subject_id from TestTypes"));
        // The join proves both results hang on test 7. Ordering by student_id puts 40 first,
        // because the first student listed carries the lower id here.
        assertEquals(Arrays.asList("40", "10"), rows(db,
                "select r.obtained_marks from TestResults r join TestTypes t on r.test_id = t.id order by r.student_id"));

        // the home shows today's date with the green mark of today's restored attendance
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The container must hold the attendance slider fragment before its views are read.
        assertTrue(shown instanceof AttendanceSliderFragment);
        // The screen shows the date as dd-MM-yyyy, unlike the ISO form stored in the table.
        assertEquals("Today's Attendance " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) shown.requireView().findViewById(R.id.tv_date)).getText().toString());
        ImageView mark = shown.requireView().findViewById(R.id.iv_attendance_mark);
        // getCreatedFromResId tells which drawable resource the mark was inflated from.
        assertEquals(R.drawable.ic_check_green, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // the drawer header names the teacher
        assertEquals("HANA HOME", ((TextView) home.findViewById(R.id.duo_view_header_text_title)).getText().toString());
        // The title is upper-cased above, but the subtitle shows the login number unchanged.
        assertEquals("55510003", ((TextView) home.findViewById(R.id.duo_view_header_text_sub_title)).getText().toString());
    }

    @Test
    public void drawerOptionsAndLogout() throws Exception {
        // Only the class id is needed here.
        String classId = addClassWithTeacher("T35-Menu", "Mona Menu", "55510004")[0];
        // These insert answers are not checked; the test only relies on the sync that follows.
        post("https://school-portal.example/api.php", "case", "addstudent", "roll_number", "1", "name", "Omar",
                "father_name", "F", "class_enrolled", classId, "current_class", classId, "type", "1");
        post("http://school-server.example/api.php", "case", "addsubjects", "subject_name", "Maths35", "type", "1",
                "class_id", classId);
        TeacherHomeActivity home = login("55510004");
        waitFor(TeacherHomeTest::syncEnded);

        // the menu lists the options, the first one marked
        List<String> shown = new ArrayList<>();
        // itemViews holds one view per option; child 1 of each is the option's label.
        for (DuoOptionView option : home.menuAdapter.itemViews) {
            shown.add(((TextView) option.getChildAt(1)).getText().toString());
        }
        // The labels must match the resource array in the same order.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.menuOptions)), shown);
        assertTrue(home.menuAdapter.itemViews.get(0).isSelected());

        // the menu drawn again: choosing "Tests" runs its action and moves the mark on the options shown
        home.menuAdapter.notifyDataSetChanged();
        // Redrawing must not add item views; the count stays the same.
        assertEquals(shown.size(), home.menuAdapter.itemViews.size());
        // menuView's child 1 is a ScrollView whose first child is the row of option views.
        // Clicking these views tests what is actually on screen after the redraw.
        LinearLayout options = (LinearLayout) ((ScrollView) home.drawerViews.menuView.getChildAt(1)).getChildAt(0);
        // The index is found by label, not by a fixed position. If the label were absent, the
        // result -1 would make getChildAt return null.
        int tests = shown.indexOf("Tests");
        options.getChildAt(tests).performClick();
        // getNextStartedActivity consumes the intent, so the check after logout sees only the
        // logout's intent.
        assertEquals(TestHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(options.getChildAt(tests).isSelected());
        assertFalse(options.getChildAt(0).isSelected());

        // logout ends the session and opens the login screen
        home.findViewById(R.id.duo_view_footer_text).performClick();
        // Logout was triggered by clicking the footer text just above.
        SharedPreferences prefs = home.getSharedPreferences("MyData", 0);
        assertFalse(prefs.getBoolean("isLogin", true));
        // The teacher entry is set to an empty string rather than removed; a removed entry would
        // return the null default.
        assertEquals("", prefs.getString("teacher", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // the next start asks for a login again
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The preferences persist within the test, so with isLogin false a fresh login screen
        // starts nothing.
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
    }

    @Test
    public void syncGoesOnWithoutSubjectsOrAttendanceAndRestoresTheTests() throws Exception {
        // a class with a student, no subjects and no attendance; the teacher's test 9 with one result
        String[] ids = addClassWithTeacher("T35-Empty", "Esa Empty", "55510005");
        // The class gets one student, and no subjects or attendance are posted.
        String classId = ids[0], teacherId = ids[1];
        post("https://school-portal.example/api.php", "case", "addstudent", "roll_number", "1", "name", "Omar",
                "father_name", "F", "class_enrolled", classId, "current_class", classId, "type", "1");
        // The test type keeps local_id 9. Its subject_id is the literal 1, not one of this class's
        // subjects.
        assertEquals("Test Type Inserted", post(TESTING + "testtypes_insert.php", "teacher_id", teacherId,
                "subject_id", "1", "test_type", "Weekly", "school_type", "1", "total_students", "1", "total_pass", "1",
                "total_fail", "0", "test_date", "2024-03-04", "is_deleted", "0", "local_id", "9"));
        // The result is linked to the test through test_id 9.
        assertEquals("Test Record Inserted", post(TESTING + "testresults_insert.php", "test_id", "9",
                "student_id", "1", "obtained_marks", "40", "total_marks", "50", "passing_marks", "20", "status", "1",
                "teacher_id", teacherId, "subject_id", "1", "school_type", "1", "attendance", "", "test_date", "2024-03-04"));

        TeacherHomeActivity home = login("55510005");
        waitFor(TeacherHomeTest::syncEnded);
        // Writable, because the test then edits these tables.
        SQLiteDatabase db = new SchoolDatabaseHelper(home).getWritableDatabase();
        // Each joined row reads "<test id> <marks>". So "9 40" shows the test kept its id 9 and
        // its result is still attached.
        String restored = "select t.id || ' ' || r.obtained_marks from TestTypes t join TestResults r on r.test_id = t.id";
        assertEquals(Arrays.asList("9 40"), rows(db, restored));

        // the next start with a day kept on the phone and the tests gone: they are restored again
        db.execSQL("delete from TestTypes");
        db.execSQL("delete from TestResults");
        db.execSQL("insert into StudentsAttendance (student_ids, teacher_id, class_id, type, date, total_students,"
                + " total_present, daily_feedback, is_uploaded) values ('1', 1, 1, 1, '2024-03-04', 1, 1, '[]', 0)");
        // Started without a login or intent, relying on the session kept in preferences.
        Robolectric.buildActivity(TeacherHomeActivity.class).setup();
        waitFor(TeacherHomeTest::syncEnded);
        // The tests come back even though a local attendance day now exists.
        assertEquals(Arrays.asList("9 40"), rows(db, restored));
    }

    /** Logs in from the start as a user does and opens the teacher home the login starts. */
    private static TeacherHomeActivity login(String number) throws Exception {
        // Start.launch returns the launcher screen, cast here to the login screen.
        LoginActivity login = (LoginActivity) Start.launch();
        // The school choice is part of the login. The login tests show another choice refusing the
        // same account.
        login.findViewById(R.id.rbStreetSchool).performClick();
        ((EditText) login.findViewById(R.id.et_number)).setText(number);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw35");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent in place; the next call consumes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the login's own intent, so whatever the login put in it
        // reaches the home screen.
        return Robolectric.buildActivity(TeacherHomeActivity.class, next).setup().get();
    }

    /** Each sync step shows its dialog before the one before it closes: none showing means the chain ended. */
    private static boolean syncEnded() {
        // The shown-dialogs list keeps closed dialogs too, so each one is asked whether it still
        // shows. It returns true when no dialog was ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Creates a class of school 1 and its teacher (password pw35) as the admin screens do; returns both ids. */
    private static String[] addClassWithTeacher(String className, String name, String number) throws Exception {
        // The post must answer with the insert message before the class id is looked up by its
        // name.
        assertEquals("Class Data Inserted", post("http://school-api.example/api.php",
                "case", "addclasses", "class_name", className, "type", "1"));
        String classId = idOf(post(API, "case", "getclasses", "type", "1"), "class_name", className);
        assertEquals("Teacher Data Inserted", post("https://school-portal.example/api.php", "case", "addteacher",
                "name", name, "cnic", "35202", "address", "Street 1", "number", number, "password", "pw35",
                "salary", "100", "type", "1", "class_id", classId));
        // Takes the first teacher listed for the class, which is expected to be the one just
        // added.
        return new String[]{classId, column(post(API, "case", "getteacherslist", "type", "1", "class_id", classId), "id").get(0)};
    }

    /**
     * Parses a JSON array of objects into the string values under one key. An empty array gives an
     * empty list, and a missing key throws JSONException.
     */
    private static List<String> column(String list, String key) throws Exception {
        JSONArray rows = new JSONArray(list);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            values.add(rows.getJSONObject(i).getString(key));
        }
        return values;
    }

    /**
     * Collects the first column of every row. try-with-resources closes the cursor, and a NULL
     * value comes back as null.
     */
    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
