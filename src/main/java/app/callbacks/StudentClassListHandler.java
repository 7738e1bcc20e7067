/*
 * Fills the class lists on the student search screen from the server. A reply of exactly [] means
 * there are no classes, so the user is told and the activity finishes. A JSON array of objects
 * replaces classNames and classIds in matching order, refreshes the class adapter and calls
 * loadStudents. Any other reply dismisses the dialog and shows an error toast.
 */
package app.callbacks;

import android.widget.Toast;

import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.Activities.SearchStudentActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentClassListHandler extends TextHttpResponseHandler {

    private final SearchStudentActivity activity;

    public StudentClassListHandler(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);

        activity.progressDialog.dismiss();

        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        String tag = activity.logTag;

        String result = LogHelper.logAndConcat("", statusCode, tag, "", responseString);
        StringLogUtil.log("", result, tag);

        try {
            // This is an exact string match, so [] with surrounding whitespace fails it, then
            // fails the brace check, and gets the generic error.
            if (result.equals("[]")) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "No Class Found.", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            if (result.contains("{")) {
                JSONArray jsonArray = new JSONArray(responseString);

                // Both lists are cleared together and filled in the same loop, so index i in
                // classNames and classIds always refers to the same class.
                activity.classNames.clear();
                activity.classIds.clear();

                for (int index=0;index<jsonArray.length();index++) {

                    JSONObject student = jsonArray.getJSONObject(index);
                    // Each object needs both class_name and id; a missing key throws and ends in
                    // the catch block, with the lists left partly filled.
                    activity.classNames.add(student.getString("class_name"));
                    activity.classIds.add(student.getString("id"));
                }

                // The progress dialog is not dismissed on this path, so it stays up while
                // loadStudents runs.
                activity.classAdapter.notifyDataSetChanged();
                activity.loadStudents();

            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), tag);
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
