/*
 * Turns the teacher login reply into a stored session. The text body is first checked for a
 * not-found marker, then parsed as a JSON array whose first object becomes a Teacher. Its id is
 * written to the preferences as user_id, and the whole Teacher is stored as Gson JSON before the
 * teacher home screen replaces the login screen. Every path, failures included, cancels the
 * progress dialog shown by the login click listener.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.prefs.SessionPrefs;
import app.school.common.Teacher;
import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponseHandler extends TextHttpResponseHandler {
    public final LoginActivity loginActivity;

    public LoginResponseHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("", i, this.loginActivity.logTag);
        StringLogUtil.log("", str, this.loginActivity.logTag);
        this.loginActivity.progressDialog.cancel();
        Toast.makeText(this.loginActivity, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        String response = LogHelper.logAndConcat("", i, this.loginActivity.logTag, "", str);
        StringLogUtil.log("", response, this.loginActivity.logTag);
        try {
            // A reply containing this marker is treated as an unknown account and is never parsed.
            if (response.contains("No Record Found")) {
                this.loginActivity.progressDialog.cancel();
                Toast.makeText(this.loginActivity, "No Such Account", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jSONArray = new JSONArray(response);
            this.loginActivity.progressDialog.cancel();
            Log.d(this.loginActivity.logTag, "onSuccess: " + jSONArray.length());
            if (jSONArray.length() == 0) {
                Toast.makeText(this.loginActivity, "No Records Found", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jSONObject = jSONArray.getJSONObject(0);
            // Every listed key must be present; a missing one throws JSONException, which the
            // catch below turns into a toast, and the login stops.
            Teacher teacher = new Teacher(jSONObject.getString("id"), jSONObject.getString("name"), jSONObject.getString("cnic"),
                    jSONObject.getString("address"), jSONObject.getString("salary"), jSONObject.getString("number"),
                    jSONObject.getString("password"), jSONObject.getString("type"),
                    jSONObject.getString("joining_date"), jSONObject.getString("class_id"),
                    jSONObject.getString("timestamp"));
            // The logged-in flag, the user id and the Teacher JSON are all written before the next
            // screen starts.
            this.loginActivity.preferences.setLoggedIn(Boolean.TRUE);
            SessionPrefs preferences = this.loginActivity.preferences;
            String userId = jSONObject.getString("id");
            preferences.editor.putString("user_id", userId);
            // commit writes synchronously and returns once the value is saved, unlike apply.
            preferences.editor.commit();

            String json = new com.google.gson.Gson().toJson(teacher);
            this.loginActivity.preferences.setTeacher(json);

            Toast.makeText(this.loginActivity, "Welcome " + jSONObject.getString("name").toUpperCase(), Toast.LENGTH_SHORT).show();
            this.loginActivity.startActivity(new Intent(this.loginActivity, TeacherHomeActivity.class));
            // finish removes the login screen from the back stack, so pressing Back on the teacher
            // home does not return to it.
            this.loginActivity.finish();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), this.loginActivity.logTag);
            this.loginActivity.progressDialog.cancel();
            Toast.makeText(this.loginActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
