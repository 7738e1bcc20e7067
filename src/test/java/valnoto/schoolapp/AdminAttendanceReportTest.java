/*
 * Runs the admin report screens end to end under Robolectric against a live backend. Each test
 * first seeds its own class, teacher, students and two attendance days through HTTP posts. It then
 * logs in as admin, opens one report from the admin home grid and drives the calendar by tapping
 * its day cells. Each started activity is built by hand from its intent and checked field by
 * field. The response handlers' failure and odd-reply paths are called directly with a fresh
 * progress dialog, to check that they dismiss it and show the right toast. The helpers wait on the
 * main looper's clock between steps so server replies and posted work can run.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.github.mikephil.charting.data.PieDataSet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import app.callbacks.AttendanceFeedbackJsonHandler;
import app.callbacks.AttendanceFetchHandler;
import app.callbacks.AttendanceReportHandler;
import app.callbacks.FeedbackStudentsJsonHandler;
import calendar.view.DayCellView;
import valnoto.schoolapp.Activities.AdminHomeActivity;
import valnoto.schoolapp.Activities.FeedbacksListActivity;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.OverAllAttendanceActivity;
import valnoto.schoolapp.Activities.OverAllAttendanceChartActivity;
import valnoto.schoolapp.Activities.SearchStudentActivity;
import valnoto.schoolapp.Activities.SearchStudentDetailActivity;
import valnoto.schoolapp.Activities.ShowAttendanceActivity;
import valnoto.schoolapp.Activities.ShowAttendanceFeedbackActivity;
import valnoto.schoolapp.Activities.ShowAttendanceFeedbackDetailsActivity;

/**
 * The admin reports that pick days on the calendar (school 3): attendance report, feedbacks,
 * search student and overall class attendance. Each job gets its own class with a teacher, four
 * students (Ali, Bina, Chand, Dua) and two uploaded days: D1 Ali and Bina present, D2 Ali, Bina and
 * Chand present; Dua is never present.
 */
public class AdminAttendanceReportTest extends AppTest {
    private static final String API = "http://school-api.example/api.php";
    /**
     * D1 and D2 are the 10th and 11th of the current month, so both are in the month the calendar
     * shows first and one tap after the other picks them as a range.
     */
    private static final LocalDate D1 = LocalDate.now().withDayOfMonth(10);
    private static final LocalDate D2 = LocalDate.now().withDayOfMonth(11);
    /**
     * The 5th of the month after D1 and D2 has no seeded attendance. It is reached by paging the
     * calendar once with nextMonth.
     */
    private static final LocalDate EMPTY_DAY = LocalDate.now().withDayOfMonth(1).plusMonths(1).withDayOfMonth(5);

