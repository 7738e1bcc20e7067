/*
 * Receives the server reply to a profile edit request. A reply containing name is parsed as a JSON
 * array, and its first object becomes a Teacher that is serialised with Gson and saved to the
 * activity's preferenceStore before the activity finishes. Other replies and parse errors only
 * show a toast. Every path cancels the progress dialog passed in.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.school.common.Teacher;

import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.Activities.EditProfileActivity;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileResponseHandler extends TextHttpResponseHandler {
    private final EditProfileActivity activity;
    private final ProgressDialog dialog;

    public EditProfileResponseHandler(EditProfileActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);

        dialog.cancel();
        Toast.makeText(activity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        String tag = activity.logTag;

        // responseString is replaced by the string LogHelper.logAndConcat returns, and all the
        // checks and parsing below use that returned string.
        responseString = LogHelper.logAndConcat("", statusCode, tag, "", responseString);
        StringLogUtil.log("", responseString, tag);

        try {
            // This is a plain substring search, so any reply containing name takes the parse path.
            // If such a reply is not a JSON array, the failure lands in the catch block.
            if (responseString.contains("name")) {

                JSONArray jsonArray = new JSONArray(responseString);

                // Only the first object is read, and an empty array throws here, which leads to
                // the catch block.
                JSONObject teacherObject = jsonArray.getJSONObject(0);

                // Every listed key must be present, because getString throws JSONException on a
                // missing key and the catch block turns that into a Something Went Wrong toast.
                Teacher teacher = new Teacher(teacherObject.getString("id"), teacherObject.getString("name"), teacherObject.getString("cnic"), teacherObject.getString("address"), teacherObject.getString("salary"), teacherObject.getString("number"), teacherObject.getString("password"), teacherObject.getString("type"), teacherObject.getString("joining_date"), teacherObject.getString("class_id"), teacherObject.getString("timestamp"));

                Gson gson = new Gson();
                String stringToSave = gson.toJson(teacher);

                activity.preferenceStore.setTeacher(stringToSave);

                dialog.cancel();

                Toast.makeText(activity, "Password Updated", Toast.LENGTH_SHORT).show();

                // The activity finishes only after the serialised teacher has been saved, and only
                // on this branch.
                activity.finish();
            } else if (responseString.contains("Data Not Updated")) {

                Toast.makeText(activity, "Password not updated", Toast.LENGTH_SHORT).show();

                dialog.cancel();
            } else {
                dialog.cancel();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), tag);
            dialog.cancel();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
