/*
 * Tests the teacher's test screens: listing tests by subject and period, adding one with the date
 * picker, entering marks, changing marks and deleting. openTests creates fresh backend data under
 * a unique suffix, logs in and waits for the home sync. It then opens the tests screen through
 * drawer item 2 and sets the home, screen and subjectIds fields that the other helpers read.
 * Checks read the local tables through query1, results and totals. List rows are read by asking
 * the list's adapter for a new view.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.db.SchoolDatabaseHelper;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;
import valnoto.schoolapp.TestSection.NewTestMarksEntryActivity;
import valnoto.schoolapp.TestSection.TestHomeActivity;
import valnoto.schoolapp.TestSection.UpdateTestMarksActivity;

/** The teacher's tests (menu position 2): list and add, enter marks, change marks, delete. */
public class TeacherTestsTest extends AppTest {

    private static final String API = "http://school-api.example/api.php";
    /**
     * Static, so it keeps counting across tests in the same run. It is added to the time-based
     * suffix so two setups in the same millisecond remainder still differ.
     */
    private static int serial;

    /**
     * Set by openTests. openFromMenu and the query helpers need it, so they must run after
     * openTests.
     */
    private TeacherHomeActivity home;
    /**
     * Controller of the open tests screen. Tests call pause and resume on it to make the list
     * reload.
     */
    private ActivityController<TestHomeActivity> screen;
    /**
     * Subject ids in the order the backend lists them.
     */
    private List<String> subjectIds;

    @Test
    public void subjectAndPeriodListTheirTestsAndAddStoresOne() throws Exception {
        TestHomeActivity tests = openTests();
        Spinner subjects = tests.findViewById(R.id.sp_subject_list);
        // The spinner holds both subjects, with T7-Maths first.
        assertEquals(2, subjects.getAdapter().getCount());
        assertEquals("T7-Maths", subjects.getAdapter().getItem(0));

        // Period 0 is stored as test_type Daily and period 1 as Weekly, as the queries below show.
        addTest(tests, 0, 0, 2024, 2, 5);
        addTest(tests, 1, 1, 2024, 3, 9);

        // The month argument 3 is stored as month 04, because the picker counts months from 0. The
        // new test also gets type 1, is_uploaded 0 and firstTimeEntry 1.
        assertEquals("2024-04-09 1 0 1", query1("select test_date, type, is_uploaded, firstTimeEntry from TestTypes"
                + " where subject_id=? and test_type='Weekly'", subjectIds.get(1)));
        // group_concat shows that the other date holds exactly one test: subject 0, Daily.
        assertEquals(subjectIds.get(0) + " Daily", query1("select group_concat(subject_id || ' ' || test_type) from TestTypes"
                + " where test_date='2024-03-05'"));
        assertEquals("2", query1("select count(*) from TestTypes"));
        // The list shows only the tests of the current selection (subject 1, period 1), formatted
        // dd-MM-yyyy.
        assertEquals(List.of("09-04-2024"), shownDates(tests));

        // Subject 1 with period 0 has no tests, while subject 0 with period 0 shows the first one
        // added.
        select(tests, 1, 0);
        assertEquals(List.of(), shownDates(tests));
        select(tests, 0, 0);
        assertEquals(List.of("05-03-2024"), shownDates(tests));
    }

