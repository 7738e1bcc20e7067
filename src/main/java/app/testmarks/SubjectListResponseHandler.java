/*
 * Handles the reply to the "getsubjects" request sent by ClassSpinnerListener. subjectNames and
 * subjectIds are emptied and then refilled from each object's "subject_name" and "id". The first
 * id becomes selectedSubjectId, and the subject adapter is refreshed. An empty array leaves both
 * lists empty with selectedSubjectId set to "". Every path closes the progress dialog, but only if
 * it is still showing. Failed requests, bodies with no object and parse errors also show a toast.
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

public class SubjectListResponseHandler extends TextHttpResponseHandler {
    public final TestPreviewOverAllClassActivity activity;

    public SubjectListResponseHandler(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // log and show something
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);
        // The isShowing guard lets each path close the dialog without knowing whether another path
        // already did.
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String message = "";
        String jsonResponse = LogHelper.logAndConcat(message, statusCode, activity.logTag, message, responseString);
        StringLogUtil.log(message, jsonResponse, activity.logTag);

        try {
            // The lists are emptied before any check, so even an error leaves no subjects from the
            // previously chosen class.
            activity.subjectNames.clear();
            activity.subjectIds.clear();

            // On an empty array the emptied spinner is shown, no subject stays selected and the
            // dialog is closed.
            if (jsonResponse.equals("[]")) {
                activity.subjectAdapter.notifyDataSetChanged();
                activity.selectedSubjectId = "";
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
            } else {
                // Requiring a "{" rejects bodies that hold no object before JSONArray parsing is
                // tried.
                if (jsonResponse.contains("{")) {
                    JSONArray serverResponse = new JSONArray(responseString);

                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject obj = serverResponse.getJSONObject(i);
                        // Ids and names are appended in the same order, so TestSpinnerListener can
                        // map a spinner position straight to subjectIds.
                        activity.subjectIds.add(obj.getString("id"));
                        activity.subjectNames.add(obj.getString("subject_name"));
                    }

                    // The first subject is preselected so a following fetchTestTypes has an id
                    // before the user picks one.
                    activity.selectedSubjectId = String.valueOf(activity.subjectIds.get(0));
                    if (activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                } else {
                    if (activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                // This also runs after the no-object path, so the spinner shows the emptied list
                // there too.
                activity.subjectAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            String LOGTAG = activity.logTag;
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), LOGTAG);
            // A missing "id" or "subject_name" key or a non-array body lands here, after the lists
            // were already emptied.
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
