/*
 * Fills ShowAttendanceActivity's class lists from a text reply holding a JSON array of classes.
 * Each object adds its "class_name" to classNames and its "id" to classList, and then the adapter
 * is told to refresh. An empty array "[]" finishes the activity. A body without objects, a parse
 * error or a failed request cancels the progress dialog and shows a toast.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListTextHandler extends TextHttpResponseHandler {
    public final ShowAttendanceActivity activity;
    public final ProgressDialog progressDialog;

    public ClassListTextHandler(ShowAttendanceActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);
        progressDialog.cancel();
        Toast.makeText(activity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The checks below test temp, the value returned here, while the parsing uses
        // responseString directly.
        String temp = LogHelper.logAndConcat("", statusCode, activity.logTag, "", responseString);
        StringLogUtil.log("", temp, activity.logTag);

        try {
            if (temp.equals("[]")) {
                // With no classes the activity is finished before the dialog is cancelled, and no
                // toast is shown.
                activity.finish();
                progressDialog.cancel();
                return;
            }
            // A body containing no "{" holds no objects: it is not parsed and counts as a failure.
            if (temp.contains("{")) {
                JSONArray cList = new JSONArray(responseString);
                JSONObject classObj;
                for (int i = 0; i < cList.length(); i++) {
                    classObj = cList.getJSONObject(i);
                    // classNames and classList grow together, so the same index in each refers to
                    // one class. A missing key throws to the catch after the earlier classes were
                    // already added.
                    activity.classNames.add(classObj.getString("class_name"));
                    activity.classList.add(classObj.getString("id"));
                }
                activity.classesAdapter.notifyDataSetChanged(); //REFRESH UI
                progressDialog.cancel();
            } else {
                progressDialog.cancel();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error "), activity.logTag);
            progressDialog.cancel();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
