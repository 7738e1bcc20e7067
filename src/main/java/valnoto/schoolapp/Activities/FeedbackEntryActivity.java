/*
 * Shows one answer slot per subject in a list and collects the value picked for each, either
 * prefilled from today's stored attendance record or starting blank. onCreate branches on whether
 * the launching intent carries the "for" extra. With it, answers are read from the first
 * attendance record for the current date. Without it, subjects come from the database, and the
 * table is seeded from the "MyData" preferences when it is empty. The adapter reports each pick
 * through onValueSelected, which writes into the answers array by row position, and answersToJson
 * turns subjects and answers, index for index, into a JSON array of one-key objects keyed by
 * rollNumber.
 */
package valnoto.schoolapp.Activities;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.admin.list.FeedbackListAdapter;
import app.callbacks.FeedbackSubmitClickListener;
import app.callbacks.FeedbackSubmitListener;
import app.callbacks2.ValueSelectionCallback;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.school.common.AttendanceRecord;
import app.school.common.StudentRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackEntryActivity extends AppCompatActivity implements ValueSelectionCallback {
    public SchoolDatabaseHelper dbHelper;
    /**
     * Parallel to subjects: answers[i] holds the value chosen for subjects.get(i), and it must be
     * at least as long as subjects because answersToJson indexes it by the subject count.
     */
    public String[] answers;
    public FeedbackListAdapter adapter;
    public ArrayList<StudentRecord> subjects;
    /**
     * Set to this activity in both branches and handed to the adapter, so row selections come back
     * through onValueSelected.
     */
    public ValueSelectionCallback answerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(valnoto.schoolapp.R.layout.activity_feedback);
        if (getIntent().hasExtra("for")) {
            answerListener = this;
            dbHelper = new SchoolDatabaseHelper(this);
            subjects = dbHelper.getSubjects();
            answers = new String[subjects.size()];
            // Every slot starts as "" so rows the user never touches are written as empty strings
            // rather than null.
            for (int i = 0; i < answers.length; i++) {
                answers[i] = "";
            }
            ArrayList<AttendanceRecord> list = dbHelper.getAttendanceByDate(DateUtils.getCurrentDate());
            // Only the first record returned for the current date is read.
            AttendanceRecord record = list.get(0);
            try {
                // dailyFeedback is read in the same shape answersToJson writes, for example
                // [{"12":"Good"},{"14":""}] with subjects whose rollNumbers are "12" and "14",
                // giving answers[0]="Good" and answers[1]="".
                JSONArray array = new JSONArray(record.dailyFeedback);
                Log.i("=-=-=-=-=-=", "initUpdate: " + array.toString());
                Log.i("=-=-=-=-=-=", "initUpdate: " + array.length());
                // The answers.length bound keeps extra stored entries from overrunning the array
                // when fewer subjects exist now; entries that are absent leave their slot as "".
                for (int i = 0; i < array.length() && i < answers.length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    Log.i("=-=-=-=-=-=", "initUpdate: object " + object.toString());

                    answers[i] = object.getString(subjects.get(i).rollNumber);
                }
            } catch (JSONException e) {
                Log.i("=-=-=-=-=-=", "=====>> " + e.toString());
            }

            // This adapter constructor also receives the prefilled answers, and submission goes
            // through FeedbackSubmitClickListener, unlike the blank-entry branch below.
            adapter = new FeedbackListAdapter(this, subjects, answers, answerListener);
            ListView feedbackList = findViewById(R.id.lv_feedback_entry);
            feedbackList.setAdapter(adapter);
            Button submit = findViewById(R.id.btn_feedback);
            submit.setOnClickListener(new FeedbackSubmitClickListener(this));
        } else {
            answerListener = this;
            dbHelper = new SchoolDatabaseHelper(this);
            subjects = dbHelper.getSubjects();

            if (subjects.size() == 0) {
                // No subjects stored yet: copy them from the saved preferences into the database
                try {
                    SharedPreferences sp = this.getSharedPreferences("MyData", MODE_PRIVATE);
                    SharedPreferences.Editor Ed = sp.edit();
                    // With no saved "subjects" string the default "" fails to parse, the
                    // JSONException is caught, and the table stays empty, which leads to the toast
                    // and finish below.
                    String subjects = sp.getString("subjects", "");
                    JSONArray array = new JSONArray(subjects);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The table is cleared before inserting so seeding never adds rows beside old
                    // ones.
                    db.delete("Subjects", null, null);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("id");
                        String sub_name = object.getString("subject_name");
                        String type = object.getString("type");
                        String class_id = object.getString("class_id");
                        String timestamp = object.getString("timestamp");

                        // The database is fetched again on each pass because the previous pass
                        // closed it.
                        db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("id", id);
                        values.put("subject_name", sub_name);
                        values.put("type", type);
                        values.put("class_id", class_id);
                        values.put("timestamp", timestamp);
                        db.insert("Subjects", null, values);
                        db.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < 10000; i++) {
                }
                subjects = dbHelper.getSubjects();
                // finish() does not end onCreate, so the remaining setup still runs with a
                // zero-length answers array before the activity closes.
                if (subjects.size() == 0) {
                    Toast.makeText(FeedbackEntryActivity.this, "Tell admin to enter subjects",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }


            answers = new String[subjects.size()];

            for (int i = 0; i < answers.length; i++) {
                answers[i] = "";
            }

            adapter = new FeedbackListAdapter(this, subjects, answerListener);
            ListView feedbackList = findViewById(R.id.lv_feedback_entry);
            feedbackList.setAdapter(adapter);
            Button submit = findViewById(R.id.btn_feedback);
            submit.setOnClickListener(new FeedbackSubmitListener(this));
        }
    }

    @Override
    public void onValueSelected(String value, int position) {
        Log.i("=-=-=-=-=", "Feedback activityy ma  ===== >> " + position + ":" + value);
        answers[position] = value;
    }


    /**
     * Reads subjects and answers straight from the given activity, one object per subject in
     * subject order; it returns "" only when building the JSON throws JSONException.
     */
    public static String answersToJson(FeedbackEntryActivity activity) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < activity.subjects.size(); i++) {
                JSONObject object1 = new JSONObject();
                object1.put(activity.subjects.get(i).rollNumber, activity.answers[i]);
                array.put(object1);
            }
            result = array.toString();
            Log.i("=-=-=-=-=-=", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
