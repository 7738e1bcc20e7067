/*
 * Handles the plain-text reply to an attendance edit sent from AttendanceEntryActivity. The
 * student ids, present count, feedback and date given to the constructor are held so that, on a
 * confirmed update, the same change can be written to the local attendance database before the
 * screen closes.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AttendanceEntryActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AttendanceUpdateResponseHandler extends TextHttpResponseHandler {

    private final AttendanceEntryActivity activity;
    private final String studentIds;
    private final int presentCount;
    private final String feedback;
    private final String date;

    public AttendanceUpdateResponseHandler(AttendanceEntryActivity activity, String studentIds, int presentCount, String feedback, String date) {
        this.activity = activity;
        this.studentIds = studentIds;
        this.presentCount = presentCount;
        this.feedback = feedback;
        this.date = date;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        //Response Success
        Log.i(activity.logTag, statusCode + "");
        // Prefixing with an empty string turns a null body into "null", so the equals and contains
        // checks below never see null.
        String res = "" + s;
        Log.i(activity.logTag, res);
        try {
            // Only this exact text counts as success. The local row is changed only after the
            // server confirms, and any other reply leaves the local database as it was.
            if (res.equals("Attendance Data Updated")) {
                activity.attendanceDatabase.updateAttendance(studentIds, presentCount, feedback, date);
                activity.progressDialog.dismiss();
                activity.finish();
                Toast.makeText(activity, "Attendance Updated",
                        Toast.LENGTH_SHORT).show();
            } else if (res.contains("Attendance Data Not Updated")) {
                Toast.makeText(activity, "Attendance Not Updated",
                        Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // An exception from the local update or from closing the screen lands here. The dialog
            // closes, but the screen stays open and no toast is shown.
            Log.i(activity.logTag, "Error " + e.getMessage());
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        //Response Failure
        Log.i(activity.logTag, statusCode + "");
        Log.i(activity.logTag, "" + s);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Server Down", Toast.LENGTH_SHORT).show();
    }
}
