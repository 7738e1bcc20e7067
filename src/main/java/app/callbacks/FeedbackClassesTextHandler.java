/*
 * Loads the class list for the feedback list screen from a text reply, fills its parallel
 * classNames and classIds lists and then refreshes the spinner adapter. Every outcome cancels the
 * progress dialog. A network failure or an empty array closes the screen, while other replies
 * without an object only show an error toast.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.FeedbacksListActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackClassesTextHandler extends TextHttpResponseHandler {

    public final FeedbacksListActivity feedbackActivity;
    public final ProgressDialog progressDialog;

    public FeedbackClassesTextHandler(FeedbacksListActivity feedbacksListActivity, ProgressDialog progressDialog) {
        this.feedbackActivity = feedbacksListActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("", i, this.feedbackActivity.logTag);
        StringLogUtil.log("", str, this.feedbackActivity.logTag);
        // A network failure closes the screen outright, unlike the error paths in onSuccess, which
        // leave it open.
        this.progressDialog.cancel();
        this.feedbackActivity.finish();
        Toast.makeText(this.feedbackActivity, "Internet Is Slow", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        // logAndConcat logs the status and returns the body unchanged, except that a null body
        // becomes the text null.
        String response = LogHelper.logAndConcat("", i, this.feedbackActivity.logTag, "", str);
        StringLogUtil.log("", response, this.feedbackActivity.logTag);
        try {
            // An exact [] match is the empty-list case; any reply that contains a brace is treated
            // as an array of class objects.
            if (response.equals("[]")) {
                this.feedbackActivity.finish();
                Toast.makeText(this.feedbackActivity, "No Classes Found In This School", Toast.LENGTH_SHORT).show();
                this.progressDialog.cancel();
            } else if (response.contains("{")) {
                JSONArray jSONArray = new JSONArray(str);
                // Names and ids are appended at the same positions, so index k in one list matches
                // index k in the other; the lists are not cleared first.
                for (int index = 0; index < jSONArray.length(); index++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                    this.feedbackActivity.classNames.add(jSONObject.getString("class_name"));
                    this.feedbackActivity.classIds.add(jSONObject.getString("id"));
                }
                this.feedbackActivity.spinnerAdapter.notifyDataSetChanged();
                this.progressDialog.cancel();
            } else {
                this.progressDialog.cancel();
                Toast.makeText(this.feedbackActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Malformed JSON or a missing class_name or id key ends up here, and any entries added
            // before the failure stay in the lists.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), this.feedbackActivity.logTag);
            this.progressDialog.cancel();
            Toast.makeText(this.feedbackActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
