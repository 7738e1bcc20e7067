/*
 * Seeds one school (type "4") with two classes, a subject, a teacher, three students, two Weekly
 * tests with per-student results and two Annual entries, then drives the admin screens through
 * Robolectric. The data must be posted first because each screen fetches its lists from the
 * backend when it loads or when fetch is clicked. Ids sent back by the backend are found again by
 * name with idOf and carried into later posts. One long test walks the screen through class and
 * test-type changes, a test's chart and a delete, and ends by feeding an unknown reply to the
 * screen's list handlers.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.data.BarDataSet;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;

import app.testmarks.ChartRefreshTask;
import app.testmarks.ClassListResponseHandler;
import app.testmarks.SubjectListResponseHandler;
import valnoto.schoolapp.Activities.AdminHomeActivity;
import valnoto.schoolapp.TestSection.OverAllClassChartActivity;
import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

/** Admin "Overall Class Test": a class's tests by subject and period, one test's chart, deleting a test. */
public class AdminClassTestTest extends AppTest {

    /**
     * Two backends: API serves classes, subjects, teachers and students, while SERVICES takes test
     * headers and their per-student results.
     */
    private static final String API = "http://school-api.example/api.php";
    private static final String SERVICES = "https://school-server.example/testing_services/";

    @Test
    public void listsTestsOfThePickedPeriodChartsOneAndDeletesOne() throws Exception {
        post(API, "case", "addclasses", "class_name", "A9-Seven", "type", "4");
        post(API, "case", "addclasses", "class_name", "A9-Empty", "type", "4");
        // The reply to addclasses is not kept, so the new class's id is read back from the class
        // list by its name; the subject and teacher ids are found the same way.
        String classId = idOf(post(API, "case", "getclasses", "type", "4"), "class_name", "A9-Seven");
        post(API, "case", "addsubjects", "subject_name", "A9-Maths", "type", "4", "class_id", classId);
        String subjectId = idOf(post(API, "case", "getsubjects", "type", "4", "class_id", classId), "subject_name", "A9-Maths");
        post(API, "case", "addteacher", "name", "A9-Teacher", "cnic", "1", "address", "x", "salary", "1",
                "number", "5559001", "password", "pw", "type", "4", "class_id", classId);
        // The teacher is matched on the number field, which is set to a value used nowhere else in
        // the test.
        String teacherId = idOf(post(API, "case", "getteacherslist", "type", "4", "class_id", classId), "number", "5559001");
        String[] names = {"A9-Ali", "A9-Bano", "A9-Chand"};
        for (int i = 0; i < names.length; i++) {
            // Roll numbers run 1 to 3 from i + 1. Both class fields point at the new class, so
            // getstudents for that class returns these three.
            post(API, "case", "addstudent", "profile_image", "", "roll_number", "" + (i + 1), "name", names[i],
                    "father_name", "F", "address", "", "number", "", "date_of_birth", "", "class_enrolled", classId,
                    "current_class", classId, "school_enrollment_date", "", "school_leaving_date", "", "type", "4");
        }
        // This list is kept so each student's id can be looked up by name when the results are
        // inserted.
        String students = post(API, "case", "getstudents", "type", "4", "class_id", classId);
        // test 901: 80, 30, 55 of 100 (pass 40) -> 2 pass, 1 fail; test 902: 20, 35, 90 -> 1 pass, 2 fail
        upload(teacherId, subjectId, "901", "2024-03-05", 2);
        upload(teacherId, subjectId, "902", "2024-03-12", 1);
        // Annual: a good test, then one whose pass count is no number
        String[] passes = {"1", "some"};
        // The local ids come out as "950" and "951" from "95" + i. The second entry's pass count
        // "some" is what makes the later Annual fetch fail.
        for (int i = 0; i < passes.length; i++) {
            post(SERVICES + "testtypes_insert.php", "teacher_id", teacherId, "subject_id", subjectId, "test_type", "Annual",
                    "total_students", "3", "total_pass", passes[i], "total_fail", "1", "test_date", "2024-06-01", "local_id", "95" + i);
        }
        // Rows are indexed by test, then by student. A result's status is "1" only when the mark
        // reaches 40, so 30 gives "0", matching the pass counts given to upload.
        int[][] marks = {{80, 30, 55}, {20, 35, 90}};
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < names.length; i++) {
                // Test id 901 + t ties each result to the header uploaded with that local id, and
                // t == 0 picks the first test's date.
                assertEquals("Test Record Inserted", post(SERVICES + "testresults_insert.php", "test_id", "" + (901 + t),
                        "student_id", idOf(students, "name", names[i]), "obtained_marks", "" + marks[t][i],
                        "status", marks[t][i] >= 40 ? "1" : "0", "teacher_id", teacherId, "subject_id", subjectId,
                        "school_type", "4", "total_marks", "100", "passing_marks", "40", "attendance", "",
                        "test_date", t == 0 ? "2024-03-05" : "2024-03-12"));
            }
        }

        // the admin logs in, picks the school and opens "Overall Class Test"
        Activity login = Start.launch();
        ((EditText) login.findViewById(R.id.et_number)).setText("123");
        ((EditText) login.findViewById(R.id.et_password)).setText("123");
        // The admin credentials lead to AdminHomeActivity, which is built from the login screen's
        // next started intent.
        login.findViewById(R.id.btnLogin).performClick();
        AdminHomeActivity home = Robolectric.buildActivity(AdminHomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((Spinner) home.findViewById(R.id.sp_schools)).setSelection(3);
        // Spinner index 3 must give school id "4", the type every seeded row used.
        waitFor(() -> home.selectedSchoolId.equals("4"));
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Grid item 7 opens the overall class test screen. performItemClick needs a row view, so
        // one is built from the adapter.
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        TestPreviewOverAllClassActivity screen = Robolectric.buildActivity(TestPreviewOverAllClassActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // the class's subject loads and its tests of the first period (Daily: none) are fetched
        waitFor(() -> screen.classNames.contains("A9-Seven"));
        ((Spinner) screen.findViewById(R.id.sp_class)).setSelection(screen.classNames.indexOf("A9-Seven"));
        // Picking the class loads its subject, and the fetch for the default test type finds
        // nothing, which the screen reports with this toast.
        waitFor(() -> screen.subjectNames.contains("A9-Maths") && "No Test Found.".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = screen.findViewById(R.id.lv_test_type);
        // With no tests, the list adapter holds zero rows.
        assertEquals(0, list.getAdapter().getCount());

        // a class without subjects empties the subject spinner and its choice
        Spinner subjectSpinner = screen.findViewById(R.id.sp_subject);
        ((Spinner) screen.findViewById(R.id.sp_class)).setSelection(screen.classNames.indexOf("A9-Empty"));
        // The wait also covers the dialog closing, so the subject load has ended before the counts
        // are checked.
        waitFor(() -> screen.subjectNames.isEmpty() && !screen.progressDialog.isShowing());
        assertEquals(0, subjectSpinner.getCount());
        // The previous class's subject id does not survive the switch; it becomes the empty
        // string.
        assertEquals("", screen.selectedSubjectId);
        // Clearing the toasts stops the next check from matching the earlier "No Test Found."
        // toast.
        ShadowToast.reset();
        ((Spinner) screen.findViewById(R.id.sp_class)).setSelection(screen.classNames.indexOf("A9-Seven"));
        // Back on the seeded class, there is one subject again and a fresh empty-result toast for
        // the default type.
        waitFor(() -> subjectSpinner.getCount() == 1 && "No Test Found.".equals(ShadowToast.getTextOfLatestToast()));

        // Weekly lists both tests
        ((Spinner) screen.findViewById(R.id.sp_test_type)).setSelection(1);
        ShadowToast.reset();
        // Idling the main looper lets the spinner's selection callback run before fetch is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fetch_data).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        // The row shows the date in day-month-year order, with the counts from the uploaded
        // header: pass 2 gives fail 3 - 2 = 1.
        assertEquals("05-03-2024", text(first, R.id.tv_test_date));
        assertEquals("Total Students : 3", text(first, R.id.tv_total_students));
        assertEquals("Total Pass : 2", text(first, R.id.tv_pass_students));
        assertEquals("Total Fail : 1", text(first, R.id.tv_fail_students));
        // The second row is the later test.
        assertEquals("12-03-2024", text(list.getAdapter().getView(1, null, list), R.id.tv_test_date));

        // the first test's chart: counts from its results, one bar per student, green from the passing mark
        first.performClick();
        // Clicking a row starts the chart screen; its intent is handed to Robolectric to build
        // that activity.
        Intent chartIntent = shadowOf(screen).getNextStartedActivity();
        OverAllClassChartActivity chart = Robolectric.buildActivity(OverAllClassChartActivity.class, chartIntent).setup().get();
        waitFor(() -> chart.mChart.getData() != null);
        // The chart counts come from the three results: 80 and 55 reach 40 and 30 does not, so 2
        // pass and 1 fail.
        assertEquals("Total Pass: 2", chart.passView.getText().toString());
        assertEquals("Total Fail: 1", chart.failView.getText().toString());
        assertEquals("School: Drop Of Change", chart.schoolNameView.getText().toString());
        assertEquals("Class: A9-Seven", chart.classNameView.getText().toString());
        assertEquals("Subject: A9-Maths", chart.subjectNameView.getText().toString());
        assertEquals("Teacher: A9-Teacher", chart.teacherNameView.getText().toString());
        assertEquals("Test: Weekly", chart.testTypeView.getText().toString());
        BarDataSet bars = (BarDataSet) chart.mChart.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        // Bar colours follow each mark against the passing mark of 40: 80 is green, 30 is red and
        // 55 is green.
        assertEquals(Color.GREEN, bars.getColor(0));
        assertEquals(Color.RED, bars.getColor(1));
        assertEquals(Color.GREEN, bars.getColor(2));
        // the timer's refresh (names on the bars) is handed to the main thread, not done on the timer's
        bars.setValueFormatter(null);
        // The task runs on a thread of its own and is joined. A formatter still null after the
        // join shows the task posted its work rather than doing it on that thread.
        Thread timer = new Thread(new ChartRefreshTask(chart, bars, new Timer()));
        timer.start();
        timer.join();
        assertNull(bars.getValueFormatter());
        // Idling the main looper runs the posted refresh, which labels each bar with a student's
        // name; entry 0 is the first student.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A9-Ali", bars.getValueFormatter().getBarLabel(bars.getEntryForIndex(0)));

        // Monthly: none
        ((Spinner) screen.findViewById(R.id.sp_test_type)).setSelection(2);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fetch_data).performClick();
        waitFor(() -> "No Test Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());

        // Annual: a bad entry after a good one leaves the list empty, not half filled
        ((Spinner) screen.findViewById(R.id.sp_test_type)).setSelection(4);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fetch_data).performClick();
        waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(screen.progressDialog.isShowing());

        // back to Weekly, the bin on the second test, confirmed: the backend lists only the first
        ((Spinner) screen.findViewById(R.id.sp_test_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fetch_data).performClick();
        // Weekly is fetched again so both rows exist before row 1, the later test, is deleted.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete).performClick();
        // Idling lets the confirm dialog opened by the bin click appear.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Test Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful delete finishes the screen.
        assertTrue(screen.isFinishing());
        JSONArray left = new JSONArray(post("http://school-services.example/testing_services/testtypes_fetch.php",
                "school_type", "4", "test_type", "Weekly", "subject_id", subjectId));
        // The backend is asked directly, and only the header with local id 901 is left.
        assertEquals(1, left.length());
        assertEquals("901", left.getJSONObject(0).getString("local_id"));

        // a reply that is no list (an error text) closes the dialog and says so, for each list of the screen
        for (TextHttpResponseHandler reply : new TextHttpResponseHandler[]{new ClassListResponseHandler(screen),
                new SubjectListResponseHandler(screen), AdminClassesSubjectsTest.handler(screen, 0)}) {
            // The three handlers are the screen's class-list handler, its subject-list handler and
            // its first inline reply handler; each is fed an error page.
            AdminClassesSubjectsTest.unknownReply(reply, screen.progressDialog);
        }
    }

    /** Uploads a Weekly test of three students as the teacher's upload sends it. */
    private static void upload(String teacherId, String subjectId, String localId, String date, int pass) throws Exception {
        // The header's total_fail is 3 - pass, so pass 2 gives fail 1. The reply text must be
        // exactly "Test Type Inserted".
        assertEquals("Test Type Inserted", post(SERVICES + "testtypes_insert.php", "type", "Weekly", "teacher_id", teacherId,
                "subject_id", subjectId, "test_type", "Weekly", "school_type", "0", "total_students", "3",
                "total_pass", "" + pass, "total_fail", "" + (3 - pass), "test_date", date, "is_deleted", "0",
                "local_id", localId));
    }

    /**
     * Reads a row's TextView by id as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
