/*
 * Shows one attendance entry handed over in intent extras. It writes a header with teacher, class,
 * date in day-month-year form and the total, present and absent counts. It then appends each
 * feedback item from a JSON array, and posts a "getStudentsViaIds" request with the student ids.
 * FeedbackStudentsJsonHandler answers that request, taking this activity and a progress dialog;
 * the students list and studentsListView are public fields of the activity.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.callbacks.ExceptionLogger;
import app.callbacks.FeedbackStudentsJsonHandler;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.school.common.Student;
import app.util.text.StringBuilderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowAttendanceFeedbackActivity extends AppCompatActivity {

    public TextView feedbackView;
    public String teacherName, date, feedback;
    public String className, studentIds;
    public String presentCount, totalCount, absentCount;
    public ListView studentsListView;
    public ArrayList<Student> students = new ArrayList<Student>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attendance_feedback);
        studentsListView = (ListView) findViewById(R.id.lv_show_stds);
        Intent intent = getIntent();
        feedbackView = (TextView) findViewById(R.id.tv_show);

        teacherName = intent.getStringExtra("teacher_name");
        feedback = intent.getStringExtra("feedback");
        date = intent.getStringExtra("date");
        presentCount = intent.getStringExtra("present");
        totalCount = intent.getStringExtra("total");
        studentIds = intent.getStringExtra("student_ids");
        intent.getStringExtra("class_id");
        className = intent.getStringExtra("class_name");

        // Absent is total minus present, built as a string: total "30" and present "24" give "6".
        // Non-integer extras throw NumberFormatException and stop onCreate.
        absentCount = "";
        absentCount += (Integer.parseInt(totalCount) - Integer.parseInt(presentCount));

        Date date2 = null;
        // The server form yyyy-MM-dd is shown as dd-MM-yyyy; if parsing fails, date keeps its raw
        // value.
        try {
            date2 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            date = new SimpleDateFormat("dd-MM-yyyy").format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String feedbackString = "Teacher Name : " + teacherName + "\nClass Name : " + className + "\nDate : " + date + "\nTotal Students : " + totalCount + "\nPresent : " + presentCount + "\nAbsent : " + absentCount + "\nFeedback:\n";

        feedbackView.setText(feedbackString);
        try {
            // A null feedback extra throws here, and the catch below skips the whole feedback
            // list.
            Log.i("=-=-=-=-=-=-", feedback.toString());
            JSONArray jsonArray = new JSONArray(feedback);
            // Each element must be an object, and only its first key is used, upper-cased, as "KEY
            // : value". An empty object makes next() throw, which ends the loop but keeps the
            // lines already appended.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject rec = jsonArray.getJSONObject(i);
                Log.i("=-=-=-=-=-=-", rec.toString());
                String key = rec.keys().next();
                String[] arr = {key, rec.optString(key)};
                Log.i("=-=-=-=-=-=-", "Arr0 == >> " + arr[0]);
                Log.i("=-=-=-=-=-=-", "Arr1 == >> " + arr[1]);
                String arrString = arr[0].toUpperCase() + " : " + arr[1] + "\n";
                feedbackView.append(arrString);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("====>>Error is  "), "=-=-=-=-=-=-");
        }

        String link = "http://school-portal.example/api.php";
        RequestParams params = ParamsFactory.createParams("case", "getStudentsViaIds");
        // The builder returned here is only used for logging and is not sent.
        StringBuilder ids1 = ParamsAppender.addParamAndBuild(params, "student_ids", studentIds, "==-=-=-=->> ");
        ids1.append(params.toString());
        Log.i("=-=-=-=-=-=-",ids1.toString());

        ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Fetching Details Of Students");
        prog.setCancelable(false);
        if (!prog.isShowing()) {
          prog.show();
        }
        FeedbackStudentsJsonHandler jsonHttpResponseHandler = new FeedbackStudentsJsonHandler(ShowAttendanceFeedbackActivity.this, prog);
        // This client keeps the library's default timeout.
        new AsyncHttpClient().post(link, params, jsonHttpResponseHandler);

    }}
