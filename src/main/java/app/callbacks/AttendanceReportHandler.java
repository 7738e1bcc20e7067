/*
 * Handles the JSON reply to an overall attendance report request made from
 * OverAllAttendanceActivity. On success it checks the Attendance and Students arrays. If both have
 * entries, it starts OverAllAttendanceChartActivity with the whole reply as a string plus the
 * activity's type, class name and date range. On failure it clears the calendar selection and both
 * dates, so a new range must be picked.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import valnoto.schoolapp.Activities.OverAllAttendanceActivity;
import valnoto.schoolapp.Activities.OverAllAttendanceChartActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AttendanceReportHandler extends JsonHttpResponseHandler {

    private final OverAllAttendanceActivity activity;
    private final ProgressDialog dialog;

    public AttendanceReportHandler(OverAllAttendanceActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        super.onSuccess(statusCode, headers, object);
        Log.i(activity.logTag, "" + statusCode);
        Log.i(activity.logTag, "JSON\n" + object.toString());
        // The dialog closes before any parsing, so it goes away on every success path, including
        // when parsing throws.
        dialog.dismiss();
        try {
            // An empty Attendance array is reported before Students is looked at. A missing key
            // makes getJSONArray throw a JSONException, which the catch only prints, so the user
            // then gets no message.
            if (object.getJSONArray("Attendance").length() == 0) {
                Toast.makeText(activity, "No Attendance Found", Toast.LENGTH_SHORT).show();
            } else if (object.getJSONArray("Students").length() == 0) {
                Toast.makeText(activity, "No Students Found", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, OverAllAttendanceChartActivity.class);
                intent.putExtra("data", object.toString());
                intent.putExtra("type", activity.type);
                intent.putExtra("class_name", activity.selectedClassName);
                intent.putExtra("start_date", activity.startDate);
                intent.putExtra("end_date", activity.endDate);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.i(activity.logTag, "Here Fail " + statusCode);
        Log.i(activity.logTag, "Here Fail " + responseString);
        dialog.dismiss();
        activity.calendarView.resetAllSelectedViews();
        activity.startDate = "";
        activity.endDate = "";
        Toast.makeText(activity, "Try Again Later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The JSON failure variant funnels into the string one; String.valueOf turns a null
        // errorResponse into the text "null" for logging.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