    @Test
    public void attendanceReportShowsTotalsDaysFeedbackAndDeletesADay() throws Exception {
        // The class name and teacher number differ per test, so each test finds only its own class
        // and teacher in the shared backend.
        seed("A8-Report", "55580001");
        ShowAttendanceActivity screen = openFromAdminHome(4, ShowAttendanceActivity.class);
        selectClass(screen.spinner_classes, "A8-Report");
        View fetch = screen.findViewById(R.id.btn_attendance);
        fetch.performClick();
        // Fetching with no day picked must stop at the toast before any request is sent.
        assertEquals("Select atleast 1 date", ShadowToast.getTextOfLatestToast());

        tap(screen.calendarView, D1);
        tap(screen.calendarView, D2);
        fetch.performClick();
        waitFor(() -> screen.detailsButton.getVisibility() == View.VISIBLE);
        assertEquals("Teacher: T A8-Report", screen.teacherNameTV.getText().toString());
        assertEquals("Class: A8-Report", screen.classNameTV.getText().toString());
        assertEquals("Date : " + dmy(D1) + " - " + dmy(D2), screen.startEndDatesTV.getText().toString());
        // 5 of 8 present over the two days: 63 % present, 38 % absent
        PieDataSet pie = (PieDataSet) screen.pieChart.getData().getDataSetByIndex(0);
        // Two days of four students give 8 places, and 2 + 3 = 5 of them are present. So 5/8 =
        // 62.5 % is shown as 63, and 3/8 = 37.5 % is shown as 38.
        assertEquals(63f, pie.getEntryForIndex(0).getY(), 0f);
        assertEquals(38f, pie.getEntryForIndex(1).getY(), 0f);

        screen.detailsButton.performClick();
        ShowAttendanceFeedbackDetailsActivity details = next(screen, ShowAttendanceFeedbackDetailsActivity.class);
        assertEquals("Total Students : 8", text(details, R.id.tv_total_students));
        ListView days = details.attendanceList;
        assertEquals(2, days.getAdapter().getCount());
        View second = days.getAdapter().getView(1, null, days);
        assertEquals(dmy(D2), text(second, R.id.tv_date));
        // D2 has Ali, Bina and Chand present, 3 of 4, so one student is absent.
        assertEquals("Present : 3", text(second, R.id.total_present));
        assertEquals("Absent : 1", text(second, R.id.total_absent));

        second.performClick();
        ShowAttendanceFeedbackActivity day = next(details, ShowAttendanceFeedbackActivity.class);
        waitFor(() -> day.studentsListView.getAdapter() != null);
        // Only the end of the text is checked. The feedback subject shows in capitals: "Maths" was
        // seeded.
        assertTrue(text(day, R.id.tv_show).endsWith("Feedback:\nMATHS : Fractions\n"));
        // The three students present on D2, in seeded order, so Chand is at index 2.
        assertEquals(3, day.studentsListView.getAdapter().getCount());
        assertEquals("Chand", text(day.studentsListView.getAdapter().getView(2, null, day.studentsListView), R.id.tv_name));
        // a failure that comes with a JSON body
        ProgressDialog dialog = shown(day);
        new FeedbackStudentsJsonHandler(day, dialog).onFailure(500, null, new IOException(), new JSONObject());
        assertFalse(dialog.isShowing());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        // Deletes D1 by tapping its cancel icon and confirming the dialog. The list must shrink to
        // D2 alone once the server has answered.
        days.getAdapter().getView(0, null, days).findViewById(R.id.iv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> days.getAdapter().getCount() == 1);
        assertEquals(dmy(D2), text(days.getAdapter().getView(0, null, days), R.id.tv_date));

        // a timeout (no body), then a reply without "Total": the dialog goes and the picked day is dropped
        tap(screen.calendarView, D1);
        dialog = shown(screen);
        new AttendanceFetchHandler(screen, dialog).onFailure(0, null, new IOException(), (JSONObject) null);
        assertFalse(dialog.isShowing());
        assertEquals("", screen.selectedStartDate);
        assertEquals("Server Down", ShadowToast.getTextOfLatestToast());
        tap(screen.calendarView, D1);
        dialog = shown(screen);
        new AttendanceFetchHandler(screen, dialog).onSuccess(200, null, new JSONObject("{\"Attendance\":[]}"));
        assertFalse(dialog.isShowing());
        assertEquals("", screen.selectedStartDate);
    }

    @Test
    public void feedbacksListTheDaysOrShowNoData() throws Exception {
        seed("A8-Feedback", "55580002");
        FeedbacksListActivity screen = openFromAdminHome(5, FeedbacksListActivity.class);
        selectClass(screen.classSpinner, "A8-Feedback");
        View search = screen.findViewById(R.id.btn_feedback);
        search.performClick();
        assertEquals("Select atleast 1 date", ShadowToast.getTextOfLatestToast());

        tap(screen.calendarView, D1);
        tap(screen.calendarView, D2);
        search.performClick();
        ShowAttendanceFeedbackDetailsActivity details = next(screen, ShowAttendanceFeedbackDetailsActivity.class);
        // Here the details screen counts feedback days rather than students: two seeded days give
        // 2.
        assertEquals("Total Feedbacks : 2", text(details, R.id.tv_total_students));
        View first = details.attendanceList.getAdapter().getView(0, null, details.attendanceList);
        assertEquals(dmy(D1), text(first, R.id.tv_date));
        assertEquals("T A8-Feedback", text(first, R.id.tv_teacher_name));
        // One line per subject object of D1's daily_feedback, in seeded order, each ending in a
        // newline.
        assertEquals("MATHS : Tables of 7\nENGLISH : Spelling test\n", text(first, R.id.tv_feedback));

        // a day of next month, paged to: no feedback there
        nextMonth(screen.calendarView);
        tap(screen.calendarView, EMPTY_DAY);
        search.performClick();
        waitFor(() -> screen.noDataView.getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());

        // a timeout; then a day whose feedback value is a number
        ProgressDialog dialog = shown(screen);
        new AttendanceFeedbackJsonHandler(screen, dialog).onFailure(0, null, new IOException(), (JSONObject) null);
        assertFalse(dialog.isShowing());
        assertEquals("Internet Too Slow", ShadowToast.getTextOfLatestToast());

        // The data extra holds daily_feedback as a JSON string holding a JSON array. Its value is
        // the number 7, not text, to check that a non-string value is still shown.
        Intent numbers = new Intent().putExtra("from", "feedback").putExtra("start", D1.toString()).putExtra("end", D1.toString())
                .putExtra("data", "[{\"date\":\"" + D1 + "\",\"name\":\"T\",\"daily_feedback\":\"[{\\\"Maths\\\":7}]\"}]");
        details = Robolectric.buildActivity(ShowAttendanceFeedbackDetailsActivity.class, numbers).setup().get();
        first = details.attendanceList.getAdapter().getView(0, null, details.attendanceList);
        assertEquals("MATHS : 7\n", text(first, R.id.tv_feedback));
    }

