/*
 * Handles each server reply while AttendanceEntryActivity uploads its pending attendanceRecords
 * one request at a time. A reply of exactly "Attendance Data Inserted" marks the record at
 * recordIndex as uploaded in the local database. It then either advances the index and starts the
 * next upload or, after the last record, closes the screen.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AttendanceEntryActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AttendanceUploadResponseHandler extends TextHttpResponseHandler {

    private final AttendanceEntryActivity activity;

    public AttendanceUploadResponseHandler(AttendanceEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        //Response Success
        Log.i(activity.logTag, statusCode + "");
        String res = "" + s;
        Log.i(activity.logTag, res);
        try {
            if (res.equals("Attendance Data Inserted")) {
                activity.attendanceDatabase
                        .markAttendanceUploaded(activity.attendanceRecords
                                .get(activity.recordIndex).id);
                // Example with three records: replies for index 0 and 1 advance the index and call
                // uploadAttendance again; at index 2, which equals size - 1, the dialog closes and
                // the activity finishes.
                if (activity.recordIndex < activity.attendanceRecords
                        .size() - 1) {
                    activity.recordIndex++;
                    // Upload the next pending record
                    AttendanceEntryActivity.uploadAttendance(activity);
                } else {

                    activity.progressDialog.dismiss();
                    activity.finish();
                    Toast.makeText(activity, "Attendance Uploaded",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (res.contains("Attendace Not Inserted")) {
                // Any reply other than the exact success text stops the chain here, so records
                // after recordIndex stay unmarked in the local database.
                activity.progressDialog.dismiss();
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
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
