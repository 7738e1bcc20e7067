/*
 * Handles the text reply to a student sync from TeacherHomeActivity. An empty JSON array logs the
 * user out and returns to LoginActivity. A reply containing a brace is parsed as a student array
 * that replaces every row of the local Students table, after which the activity's syncSubjects
 * carries on the sync. Any other reply, a parse error or a request failure closes the dialog and
 * shows a generic toast.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.TeacherHomeActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherHomeResponseHandler extends TextHttpResponseHandler {

    private final TeacherHomeActivity activity;
    private final ProgressDialog dialog;

    public TeacherHomeResponseHandler(TeacherHomeActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        //Response Success
        Log.i(activity.logTag, statusCode + "");
        String res = "" + s;
        Log.i(activity.logTag, res);
        try {
            // An exact "[]" reply clears isLogin in the MyData preferences; commit writes
            // synchronously, so the flag is stored before LoginActivity starts.
            if (res.equals("[]")) {
                activity.getSharedPreferences("MyData", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("isLogin", false)
                        .commit();
                activity
                        .finish();
                Intent launchIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(launchIntent);
                dialog.dismiss();

            } else if (res.contains("{")) {
                // Any reply containing "{" is taken as a JSON array of student objects, and text
                // that is not an array throws into the catch. Every existing student row is
                // deleted first, so after a full run the table holds only this reply's rows.
                JSONArray jsonArray = new JSONArray(s);
                // Synchronizing students
                activity.dbHelper.getWritableDatabase().delete("Students", null, null);

                // Each object must have every key read below. getString throws on a missing key,
                // which leaves only the rows inserted so far in the already cleared table.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String rollNumber = object.getString("roll_number");
                    String profileImage = object.getString("profile_image");
                    String name = object.getString("name");
                    String fatherName =
                            object.getString("father_name");
                    String dateOfBirth =
                            object.getString("date_of_birth");
                    String address = object.getString("address");
                    String classEnrolled =
                            object.getString("class_enrolled");
                    String number = object.getString("number");
                    String currentClass =
                            object.getString("current_class");
                    String type = object.getString("type");
                    String schoolEnrollmentDate =
                            object.getString("school_enrollment_date");
                    String schoolLeavingDate =
                            object.getString("school_leaving_date");
                    object.getString("current_class");
                    // The JSON timestamp field is stored in the time_date column; the other
                    // columns keep their JSON names.
                    String timeDate = object.getString("timestamp");
                    // A writable database is opened and then closed again for each row.
                    SQLiteDatabase sqLiteDatabase = activity.dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("id", id);
                    cv.put("roll_number", rollNumber);
                    cv.put("profile_image", profileImage);
                    cv.put("name", name);
                    cv.put("father_name", fatherName);
                    cv.put("date_of_birth", dateOfBirth);
                    cv.put("address", address);
                    cv.put("number", number);
                    cv.put("class_enrolled", classEnrolled);
                    cv.put("current_class", currentClass);
                    cv.put("type", type);
                    cv.put("school_enrollment_date",
                            schoolEnrollmentDate);
                    cv.put("school_leaving_date", schoolLeavingDate);
                    cv.put("time_date", timeDate);
                    // insert returns the new row id, or -1 if the insert failed, and that value is
                    // what gets logged.
                    long val = sqLiteDatabase.insert("Students", null,
                            cv);
                    sqLiteDatabase.close();
                    Log.i(activity.logTag, "--->> DB REsponse " + val);
                }
                // syncSubjects runs only after every student row has been written.
                activity.syncSubjects();

                dialog.dismiss();
            } else {
                dialog.dismiss();
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // JSON errors and database errors both land here; the dialog closes and the user sees
            // the same toast as for other failures.
            Log.i(activity.logTag, "Error " + e.getMessage());
            dialog.dismiss();
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        //Response Failure
        Log.i(activity.logTag, statusCode + "");
        Log.i(activity.logTag, "" + s);
        dialog.dismiss();
        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }
}
