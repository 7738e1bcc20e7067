/*
 * Loads classes for the subject screen and then its subject list. The classNames and classIds
 * lists are cleared and refilled in matching order, and the class adapter is notified. The
 * progress dialog is dismissed before loadSubjects is called. An empty array closes the screen,
 * while failures and replies without an object show a toast and keep it open.
 */
package app.callbacks;

import android.widget.Toast;

import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.SubjectsActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectClassesTextHandler extends TextHttpResponseHandler {
    public final SubjectsActivity subjectsActivity;

    public SubjectClassesTextHandler(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("", i, this.subjectsActivity.logTag);
        StringLogUtil.log("", str, this.subjectsActivity.logTag);
        this.subjectsActivity.progressDialog.dismiss();
        Toast.makeText(this.subjectsActivity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        String response = LogHelper.logAndConcat("", i, this.subjectsActivity.logTag, "", str);
        StringLogUtil.log("", response, this.subjectsActivity.logTag);
        try {
            // Exact [] is checked before the brace test, so an empty list never reaches the
            // parser.
            if (response.equals("[]")) {
                this.subjectsActivity.progressDialog.dismiss();
                Toast.makeText(this.subjectsActivity, "No Class Found.", Toast.LENGTH_SHORT).show();
                this.subjectsActivity.finish();
            } else if (response.contains("{")) {
                JSONArray jSONArray = new JSONArray(str);
                this.subjectsActivity.classNames.clear();
                // Both lists are emptied together so that positions keep lining up between names
                // and ids.
                this.subjectsActivity.classIds.clear();
                for (int index = 0; index < jSONArray.length(); index++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                    this.subjectsActivity.classNames.add(jSONObject.getString("class_name"));
                    this.subjectsActivity.classIds.add(jSONObject.getString("id"));
                }
                this.subjectsActivity.classesAdapter.notifyDataSetChanged();
                // Unlike the student screen, which leaves its dialog up while loading, this dialog
                // is dismissed before the follow-up load.
                this.subjectsActivity.progressDialog.dismiss();
                this.subjectsActivity.loadSubjects();
            } else {
                this.subjectsActivity.progressDialog.dismiss();
                Toast.makeText(this.subjectsActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key ends here, and some entries may already have been
            // added.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), this.subjectsActivity.logTag);
            this.subjectsActivity.progressDialog.dismiss();
            Toast.makeText(this.subjectsActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