    @Test
    public void searchStudentShowsThePresentDatesOrNone() throws Exception {
        seed("A8-Search", "55580003");
        SearchStudentActivity screen = openFromAdminHome(6, SearchStudentActivity.class);
        selectClass(screen.classSpinner, "A8-Search");
        // The student spinner fills only after the class selection has triggered loadStudents and
        // its reply has arrived. Waiting for the last seeded name avoids a partial list.
        waitFor(() -> screen.students.contains("Dua"));
        View search = screen.findViewById(R.id.btn_search);
        search.performClick();
        assertEquals("Select atleast 1 date", ShadowToast.getTextOfLatestToast());

        select(screen.studentSpinner, "Bina");
        tap(screen.calendarView, D1);
        tap(screen.calendarView, D2);
        search.performClick();
        SearchStudentDetailActivity detail = next(screen, SearchStudentDetailActivity.class);
        // Bina is present on both D1 and D2.
        assertEquals("Present Days: 2", text(detail, R.id.tv_total_days));
        assertEquals(List.of(dmy(D1), dmy(D2)), detail.presentDates);

        // Dua was never marked present, so the same range gives the message view instead of a
        // detail screen.
        select(screen.studentSpinner, "Dua");
        tap(screen.calendarView, D1);
        tap(screen.calendarView, D2);
        search.performClick();
        waitFor(() -> screen.messageView.getVisibility() == View.VISIBLE);
        assertEquals("No Students Attendance found in these dates", screen.messageView.getText().toString());
    }

    @Test
    public void overallAttendanceShowsEachStudentsShare() throws Exception {
        seed("A8-Overall", "55580004");
        OverAllAttendanceActivity screen = openFromAdminHome(8, OverAllAttendanceActivity.class);
        selectClass(screen.classSpinner, "A8-Overall");
        screen.fetchButton.performClick();
        assertEquals("Select atleast 1 date", ShadowToast.getTextOfLatestToast());

        tap(screen.calendarView, D1);
        tap(screen.calendarView, D2);
        screen.fetchButton.performClick();
        OverAllAttendanceChartActivity chart = next(screen, OverAllAttendanceChartActivity.class);
        ListView list = chart.findViewById(R.id.lv_attendance);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Ray Of Change", text(chart, R.id.tv_school));
        assertEquals("A8-Overall", text(chart, R.id.tv_class));
        assertEquals("From: " + dmy(D1), text(chart, R.id.tv_start_date));
        assertEquals("To: " + dmy(D2), text(chart, R.id.tv_end_date));
        // D1 and D2 give two days; each row below shows present days over total days and the
        // share. For example, Chand is present 1 of 2 days, which gives 50.0%.
        assertEquals("Total Days: 2", text(chart, R.id.tv_total_days));
        assertEquals("Total Students: 4", text(chart, R.id.tv_total_students));
        assertEquals(4, list.getAdapter().getCount());
        String[] rows = {"Ali 2/2 100.0%", "Bina 2/2 100.0%", "Chand 1/2 50.0%", "Dua 0/2 0.0%"};
        for (int i = 0; i < rows.length; i++) {
            // Runs of whitespace are folded into one space, so the check doesn't depend on how the
            // row lays out its parts.
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString()
                    .replaceAll("\\s+", " "));
        }
        assertFalse(chart.progressDialog.isShowing());

        // a day of next month, paged to: no attendance there
        nextMonth(screen.calendarView);
        tap(screen.calendarView, EMPTY_DAY);
        screen.fetchButton.performClick();
        waitFor(() -> "No Attendance Found".equals(ShadowToast.getTextOfLatestToast()));

