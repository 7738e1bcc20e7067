/*
 * Loads classes for the student screen and then triggers its student list load. The parallel
 * classNames and classIds lists are cleared and refilled in matching order, and the class adapter
 * is told that the data changed. An empty array closes the screen; network failures and replies
 * with no object dismiss the progress dialog and show a toast.
 */
package app.callbacks;

import android.widget.Toast;

import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.StudentActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentClassesTextHandler extends TextHttpResponseHandler {
    public final StudentActivity studentActivity;

    public StudentClassesTextHandler(StudentActivity studentActivity) {
        this.studentActivity = studentActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("", i, this.studentActivity.logTag);
        StringLogUtil.log("", str, this.studentActivity.logTag);
        this.studentActivity.progressDialog.dismiss();
        Toast.makeText(this.studentActivity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        String response = LogHelper.logAndConcat("", i, this.studentActivity.logTag, "", str);
        StringLogUtil.log("", response, this.studentActivity.logTag);
        try {
            // An exact [] reply closes the screen after the toast; it is matched before the brace
            // test, so it is never parsed.
            if (response.equals("[]")) {
                this.studentActivity.progressDialog.dismiss();
                Toast.makeText(this.studentActivity, "No Class Found.", Toast.LENGTH_SHORT).show();
                this.studentActivity.finish();
            } else if (response.contains("{")) {
                JSONArray jSONArray = new JSONArray(str);
                this.studentActivity.classNames.clear();
                // Both lists are emptied together so that positions keep lining up between names
                // and ids.
                this.studentActivity.classIds.clear();
                for (int index = 0; index < jSONArray.length(); index++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                    this.studentActivity.classNames.add(jSONObject.getString("class_name"));
                    this.studentActivity.classIds.add(jSONObject.getString("id"));
                }
                // The progress dialog is left showing on this path, and loadStudents runs next
                // with the refreshed class lists.
                this.studentActivity.classAdapter.notifyDataSetChanged();
                this.studentActivity.loadStudents();
            } else {
                this.studentActivity.progressDialog.dismiss();
                Toast.makeText(this.studentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // JSON parse errors and missing class_name or id keys end here; the lists may then
            // hold only part of the reply.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), this.studentActivity.logTag);
            this.studentActivity.progressDialog.dismiss();
            Toast.makeText(this.studentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
