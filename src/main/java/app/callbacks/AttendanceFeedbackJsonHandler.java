/*
 * Handles the reply to a feedback search started from the feedback list screen and writes the
 * results back into that screen's public fields. A JSON array reply moves the chosen start and end
 * dates into the search fields and clears the chosen ones. It then either shows the no-data view
 * or opens the details screen with the raw JSON, the dates and the selected class. Network
 * failures clear all four date fields and the calendar selection, so the next search starts from
 * nothing.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.FeedbacksListActivity;
import valnoto.schoolapp.Activities.ShowAttendanceFeedbackDetailsActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceFeedbackJsonHandler extends JsonHttpResponseHandler {
    public final FeedbacksListActivity feedbackActivity;
    public final ProgressDialog progressDialog;

    public AttendanceFeedbackJsonHandler(FeedbacksListActivity feedbacksListActivity, ProgressDialog progressDialog) {
        this.feedbackActivity = feedbacksListActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("Here Fail ", i, this.feedbackActivity.logTag);
        StringLogUtil.log("Here Fail ", str, this.feedbackActivity.logTag);
        this.progressDialog.dismiss();
        this.feedbackActivity.calendarView.resetAllSelectedViews();
        this.feedbackActivity.selectedStartDate = "";
        this.feedbackActivity.selectedEndDate = "";
        this.feedbackActivity.searchStartDate = "";
        this.feedbackActivity.searchEndDate = "";
        Toast.makeText(this.feedbackActivity, "Internet Too Slow", Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes JSON error bodies to the string overload, so both failure kinds reset the screen the
     * same way; a null body becomes the text null through String.valueOf.
     */
    @Override
    public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
        onFailure(i, headerArr, String.valueOf(jSONObject), th);
    }

    /**
     * A reply that is not a JSON array only clears the calendar selection; the date fields and the
     * progress dialog are left as they are.
     */
    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        IntLogUtil.log("Here Success ", i, this.feedbackActivity.logTag);
        this.feedbackActivity.calendarView.resetAllSelectedViews();
        StringLogUtil.log("Here Success", "" + str, this.feedbackActivity.logTag);
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, JSONArray jSONArray) {
        super.onSuccess(i, headerArr, jSONArray);
        IntLogUtil.log("", i, this.feedbackActivity.logTag);
        this.feedbackActivity.feedbackJson = jSONArray.toString();
        Log.i(this.feedbackActivity.logTag, StringBuilderHelper.newBuilder("json = \n").append(this.feedbackActivity.feedbackJson).toString());
        try {
            this.feedbackActivity.calendarView.resetAllSelectedViews();
            try {
                // The dates are copied before they are cleared because the intent extras below
                // read the search fields; swapping these steps would send empty dates.
                this.feedbackActivity.searchStartDate = this.feedbackActivity.selectedStartDate;
                this.feedbackActivity.searchEndDate = this.feedbackActivity.selectedEndDate;
                this.feedbackActivity.selectedStartDate = "";
                this.feedbackActivity.selectedEndDate = "";
                // An empty array is a valid reply with no rows, so the details screen opens only
                // when there is at least one entry.
                if (jSONArray.length() == 0) {
                    this.feedbackActivity.noDataView.setVisibility(View.VISIBLE);
                    Toast.makeText(this.feedbackActivity, "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this.feedbackActivity, ShowAttendanceFeedbackDetailsActivity.class);
                    intent.putExtra("data", this.feedbackActivity.feedbackJson);
                    intent.putExtra("from", "feedback");
                    intent.putExtra("start", this.feedbackActivity.searchStartDate);
                    intent.putExtra("end", this.feedbackActivity.searchEndDate);
                    // selectedIndex must be a valid position in both classNames and classIds,
                    // which are filled in the same order; the empty-string prefix turns each entry
                    // into a String.
                    intent.putExtra("class_name", "" + this.feedbackActivity.classNames.get(this.feedbackActivity.selectedIndex));
                    intent.putExtra("class_id", "" + this.feedbackActivity.classIds.get(this.feedbackActivity.selectedIndex));
                    this.feedbackActivity.startActivity(intent);
                }
                this.progressDialog.dismiss();
            } catch (Exception e) {
                // Any failure while reading state or launching the details screen resets every
                // date field, which matches the network failure path.
                Log.i(this.feedbackActivity.logTag, "Error " + e.toString());
                this.progressDialog.dismiss();
                this.feedbackActivity.searchStartDate = "";
                this.feedbackActivity.searchEndDate = "";
                this.feedbackActivity.selectedStartDate = "";
                this.feedbackActivity.selectedEndDate = "";
                Toast.makeText(this.feedbackActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Reached only if clearing the calendar selection throws, because everything after it
            // has its own handler.
            ex.printStackTrace();
        }

    }
}
