/*
 * Lets the user pick a date and then creates a new test for the selected subject and test type on
 * TestHomeActivity. The dialog starts on today's date. On a pick, a TestItem is built from the
 * "teacher" JSON and "user_id" in the "MyData" preferences plus the activity's selections, stored
 * through dbHelper, and the test list is reloaded into a new adapter. Any exception while building
 * or saving is logged under the activity's logTag and shown as a toast, and the list is left
 * unchanged.
 */
package app.testmarks;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.TestHomeActivity;

import app.admin.list.TestHomeAdapter;
import app.prefs.DateUtils;
import app.school.common.Teacher;
import app.school.common.TestItem;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeDateClickListener implements View.OnClickListener {
    public final TestHomeActivity activity;

    public HomeDateClickListener(TestHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This calendar only supplies the dialog's starting year, month and day.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    Calendar mycal = Calendar.getInstance();
                    // monthOfYear is zero-based like Calendar.MONTH, so it is passed on unchanged.
                    // Picking day 5 of the third month gives monthOfYear 2, formatted later as
                    // yyyy-03-05.
                    mycal.set(year, monthOfYear, dayOfMonth);
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");

                    TestItem nItem = new TestItem();
                    Gson gsonHelper = new Gson();
                    SharedPreferences settings1 = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    settings1.edit();
                    // If no "teacher" entry is stored, Gson returns null for the empty string, and
                    // reading oTeacher.id below throws into the catch block.
                    Teacher oTeacher = gsonHelper.fromJson(settings1.getString("teacher", ""), Teacher.class);
                    SharedPreferences settings = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    settings.edit();
                    // A parse failure here or on the teacher id is caught below, logged and
                    // reported, so nothing is saved.
                    nItem.userId = Integer.parseInt(settings.getString("user_id", "63"));
                    nItem.subjectId = Integer.parseInt(activity.selectedSubjectId);
                    nItem.testType = activity.selectedTestType;
                    // The teacher id and type must be numeric strings, or parseInt throws and
                    // nothing is inserted.
                    nItem.teacherId = Integer.parseInt(oTeacher.id);
                    nItem.type = Integer.parseInt(oTeacher.type);
                    // count is the number of stored tests of this subject and period before this
                    // save.
                    nItem.count = activity.dbHelper.getTestTypes(activity.selectedSubjectId, activity.selectedTestType).size();
                    // A new test starts as not uploaded, not deleted, with no retries and sync
                    // status 0.
                    nItem.isUploaded = 0;
                    nItem.isDeleted = 0;
                    nItem.timeDate = DateUtils.getCurrentDate();
                    nItem.retryCount = 0;
                    nItem.syncStatus = 0;
                    nItem.testDate = outputFormatter.format(mycal.getTime());
                    // firstTimeEntry stays true until MarksSubmitClickListener saves marks for
                    // this test and sets it to false.
                    nItem.firstTimeEntry = true;
                    activity.dbHelper.insertTestType(nItem);
                    // After the save, the adapter is recreated from the subject at selectedSubjectIndex.
                    activity.tests = activity.dbHelper.getTestTypes(activity.selectedSubjectId, activity.selectedTestType);
                    // selectedSubjectIndex must be a valid index into subjects, or get throws and
                    // the toast is shown after the insert has already happened.
                    TestHomeAdapter itemAdapter = new TestHomeAdapter(activity, activity.tests, activity.subjects.get(activity.selectedSubjectIndex).rollNumber);
                    activity.testListView.setAdapter(itemAdapter);

                } catch (Exception e) {
                    // Only e.toString() is logged, so the stack trace is not written.
                    Log.i(activity.logTag, e.toString());
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

}
