/*
 * Starts a search for one student's attendance over the dates chosen on SearchStudentActivity. It
 * requires a start date and a network connection and fills in a missing end date. It then posts
 * the student id, class id and date range through a client from HttpClientFactory, with
 * StudentAttendanceResponseHandler handling the reply.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.SearchStudentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.prefs.DateUtils;

public class SearchStudentClickListener implements View.OnClickListener {

    private final SearchStudentActivity activity;

    public SearchStudentClickListener(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.startDate.equals("")) {
            Toast.makeText(activity, "Select atleast 1 date", Toast.LENGTH_SHORT).show();
        } else {
            final boolean isInternetConnected = DateUtils.isNetworkAvailable(activity);
            if (isInternetConnected) {
                // A single chosen day becomes a one-day range: endDate takes the startDate value.
                if (activity.endDate.equals(""))
                    activity.endDate = activity.startDate;
                // The range is copied into the search fields before the calendar selection is
                // reset.
                activity.searchStartDate = activity.startDate;
                activity.searchEndDate = activity.endDate;
                activity.calendarView.resetAllSelectedViews();
                activity.attendanceList.setVisibility(View.GONE);
                RequestParams params = new RequestParams();
                params.add("case", "getattendanceofstudent");
                // -1 means no student is selected; the progress dialog is shown only once a
                // request is actually about to be sent.
                if (activity.selectedStudentIndex == -1) {
                    Toast.makeText(activity, "No Student Selected", Toast.LENGTH_SHORT).show();
                } else {
                    activity.progressDialog.setMessage("Loading Attendance");
                    activity.progressDialog.show();
                    params.add("student_id", activity.studentIds.get(activity.selectedStudentIndex) + "");
                    params.add("class_id", activity.classIds.get(activity.selectedClassIndex) + "");
                    params.add("startdate", activity.startDate);
                    params.add("enddate", activity.endDate);
                    // 90 * 1000 gives a timeout of 90 seconds in milliseconds; the factory also
                    // logs the params.
                    AsyncHttpClient client = HttpClientFactory.createClient(params, activity.logTag, 90 * 1000);
                    client.post("https://attendance-server.example/api.php", params, new StudentAttendanceResponseHandler(activity));
                }

            } else {
                Toast.makeText(activity, "Connect to internet", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
