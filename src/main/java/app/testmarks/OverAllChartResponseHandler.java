/*
 * Handles the server's reply listing each student's result in one class test for
 * OverAllClassChartActivity. Each JSON object becomes a TestInfo in classResults: teacher_name
 * goes into testType, student_name into remarks, passing_marks into time, obtained_marks into
 * subjectId, status into subject and school_type into date. The handler then counts passes, fills
 * the class, subject, teacher, school and pass/fail labels, and calls populateChart. An empty
 * array hides the chart and closes the screen.
 */
package app.testmarks;

import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.OverAllClassChartActivity;

import app.callbacks.ExceptionLogger;
import app.callbacks.IntLogUtil;
import app.callbacks.StringLogUtil;
import app.school.common.TestInfo;
import app.util.text.StringBuilderHelper;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;


import org.json.JSONArray;
import org.json.JSONObject;

public class OverAllChartResponseHandler extends TextHttpResponseHandler {
    public final OverAllClassChartActivity activity;

    public OverAllChartResponseHandler(OverAllClassChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // log and show something
        IntLogUtil.log("", statusCode, activity.logTag);
        StringLogUtil.log("", responseString, activity.logTag);
        // Unlike the success path, a failed request leaves classResults and the chart untouched.
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String message = "";
        String jsonResponse = message + responseString;
        StringLogUtil.log(message, jsonResponse, activity.logTag);

        // The dialog is closed and old results are dropped before parsing, so a parse error leaves
        // classResults empty rather than stale.
        activity.loadingDialog.dismiss();
        activity.classResults.clear();

        try {
            // Only the exact text "[]" means no results. Other bodies without "{" end with no
            // toast and no chart update.
            if (jsonResponse.equals("[]")) {
                activity.loadingDialog.dismiss();
                activity.mChart.setVisibility(View.GONE);
                Toast.makeText(activity, "Sorry, No Test Results Found.", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                if (jsonResponse.contains("{")) {
                    JSONArray serverResponse = new JSONArray(responseString);
                    int passCount = 0;
                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject obj = serverResponse.getJSONObject(i);
                        TestInfo info = new TestInfo();
                        info.testType = obj.getString("teacher_name");
                        // These values are not kept, but getString throws when a key is missing,
                        // so every row must still carry them.
                        obj.getString("roll_number");
                        info.remarks = obj.getString("student_name");
                        info.time = obj.getString("passing_marks");
                        info.subjectId = obj.getString("obtained_marks");
                        obj.getString("total_marks");
                        info.subject = obj.getString("status");
                        obj.getString("test_id");
                        info.date = obj.getString("school_type");

                        // Only the status string "1" counts as a pass. Every other value is
                        // counted as a fail below.
                        if (info.subject.equals("1")) {
                            passCount += 1;
                        }

                        // These labels are rewritten for every row, so the last row's class and
                        // subject names are the ones shown.
                        activity.classNameView.setText("Class: " + obj.getString("class_name"));
                        activity.subjectNameView.setText("Subject: " + obj.getString("subject_name"));
                        activity.classResults.add(info);

                    }

                    // show total Pass/Fail
                    activity.passView.setText("Total Pass: " + passCount);
                    // Fails are the rows left after passes: 30 rows with 22 status "1" show Total
                    // Fail: 8.
                    activity.failView.setText("Total Fail: " + (serverResponse.length() - passCount));

                    // Show Teacher's Name
                    if (activity.classResults.size() > 0) {
                        // Teacher and school are taken from the first result only, on the basis
                        // that all rows share them.
                        activity.teacherNameView.setText("Teacher: " + activity.classResults.get(0).testType);
                        String[] schoolType = new String[]{"Street School", "Hope School", "Ray Of Change", "Drop Of Change"};
                        String st = "";

                        // school_type 1 to 4 picks the matching name from the array. Any other
                        // number leaves st empty and shows "School: ", and a non-numeric value
                        // throws into the catch.
                        switch (Integer.parseInt(activity.classResults.get(0).date)) {
                            case 1:
                                st = schoolType[0];
                                break;

                            case 2:
                                st = schoolType[1];
                                break;

                            case 3:
                                st = schoolType[2];
                                break;

                            case 4:
                                st = schoolType[3];
                                break;
                        }

                        activity.schoolNameView.setText("School: " + st);
                    }

                    // The chart is built only after classResults and the labels are filled, since
                    // it draws from that list.
                    OverAllClassChartActivity.populateChart(activity);
                }
            }
        } catch (Exception e) {
            // The dialog was already closed before the try, so this path only logs and shows the
            // toast.
            String LOGTAG = activity.logTag;
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), LOGTAG);
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
