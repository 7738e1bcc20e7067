/*
 * Handles the server's reply to a student delete request, showing a toast on the adapter's
 * activity and dismissing the progress dialog it was given on every path. The body is combined
 * with the status code by LogHelper.logAndConcat, and the result is checked for known phrases. A
 * confirmed deletion also finishes the activity.
 */
package app.admin.list;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.callbacks.ExceptionLogger;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import app.util.text.StringBuilderHelper;

public class StudentDeleteResponseHandler extends TextHttpResponseHandler {
    public final StudentListAdapter2 studentAdapter;
    public final ProgressDialog progressDialog;
    public StudentDeleteResponseHandler(StudentListAdapter2 studentAdapter, ProgressDialog progressDialog) {
        this.studentAdapter = studentAdapter;
        this.progressDialog = progressDialog;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

        // With the async client this runs on network errors and on non-2xx statuses. A null body
        // is logged as "null".
        Log.i("=-=-=-=-",""+statusCode);
        Log.i("=-=-=-=-",""+res);
        progressDialog.dismiss();
        Toast.makeText(studentAdapter.activity, "Server Down", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String res) {

        String logString = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "",
                res);
        StringLogUtil.log("", logString, "=-=-=-=-");

        try {

            // These are substring checks on the combined log string. "Student Data Not Deleted"
            // does not contain "Student Data Deleted", so a refusal falls to the next branch.
            if(logString.contains("Student Data Deleted")) {
                Toast.makeText(studentAdapter.activity, "Student Deleted", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Closes the hosting activity instead of changing students in this adapter.
                studentAdapter.activity.finish();
            }
            else if (logString.contains("Data Not Deleted")) {
                Toast.makeText(studentAdapter.activity, "Student Not Deleted, try later", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(studentAdapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e) {
            // Any exception thrown while toasting or finishing ends here. The dialog is dismissed
            // again so it cannot stay on screen.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-");
            progressDialog.dismiss();
            Toast.makeText(studentAdapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
