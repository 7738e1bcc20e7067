/*
 * Handles the server's reply to the class list request for TestPreviewOverAllClassActivity. A
 * reply holding JSON objects fills the activity's classNames and classEntries lists from each
 * object's "class_name" and "id", preselects the first class id and refreshes the class adapter.
 * An empty array closes the screen. A failed request, a reply with no object, or a parse error
 * closes the progress dialog and shows a toast.
 */
package app.testmarks;

import android.widget.Toast;

import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

import app.callbacks.ExceptionLogger;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import app.util.text.StringBuilderHelper;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListResponseHandler extends TextHttpResponseHandler {
    public final TestPreviewOverAllClassActivity activity;

    public ClassListResponseHandler(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // log and show something
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String message = "";
        // The "[]" and "{" checks below test jsonResponse, but the array is parsed from
        // responseString.
        String jsonResponse = LogHelper.logAndConcat(message, statusCode, activity.logTag, message, responseString);
        StringLogUtil.log(message, jsonResponse, activity.logTag);

        try {
            // Only the exact text "[]" counts as empty. A body such as "[ ]" has no "{" and gets
            // the generic error toast.
            if (jsonResponse.equals("[]")) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "No Class Found.", Toast.LENGTH_SHORT).show();
                // With no class to choose from, the screen is closed instead of being left blank.
                activity.finish();
            } else {
                // Requiring a "{" before parsing rejects bodies that hold no object, such as a
                // bare error message.
                if (jsonResponse.contains("{")) {
                    JSONArray serverResponse = new JSONArray(responseString);
                    // Both lists are cleared together so that index i in classNames and
                    // classEntries refers to the same class.
                    activity.classNames.clear();
                    activity.classEntries.clear();

                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject obj = serverResponse.getJSONObject(i);
                        activity.classNames.add(obj.getString("class_name"));
                        activity.classEntries.add(obj.getString("id"));
                    }

                    // The first class's id becomes the default, so ClassSpinnerListener's subject
                    // request has a class id before the user picks one.
                    activity.selectedClassId = String.valueOf(activity.classEntries.get(0));
                    activity.classAdapter.notifyDataSetChanged();
                } else {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Lands here when the body is not a JSON array or an object lacks "class_name" or
            // "id"; getString throws on a missing key.
            String LOGTAG = activity.logTag;
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), LOGTAG);
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
