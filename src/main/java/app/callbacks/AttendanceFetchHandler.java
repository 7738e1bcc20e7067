/*
 * Handles the JSON reply to an attendance request for ShowAttendanceActivity, writing the results
 * straight into that activity's public fields and views. onSuccess parses the "Attendance" records
 * into attendanceList. It then shows either the pie chart and details button or the no-data label,
 * and moves the picked start and end dates into startDate and endDate. Both onFailure overloads
 * end in the text-body one, which hides the chart, clears every date field, resets the calendar
 * and shows a toast. The progress dialog passed in is dismissed on every path, including parse
 * errors.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.prefs.DateUtils;
import app.school.common.AttendanceRecord;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceFetchHandler extends JsonHttpResponseHandler{
    public final ShowAttendanceActivity activity;
    public final ProgressDialog progressDialog;

    public AttendanceFetchHandler(ShowAttendanceActivity activity, ProgressDialog progressDialog){
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        IntLogUtil.log("", statusCode, activity.logTag);
        // attendanceJson receives the whole response text, which is logged on the next line.
        activity.attendanceJson = response.toString();
        Log.i(activity.logTag, "JSON\n" + activity.attendanceJson);
        try {
            // Both "Attendance" and a non-empty "Total" array must be present. Otherwise this
            // throws to the outer catch, which handles it as a failed request.
            JSONArray studentsJson = response.getJSONArray("Attendance");
            JSONObject totalObj = response.getJSONArray("Total").getJSONObject(0);
            // The calendar selection is cleared only after both arrays have parsed, and before any
            // record is read.
            activity.calendarView.resetAllSelectedViews();
            // This is kept as the raw string from the first "Total" entry, and it is set even when
            // "Attendance" is empty.
            activity.grandTotalStudents = totalObj.getString("GrandTotalStudents");

            try {
                // An empty array shows only the no-data label. The date display and date promotion
                // below still run.
                if (studentsJson.length() == 0) {
                    activity.noDataTV.setVisibility(View.VISIBLE);
                    activity.pieChart.setVisibility(View.GONE);
                    activity.resultant.setVisibility(View.GONE);
                    activity.detailsButton.setVisibility(View.GONE);
                    progressDialog.dismiss();
                } else {
                    // Every listed key must be present in each record. A missing key throws into
                    // the inner catch, and the records added before it stay in attendanceList.
                    for (int i = 0; i < studentsJson.length(); i++) {
                        JSONObject recordJson = studentsJson.getJSONObject(i);
                        AttendanceRecord record = new AttendanceRecord(recordJson.getString("id"), recordJson.getString("student_ids"),
                                recordJson.getString("teacher_id"), recordJson.getString("class_id"),
                                recordJson.getString("type"), recordJson.getString("date"),
                                recordJson.getString("total_students"), recordJson.getString("total_present"),
                                recordJson.getString("daily_feedback"), recordJson.getString("time_date"));
                        record.teacherLabel = "Teacher: " + recordJson.getString("name");
                        record.classLabel = "Class: " + recordJson.getString("class_name");
                        // These two views are overwritten on every pass, so they end up showing
                        // the last record's teacher and class.
                        activity.teacherNameTV.setText("" + record.teacherLabel);
                        activity.classNameTV.setText("" + record.classLabel);
                        // Records are appended, so attendanceList still holds whatever it had
                        // before this response.
                        activity.attendanceList.add(record);
                    }
                    if (activity.attendanceList.size() == 0) {
                        activity.pieChart.setVisibility(View.GONE);
                        activity.resultant.setVisibility(View.GONE);
                    } else {
                        activity.pieChart.setVisibility(View.VISIBLE);
                        activity.resultant.setVisibility(View.VISIBLE);
                        activity.detailsButton.setVisibility(View.VISIBLE);
                        // The chart is built only after all records are in the list and the chart
                        // views are visible.
                        ShowAttendanceActivity.setupPieChart(activity);
                    }

                    progressDialog.dismiss();
                }
                // The picked dates move to startDate/endDate and are emptied so the next pick
                // starts blank.
                activity.startEndDatesTV.setText("Date : " + DateUtils.formatDate(activity.selectedStartDate) + " - " + DateUtils.formatDate(activity.selectedEndDate));
                activity.startDate = activity.selectedStartDate;
                activity.endDate = activity.selectedEndDate;
                activity.selectedStartDate = activity.selectedEndDate = "";
            } catch (Exception e) {
                // This catch covers record parsing and the date display. It hides the chart and
                // summary and clears all four date fields, but it does not reset the calendar or
                // show a toast.
                Log.i(activity.logTag, "Error " + e.toString());
                progressDialog.dismiss();
                activity.pieChart.setVisibility(View.GONE);
                activity.startDate = "";
                activity.endDate = "";
                activity.selectedStartDate = "";
                activity.selectedEndDate = "";
                activity.resultant.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The whole JSON text goes in as the body. A reply that lacks either array is
            // therefore logged and reported as "Server Down" even though the server answered.
            onFailure(statusCode, headers, response.toString(), e);
        }
    }

    /**
     * Clears the same state as the inner catch, also calls calendarView.resetAllSelectedViews(), then reports the
     * server as down.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        IntLogUtil.log("Here Fail ", statusCode, activity.logTag);
        StringLogUtil.log("Here Fail ", responseString, activity.logTag);
        progressDialog.dismiss();
        activity.resultant.setVisibility(View.GONE);
        activity.calendarView.resetAllSelectedViews();
        activity.selectedStartDate = "";
        activity.selectedEndDate = "";
        activity.pieChart.setVisibility(View.GONE);
        activity.startDate = "";
        activity.endDate = "";
        Toast.makeText(activity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    /** A timeout, a dropped connection or an error status with a JSON body: handled as above. */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