    @Test
    public void marksEntryRefusesThenStoresOneResultPerStudent() throws Exception {
        TestHomeActivity tests = openTests();
        addTest(tests, 0, 0, 2024, 2, 5);
        // A test without results opens the marks entry screen.
        NewTestMarksEntryActivity entry = (NewTestMarksEntryActivity) tapTest(tests, 0);
        ListView fields = entry.findViewById(R.id.lv_test_entry);
        // The screen shows one marks field per student.
        assertEquals(2, fields.getAdapter().getCount());

        // With every field empty, the maximum marks are refused first.
        entry.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Maximum Marks First", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_max_marks)).setText("50");
        entry.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Passing Marks", ShadowToast.getTextOfLatestToast());
        // a number too long for the marks is refused like an empty field
        ((EditText) entry.findViewById(R.id.et_passing_marks)).setText("99999999999");
        entry.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Passing Marks", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_max_marks)).setText("99999999999");
        ((EditText) entry.findViewById(R.id.et_passing_marks)).setText("20");
        // An oversized maximum is refused with its own message, even though the passing marks are
        // now valid.
        entry.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Maximum Marks First", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_max_marks)).setText("50");
        // 51 exceeds the maximum of 50, so the save is refused and nothing is stored.
        typeMarks(fields, "51", "10");
        entry.findViewById(R.id.btn_save).performClick();
        assertEquals("Obtained marks are greater than total marks", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query1("select count(*) from TestResults"));

        // 45 reaches the passing 20 and gets status 1; 10 does not and gets status 0.
        typeMarks(fields, "45", "10");
        entry.findViewById(R.id.btn_save).performClick();
        assertTrue(entry.isFinishing());
        // Each part reads obtained, status, total, passing, is_uploaded: for example 45 obtained,
        // pass, out of 50, passing 20, not uploaded.
        assertEquals("45 1 50 20 0|10 0 50 20 0", results());
        // The test now records 2 students, 1 pass and 1 fail.
        assertEquals("2 1 1", totals());
        // Pausing and resuming makes the list reload its counts.
        screen.pause().resume();
        assertEquals("Total Pass : 1", rowText(tests, 0, R.id.tv_pass_students));
        assertEquals("Total Fail : 1", rowText(tests, 0, R.id.tv_fail_students));
    }

    @Test
    public void changedMarksUpdateResultsAndTotalsForUpload() throws Exception {
        TestHomeActivity tests = openTests();
        addTest(tests, 0, 0, 2024, 2, 5);
        enterMarks(tests, "45", "10");
        // Flagged as uploaded, so the test can see the edit reset these flags.
        markUploaded();
        // stored in the other order than the students (as a restore may store them): the two rows trade contents
        new SchoolDatabaseHelper(home).getWritableDatabase().execSQL("update TestResults set student_id ="
                + " (select sum(id) from Students) - student_id, obtained_marks = 55 - obtained_marks, status = 1 - status");

        // With students a and b, the update turns row one (a, 45, status 1) into (b, 10, status 0)
        // and the other way round. Each student keeps the same marks; only the row order flips. A
        // test that has results opens the update screen.
        UpdateTestMarksActivity update = (UpdateTestMarksActivity) tapTest(tests, 0);
        ListView fields = update.findViewById(R.id.lv_test_entry);
        assertEquals("50", ((EditText) update.findViewById(R.id.et_max_marks)).getText().toString());
        assertEquals("20", ((EditText) update.findViewById(R.id.et_passing_marks)).getText().toString());
        // The fields still show 45 then 10 in student order, so marks are matched by student and
        // not by row order.
        assertEquals("45 10", markField(fields, 0).getText() + " " + markField(fields, 1).getText());
        // The second student's mark goes from 10 to 30, which now passes.
        typeMarks(fields, "45", "30");
        update.findViewById(R.id.btn_save).performClick();
        assertTrue(update.isFinishing());
        // Both results pass and both are back to is_uploaded 0.
        assertEquals("45 1 50 20 0|30 1 50 20 0", results());
        // The totals become 2 students, 2 pass, 0 fail.
        assertEquals("2 2 0", totals());
        // The edited test itself is also marked for upload again.
        assertEquals("0", query1("select is_uploaded from TestTypes"));
        screen.pause().resume();
        assertEquals("Total Pass : 2", rowText(tests, 0, R.id.tv_pass_students));
    }

