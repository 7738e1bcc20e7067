/*
 * Loads the students for ShowAttendanceFeedbackActivity from a JSON array reply. Each object
 * becomes a Student appended to activity.students. Once every object has parsed, the list view
 * gets a new StudentListAdapter over that list. Failed requests and parse errors dismiss or have
 * already dismissed the progress dialog, then show "No data found".
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import app.admin.list.StudentListAdapter;
import app.school.common.Student;

import valnoto.schoolapp.Activities.ShowAttendanceFeedbackActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackStudentsJsonHandler extends JsonHttpResponseHandler {
    public final ShowAttendanceFeedbackActivity activity;
    public final ProgressDialog progressDialog;

    public FeedbackStudentsJsonHandler(ShowAttendanceFeedbackActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * A failure with a text body. Failures that the library delivers with no body or a JSON object
     * body come through the overload below and are handled the same way.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        progressDialog.dismiss();
        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        IntLogUtil.log("", statusCode, "=-=-=-=-=-=-");
        Toast.makeText(activity, "Here", Toast.LENGTH_SHORT).show();
        // The dialog is dismissed before parsing starts, so it is already gone if parsing fails.
        progressDialog.dismiss();

        Log.i("=-=-=-=-=-=-", "====>>> " + response.toString());

        String x = response.toString();
        // A reply with no "{", such as an empty array, leaves the list view unchanged and shows no
        // message.
        if (x.contains("{")) {
            try {
                JSONArray studentsJsonArray = new JSONArray(x);
                for (int i = 0; i < studentsJsonArray.length(); i++) {
                    JSONObject object = studentsJsonArray.getJSONObject(i);
                    // Fifteen keys fill the constructor in order, with "current_class" supplying
                    // both the tenth and the fourteenth arguments. Any missing key throws to the
                    // catch.
                    Student student1 = new Student(object.getString("id"), object.getString("roll_number"),
                            object.getString("profile_image"), object.getString("name"),
                            object.getString("father_name"), object.getString("date_of_birth"),
                            object.getString("address"), object.getString("class_enrolled"),
                            object.getString("number"), object.getString("current_class"),
                            object.getString("type"), object.getString("school_enrollment_date"),
                            object.getString("school_leaving_date"), object.getString("current_class"),
                            object.getString("timestamp"));
                    // The list is appended to, so students from earlier replies are kept and shown
                    // again with the new ones.
                    activity.students.add(student1);
                }
                // A JSONException mid-loop skips this line, so the rows added before it are not
                // shown, and the failure is reported instead.
                activity.studentsListView.setAdapter(new StudentListAdapter(activity, activity.students));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
