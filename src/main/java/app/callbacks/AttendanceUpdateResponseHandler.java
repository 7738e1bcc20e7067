package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AttendanceEntryActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AttendanceUpdateResponseHandler extends TextHttpResponseHandler {

    private final AttendanceEntryActivity activity;
    private final String studentId;
    private final int status;
    private final String date;
    private final String remarks;

    public AttendanceUpdateResponseHandler(AttendanceEntryActivity activity, String studentId, int status, String date, String remarks) {
        this.activity = activity;
        this.studentId = studentId;
        this.status = status;
        this.date = date;
        this.remarks = remarks;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        //Response Success
        Log.i(activity.logTag, statusCode + "");
        String res = "" + s;
        Log.i(activity.logTag, res);
        try {
            if (res.equals("Attendance Data Updated")) {
                activity.attendanceDatabase.updateAttendance(studentId, status, date, remarks);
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