    @Test
    public void deleteAsksThenMarksTestDeletedAndDropsItsResults() throws Exception {
        TestHomeActivity tests = openTests();
        addTest(tests, 0, 0, 2024, 2, 5);
        // A second test on the next day, with the same subject and period.
        addTest(tests, 0, 0, 2024, 2, 6);
        // Row 0 is the test that gets the marks and is deleted below. The other test is the one
        // still listed at the end.
        enterMarks(tests, "45", "10");
        markUploaded();
        // The id is kept to check that the row stays in the table after the delete.
        int id = ((app.school.common.TestItem) tests.testListView.getAdapter().getItem(0)).id;

        row(tests, 0).findViewById(R.id.iv_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete in the question dialog.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("Test Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // The tests screen closes itself after the delete.
        assertTrue(tests.isFinishing());
        // The deleted test stays as a row with is_deleted 1 and is_uploaded 0.
        assertEquals("1 0", query1("select is_deleted, is_uploaded from TestTypes where id=?", "" + id));
        // The deleted test's results are removed outright.
        assertEquals("0", query1("select count(*) from TestResults"));
        // Reopened from the menu, the list no longer shows the deleted test.
        assertEquals(List.of("06-03-2024"), shownDates(openFromMenu()));
    }

    // ---- the way there: stand-in data, login, home sync, the drawer menu ----

    private TestHomeActivity openTests() throws Exception {
        // Joins the time remainder and the serial. For example, 12345 and 3 give "123453", which
        // makes the class name and phone number unique for each call.
        String u = System.currentTimeMillis() % 100000 + "" + (++serial);
        String className = "T7-" + u;
        post(API, "case", "addclasses", "class_name", className, "type", "1");
        String classId = idOf(post(API, "case", "getclasses", "type", "1"), "class_name", className);
        String number = "5557" + u;
        // Insert answers are not checked here. The waits below catch missing data.
        post(API, "case", "addteacher", "name", "T7 Teacher", "cnic", "1", "address", "A", "number", number,
                "password", "pw7", "salary", "1", "type", "1", "class_id", classId);
        for (String name : new String[]{"T7-Ann", "T7-Ben"}) {
            // Both students get roll number 1.
            post(API, "case", "addstudent", "roll_number", "1", "name", name, "father_name", "F",
                    "class_enrolled", classId, "current_class", classId, "type", "1");
        }
        for (String name : new String[]{"T7-Maths", "T7-Urdu"}) {
            post(API, "case", "addsubjects", "subject_name", name, "type", "1", "class_id", classId);
        }
        // Subject ids in backend order, kept for the queries in the tests.
        JSONArray subjects = new JSONArray(post(API, "case", "getsubjects", "type", "1", "class_id", classId));
        subjectIds = new ArrayList<>();
        for (int i = 0; i < subjects.length(); i++) {
            subjectIds.add(subjects.getJSONObject(i).getString("id"));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fields are set directly and no school option is clicked, so the screen's default choice
        // is used.
        login.numberInput.setText(number);
        login.passwordInput.setText("pw7");
        login.loginButton.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The home screen is built from the intent the login queued.
        home = Robolectric.buildActivity(TeacherHomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        SchoolDatabaseHelper db = new SchoolDatabaseHelper(home);
        // Waits until both subjects are stored locally and no dialog shows, so the sync has
        // finished.
        waitFor(() -> db.getSubjects().size() == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2, db.getStudents().size());
        return openFromMenu();
    }

    private TestHomeActivity openFromMenu() {
        // Item 2 is the tests option. The started intent is consumed and used to build the tests
        // screen, whose controller is kept in screen.
        home.menuAdapter.itemViews.get(2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(TestHomeActivity.class, intent).setup();
        return screen.get();
    }

    // ---- the screens ----

    private static void select(TestHomeActivity tests, int subject, int period) {
        ((Spinner) tests.findViewById(R.id.sp_subject_list)).setSelection(subject);
        waitFor(() -> true);
        ((Spinner) tests.findViewById(R.id.sp_test_type)).setSelection(period);
        waitFor(() -> true);
    }

    private static void addTest(TestHomeActivity tests, int subject, int period, int year, int month, int day) {
        select(tests, subject, period);
        tests.findViewById(R.id.fab_add_test).performClick();
        // The latest dialog is the date picker the add button opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from 0, so 2 is the third month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the picker stores the test for the current subject and period.
        waitFor(() -> true);
    }

    private static View row(TestHomeActivity tests, int position) {
        ListView list = tests.testListView;
        // A null convertView makes the adapter build a fresh row from its current data, without
        // laying out the list. Clicking this row runs the row's click handling.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(TestHomeActivity tests, int position, int id) {
        return ((TextView) row(tests, position).findViewById(id)).getText().toString();
    }

    /**
     * Dates in the order the adapter lists them, as the rows display them.
     */
    private static List<String> shownDates(TestHomeActivity tests) {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < tests.testListView.getAdapter().getCount(); i++) {
            dates.add(rowText(tests, i, R.id.tv_test_date));
        }
        return dates;
    }

    /**
     * The intent's target class decides which screen is built: new marks entry or update.
     */
    private static Activity tapTest(TestHomeActivity tests, int position) {
        row(tests, position).performClick();
        Intent intent = shadowOf(tests).getNextStartedActivity();
        Class<? extends Activity> type = NewTestMarksEntryActivity.class.getName().equals(intent.getComponent().getClassName())
                ? NewTestMarksEntryActivity.class : UpdateTestMarksActivity.class;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static EditText markField(ListView fields, int position) {
        return fields.getAdapter().getView(position, null, fields).findViewById(R.id.et_student_marks);
    }

    private static void typeMarks(ListView fields, String... marks) {
        // marks[i] goes to the student at list position i.
        for (int i = 0; i < marks.length; i++) {
            markField(fields, i).setText(marks[i]);
        }
    }

    /**
     * Always uses maximum 50 and passing 20.
     */
    private void enterMarks(TestHomeActivity tests, String... marks) {
        NewTestMarksEntryActivity entry = (NewTestMarksEntryActivity) tapTest(tests, 0);
        ((EditText) entry.findViewById(R.id.et_max_marks)).setText("50");
        ((EditText) entry.findViewById(R.id.et_passing_marks)).setText("20");
        typeMarks(entry.findViewById(R.id.lv_test_entry), marks);
        entry.findViewById(R.id.btn_save).performClick();
        // The reload makes the row count as having results, so later taps open the update screen.
        screen.pause().resume();
    }

    // ---- what was stored ----

    /** As the upload job leaves them. */
    private void markUploaded() {
        // Sets both tables as uploaded.
        new SchoolDatabaseHelper(home).getWritableDatabase().execSQL("update TestTypes set is_uploaded=1");
        new SchoolDatabaseHelper(home).getWritableDatabase().execSQL("update TestResults set is_uploaded=1");
    }

    /** The first row's columns, joined by spaces. */
    private String query1(String sql, String... args) {
        // Only the first row is read. A null column appends as "null", and a query with no rows
        // throws.
        try (Cursor c = new SchoolDatabaseHelper(home).getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : " ").append(c.getString(i));
            }
            return out.toString();
        }
    }

    /** Per student (in roll order): obtained, status, total, passing, is_uploaded. */
    private String results() {
        // Rows are ordered by the students' ids and joined by "|".
        return query1("select group_concat(m, '|') from (select r.obtained_marks || ' ' || r.status || ' ' || r.total_marks"
                + " || ' ' || r.passing_marks || ' ' || r.is_uploaded as m from TestResults r"
                + " join Students s on s.id = r.student_id order by s.id)");
    }

    /** The test's total students, pass, fail. */
    private String totals() {
        // Reads the first TestTypes row, which the calling tests expect to be their only test.
        return query1("select total_students, total_pass, total_fail from TestTypes");
    }
}
