/*
 * Starts a date-wise feedback search for the class chosen in FeedbacksListActivity. It requires a
 * picked start date and an available network. It turns a single day into a one-day range, posts
 * case, type, class_id and both dates, and hands the reply and a non-cancelable progress dialog to
 * AttendanceFeedbackJsonHandler.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import app.prefs.DateUtils;

import valnoto.schoolapp.Activities.FeedbacksListActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FeedbackSearchClickListener implements View.OnClickListener {
    public final FeedbacksListActivity activity;

    public FeedbackSearchClickListener(FeedbacksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a start date there is nothing to search.
        if (activity.selectedStartDate.equals("")) {
            Toast.makeText(activity, "Select atleast 1 date", Toast.LENGTH_SHORT).show();
            return;
        }

        if (DateUtils.isNetworkAvailable(activity)) {
            if (activity.selectedEndDate.equals("")) {
                // The copied end date is written back to the activity, so it stays set until the
                // class changes or a new pick arrives.
                activity.selectedEndDate = activity.selectedStartDate;
            }
            activity.noDataView.setVisibility(View.GONE);
            RequestParams requestParams = new RequestParams();
            requestParams.add("case", "getfeedbackdatewise");

            requestParams.add("type", activity.type);
            // selectedIndex is the position stored by the class selection listener, and it is used
            // here as an index into classIds.
            requestParams.add("class_id", "" + activity.classIds.get(activity.selectedIndex));
            requestParams.add("startdate", activity.selectedStartDate);
            requestParams.add("enddate", activity.selectedEndDate);

            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Fetching Feedbacks Of Selected Dates");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // The timeout is given in milliseconds, so the request may wait up to 90 seconds.
            asyncHttpClient.setTimeout(90000);
            asyncHttpClient.post("https://school.example/api.php", requestParams,
                    new AttendanceFeedbackJsonHandler(activity, progressDialog));

            // This toast appears as soon as the request is queued, before any reply comes back.
            Toast.makeText(activity, "Request server for feedback data.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