        // a timeout
        ProgressDialog dialog = shown(screen);
        new AttendanceReportHandler(screen, dialog).onFailure(0, null, new IOException(), (JSONObject) null);
        assertFalse(dialog.isShowing());
        assertEquals("Try Again Later", ShadowToast.getTextOfLatestToast());
    }

    /** A class of school 3 with a teacher, four students and the two days D1 and D2. */
    private static void seed(String className, String teacherNumber) throws Exception {
        // The class's id comes from the getclasses reply, matched on class_name. The teacher and
        // each student are then found the same way, by number and by name.
        post(API, "case", "addclasses", "class_name", className, "type", "3");
        String classId = idOf(post(API, "case", "getclasses", "type", "3"), "class_name", className);
        post(API, "case", "addteacher", "name", "T " + className, "cnic", "1", "address", "x", "salary", "1",
                "number", teacherNumber, "password", "p", "type", "3", "class_id", classId);
        String teacherId = idOf(post(API, "case", "getteacherslist", "type", "3", "class_id", classId), "number", teacherNumber);
        String[] ids = new String[4];
        String[] names = {"Ali", "Bina", "Chand", "Dua"};
        for (int i = 0; i < names.length; i++) {
            post(API, "case", "addstudent", "profile_image", "", "roll_number", "" + (i + 1), "name", names[i],
                    "father_name", "F", "address", "", "number", "", "date_of_birth", "", "class_enrolled", classId,
                    "current_class", classId, "school_enrollment_date", "", "school_leaving_date", "", "type", "3");
            ids[i] = idOf(post(API, "case", "getstudents", "type", "3", "class_id", classId), "name", names[i]);
        }
        // Each row holds a date, the present student ids comma-separated, the present count and
        // the daily_feedback JSON. D1 has ids[0] and ids[1], and D2 adds ids[2].
        String[][] days = {{D1.toString(), ids[0] + "," + ids[1], "2", "[{\"Maths\":\"Tables of 7\"},{\"English\":\"Spelling test\"}]"},
                {D2.toString(), ids[0] + "," + ids[1] + "," + ids[2], "3", "[{\"Maths\":\"Fractions\"}]"}};
        for (String[] day : days) {
            // Each insert must return exactly "Attendance Data Inserted", so a failed seed stops
            // the test before any screen is opened.
            assertEquals("Attendance Data Inserted", post(API, "case", "addattendance", "type", "3", "class_id", classId,
                    "teacher_id", teacherId, "student_ids", day[1], "date", day[0], "total_students", "4",
                    "total_present", day[2], "daily_feedback", day[3]));
        }
    }

    /** A progress dialog shown on the screen, as the app shows one before each request. */
    private static ProgressDialog shown(Activity screen) {
        // A fresh dialog that is showing, so a test can check that a handler dismisses it.
        ProgressDialog dialog = new ProgressDialog(screen);
        dialog.show();
        return dialog;
    }

    /** Logs in as admin, picks "Ray Of Change" and taps the grid item; returns the screen it opens. */
    private static <T extends Activity> T openFromAdminHome(int item, Class<T> screen) {
        // The app checks these permissions at start, so they are granted before the login screen
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        later();
        ((EditText) login.findViewById(R.id.et_number)).setText("123");
        ((EditText) login.findViewById(R.id.et_password)).setText("123");
        login.findViewById(R.id.btnLogin).performClick();
        AdminHomeActivity home = next(login, AdminHomeActivity.class);
        // Position 2 picks the third school in the spinner; the later() call lets its selection
        // handling finish before the grid is tapped.
        home.schoolSpinner.setSelection(2);
        later();
        GridView grid = home.gridView;
        // item is both the adapter position and the row id passed to the grid's item click
        // listener.
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
        return next(home, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda can't
        // assign a local variable.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Robolectric doesn't start the next activity by itself, so it is built from the captured
        // intent and taken through its setup.
        T opened = Robolectric.buildActivity(screen, started[0]).setup().get();
        later();
        return opened;
    }

    private static void selectClass(Spinner spinner, String name) {
        // Waits until the server's class list holds the name, since the spinner fills only after
        // the reply arrives.
        waitFor(() -> indexOf(spinner, name) >= 0);
        select(spinner, name);
    }

    private static void select(Spinner spinner, String name) {
        // Idling before and after setSelection lets pending work finish and the item-selected
        // listener run.
        later();
        spinner.setSelection(indexOf(spinner, name));
        later();
    }

    private static int indexOf(Spinner spinner, String name) {
        // The adapter null check in the loop condition makes a spinner without an adapter give -1.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the calendar's cell of the given day. */
    private static void tap(View calendar, LocalDate day) {
        DayCellView cell = cellOf(calendar, day);
        // A null cell means the day isn't on the shown month; the test then fails here instead of
        // tapping nothing.
        assertNotNull("no cell for " + day, cell);
        cell.performClick();
        later();
    }

    /** Taps the calendar's "next month" arrow. */
    private static void nextMonth(ViewGroup calendar) {
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        later();
    }

    private static DayCellView cellOf(View view, LocalDate day) {
        if (view instanceof DayCellView) {
            Calendar date = ((DayCellView) view).getDate();
            // The cell's date is formatted as yyyy-MM-dd to compare with LocalDate.toString().
            // Cells with no day give null.
            return date != null && new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()).equals(day.toString())
                    ? (DayCellView) view : null;
        }
        // A depth-first search of the view tree that returns the first matching cell.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DayCellView cell = cellOf(((ViewGroup) view).getChildAt(i), day);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    /** Lets some seconds pass on the main looper's clock, as between a user's steps. */
    private static void later() {
        // Six seconds on the looper's clock also runs tasks posted with delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dmy(LocalDate date) {
        // Day, month and year with day and month zero-padded. For example, day 5 of month 3 gives
        // "05-03-" followed by the four-digit year.
        return String.format("%02d-%02d-%d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
    }
}
