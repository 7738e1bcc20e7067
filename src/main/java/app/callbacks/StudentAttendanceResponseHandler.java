/*
 * Handles the reply to a student attendance search. A JSON object with a non-empty PresentDates
 * array is stored on the activity and sent, with the start and end dates, to
 * SearchStudentDetailActivity. An empty array clears the dates and shows a no-attendance message
 * in messageView. Failures, replies without a brace and parse errors dismiss the progress dialog
 * and show a toast.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.Activities.SearchStudentActivity;
import valnoto.schoolapp.Activities.SearchStudentDetailActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendanceResponseHandler extends TextHttpResponseHandler {

    private final SearchStudentActivity activity;

    public StudentAttendanceResponseHandler(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);

        activity.progressDialog.dismiss();

        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {


        String tag = activity.logTag;

        String result = LogHelper.logAndConcat("", statusCode, tag, "", responseString);
        StringLogUtil.log("", result, tag);

        try {
            // The brace check and the stored JSON use the logAndConcat result, while JSONObject
            // parses the raw responseString.
            if (result.contains("{")) {

                JSONObject object = new JSONObject(responseString);

                // getJSONArray throws when PresentDates is missing, so such a reply reaches the
                // catch block.
                JSONArray jsonArray = object.getJSONArray("PresentDates");

                if (jsonArray.length() > 0) {
                    // attendanceJson keeps the last reply that had dates on the activity, as well
                    // as sending it as the json extra.
                    activity.attendanceJson = result;

                    Intent detailIntent = new Intent(activity, SearchStudentDetailActivity.class);
                    detailIntent.putExtra("json", activity.attendanceJson);
                    detailIntent.putExtra("start", activity.startDate);
                    detailIntent.putExtra("end", activity.endDate);

                    activity.messageView.setVisibility(View.GONE);

                    activity.progressDialog.dismiss();
                    activity.startActivity(detailIntent);
                } else {
                    // On an empty result the stored start and end dates are cleared and the
                    // message view is shown instead of opening the detail screen.
                    activity.startDate = "";
                    activity.endDate = "";
                    activity.progressDialog.dismiss();
                    activity.messageView.setVisibility(View.VISIBLE);
                    activity.messageView.setText("No Students Attendance found in these dates");
                }
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), tag);
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
