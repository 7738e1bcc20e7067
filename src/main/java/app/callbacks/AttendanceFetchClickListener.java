/*
 * Handles the fetch button on the attendance screen. After a debounce and input checks, it posts a
 * getattendancedatewise request with the type, class id and date range, shows a progress dialog
 * that cannot be cancelled, and hands both to AttendanceFetchHandler, which receives the response.
 * It reads selectedStartDate and selectedEndDate, which AttendanceDatePickerListener sets, and
 * positionSelected, which AttendanceClassSelectListener sets. It also replaces attendanceList with
 * an empty list before each request.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.prefs.DateUtils;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class AttendanceFetchClickListener implements View.OnClickListener {

    private final ShowAttendanceActivity activity;

    public AttendanceFetchClickListener(ShowAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clicks that come within 5000 ms of the last accepted click are ignored. For example, a
        // click 3 s after the last one does nothing and does not restart the window, because
        // mLastClickTime is updated only once a click passes this check.
        if (SystemClock.elapsedRealtime() - activity.mLastClickTime < 5000) {
            return;
        }
        activity.mLastClickTime = SystemClock.elapsedRealtime();

        if (activity.selectedStartDate.equals("")) {

            Toast.makeText(activity, "Select atleast 1 date", Toast.LENGTH_SHORT).show();

        } else {

            if (DateUtils.isNetworkAvailable(activity)) {

                // A single-day selection leaves the end date empty, so it is set equal to the
                // start date and the server always receives both dates.
                if (activity.selectedEndDate.equals("")) {
                    activity.selectedEndDate = activity.selectedStartDate;
                }

                activity.noDataTV.setVisibility(View.GONE);
                activity.pieChart.setVisibility(View.GONE);
                activity.resultant.setVisibility(View.GONE);

                RequestParams params = new RequestParams();
                params.add("case", "getattendancedatewise");
                // The builder returned here gets the selected class id appended, and the result
                // becomes the class_id value.
                StringBuilder builder = ParamsAppender.addParamAndBuild(params, "type", activity.type,
                        "");
                params.add("class_id", builder.append(activity.classList.get(activity.positionSelected)).toString());
                params.add("startdate", activity.selectedStartDate);
                params.add("enddate", activity.selectedEndDate);

                activity.attendanceList = new ArrayList<>();

                boolean cancelable = false;
                ProgressDialog progressDialog = new ProgressDialog(activity);

                progressDialog.setMessage("Fetching Attendance");
                progressDialog.setCancelable(cancelable);

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                AsyncHttpClient client = new AsyncHttpClient();
                // A timeout of 90000 ms, that is 90 seconds, for the attendance request.
                client.setTimeout(90000);
                client.post("https://attendance-server.example/api.php", params, new AttendanceFetchHandler(activity, progressDialog));

                Toast.makeText(activity, "Request server for attendance data.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(activity, "Connect to internet", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
