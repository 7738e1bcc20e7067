/*
 * Fills the class spinner on the overall attendance screen from a text reply that lists classes.
 * On a usable reply the parallel classNames and classIds lists are rebuilt from scratch, the first
 * class becomes the default selection and a new dropdown adapter is attached to the spinner. An
 * empty array closes the screen; network failures and other replies only show a toast and leave it
 * open. Every path cancels the progress dialog.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.util.text.StringBuilderHelper;
import valnoto.schoolapp.Activities.OverAllAttendanceActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverAllAttendanceClassesHandler extends TextHttpResponseHandler {
    public final OverAllAttendanceActivity attendanceActivity;
    public final ProgressDialog progressDialog;

    public OverAllAttendanceClassesHandler(OverAllAttendanceActivity overAllAttendanceActivity, ProgressDialog progressDialog) {
        this.attendanceActivity = overAllAttendanceActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        IntLogUtil.log("", i, this.attendanceActivity.logTag);
        StringLogUtil.log("", str, this.attendanceActivity.logTag);
        this.progressDialog.cancel();
        Toast.makeText(this.attendanceActivity, "Try Again Later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        String response = LogHelper.logAndConcat("", i, this.attendanceActivity.logTag, "", str);
        StringLogUtil.log("", response, this.attendanceActivity.logTag);
        try {
            // The exact [] test runs before the brace test, so an empty list never reaches the
            // JSON parser.
            if (response.equals("[]")) {
                this.attendanceActivity.finish();
                Toast.makeText(this.attendanceActivity, "No Class Found", Toast.LENGTH_SHORT).show();
                this.progressDialog.cancel();
            } else if (response.contains("{")) {
                JSONArray jSONArray = new JSONArray(str);
                // Clearing first keeps the lists from piling up duplicates if a reply is handled
                // again.
                this.attendanceActivity.classNames.clear();
                this.attendanceActivity.classIds.clear();
                for (int index = 0; index < jSONArray.length(); index++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                    this.attendanceActivity.classNames.add(jSONObject.getString("class_name"));
                    this.attendanceActivity.classIds.add(jSONObject.getString("id"));
                }
                // Index 0 is read directly, so the parsed array must hold at least one class; if
                // it holds none, the IndexOutOfBoundsException is handled by the catch below.
                this.attendanceActivity.selectedClassId = String.valueOf(this.attendanceActivity.classIds.get(0));
                this.attendanceActivity.selectedClassName = String.valueOf(this.attendanceActivity.classNames.get(0));
                // A fresh adapter is built over classNames each time, so the spinner shows exactly
                // the rebuilt list.
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.attendanceActivity, android.R.layout.simple_dropdown_item_1line, this.attendanceActivity.classNames);
                this.attendanceActivity.classSpinner.setAdapter(arrayAdapter);
                this.progressDialog.cancel();
            } else {
                this.progressDialog.cancel();
                Toast.makeText(this.attendanceActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Parse errors, missing keys and index errors all end here with the dialog cancelled
            // and the screen left open.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), this.attendanceActivity.logTag);
            this.progressDialog.cancel();
            Toast.makeText(this.attendanceActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
