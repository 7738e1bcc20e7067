/*
 * Handles the server's reply to a teacher delete request. It shows a toast on the adapter's
 * activity and, when the reply confirms deletion, asks the TeachersActivity to reload its
 * teachers. Every path dismisses the progress dialog. The body is combined with the status code by
 * LogHelper.logAndConcat, and the result is checked for known phrases.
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
import valnoto.schoolapp.Activities.TeachersActivity;

public class TeacherDeleteResponseHandler extends TextHttpResponseHandler {
    public final TeacherListAdapter teacherAdapter;
    public final ProgressDialog progressDialog;

    public TeacherDeleteResponseHandler(TeacherListAdapter teacherAdapter, ProgressDialog progressDialog) {
        this.teacherAdapter = teacherAdapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

        // With the async client this runs on network errors and on non-2xx statuses. A null body
        // is logged as "null".
        Log.i("=-=-=-=-",""+statusCode);
        Log.i("=-=-=-=-",""+res);
        progressDialog.dismiss();
        Toast.makeText(teacherAdapter.activity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String res) {

        String logString = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "",
                res);
        StringLogUtil.log("", logString, "=-=-=-=-");

        try {

            // Success requires the adapter's activity to be a TeachersActivity. Any other activity
            // makes the cast throw, and the catch below then shows "Something Went Wrong".
            if (logString.contains("Teacher Data Deleted")) {
                Toast.makeText(teacherAdapter.activity, "Teacher Deleted", Toast.LENGTH_SHORT).show();
                ((TeachersActivity) teacherAdapter.activity).loadTeachers();
            } else if (logString.contains("Data Not Deleted")) {
                Toast.makeText(teacherAdapter.activity, "Teacher Not Deleted, try later", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(teacherAdapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
            // A single dismiss covers all three branches. Unlike student deletion, the activity
            // stays open and reloads instead.
            progressDialog.dismiss();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-");
            progressDialog.dismiss();
            Toast.makeText(teacherAdapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
