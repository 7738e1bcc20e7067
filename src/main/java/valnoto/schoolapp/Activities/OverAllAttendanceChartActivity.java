/*
 * Shows an attendance summary passed in through the intent. Header text comes from the "type",
 * "class_name", "start_date" and "end_date" extras. A background task then parses the "data" JSON
 * and counts, for each student, how many entries of the Attendance array list that student's id,
 * keeping names and counts in parallel lists. onPostExecute gives the names and the task itself to
 * AttendancePercentAdapter. The progress dialog shown in onCreate is dismissed at the end of
 * doInBackground, whether or not parsing succeeded.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AttendancePercentAdapter;
import app.callbacks.ExceptionLogger;
import app.prefs.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverAllAttendanceChartActivity extends AppCompatActivity {
    public ProgressDialog  progressDialog;
    public String logTag = "=-=-=-=-";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_all_attendance_chart);

        Intent intent = getIntent();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Setting Data");
        progressDialog.setCancelable(false);
        progressDialog.show();
        TextView school = findViewById(R.id.tv_school);
        // A switch on a String throws NullPointerException if the "type" extra is missing; any
        // value other than "1" to "4" leaves the text as set by the layout.
        switch (intent.getStringExtra("type")) {
            case "1":
                school.setText("Street School");
                break;
            case "2":
                school.setText("Hope School");
                break;
            case "3":
                school.setText("Ray Of Change");
                break;
            case "4":
                school.setText("Drop Of Change");
                break;
        }


        TextView class_ = findViewById(R.id.tv_class);
        class_.setText(intent.getStringExtra("class_name"));

        TextView startDate = findViewById(R.id.tv_start_date);
        startDate.setText("From: "+DateUtils.formatDate(intent.getStringExtra("start_date")));

        TextView endDate = findViewById(R.id.tv_end_date);
        endDate.setText("To: "+DateUtils.formatDate(intent.getStringExtra("end_date")));
        // The JSON is passed as a one-element array because doInBackground reads index 0 of its
        // Object[] argument.
        new AttendanceChartTask().execute(new String[]{intent.getStringExtra("data")});
    }

    public final class AttendanceChartTask extends AsyncTask {

        /**
         * studentNames, attendanceCounts and totalDays are public, so the adapter that receives
         * this task can reach all of them.
         */
        public ArrayList<String> studentNames = new ArrayList<>();
        /**
         * attendanceCounts.get(i) is the number of days on which the i-th entry of "Students" was
         * listed.
         */
        public ArrayList<Integer> attendanceCounts = new ArrayList<>();
        public int totalDays = 0;
        public OverAllAttendanceChartActivity activity = OverAllAttendanceChartActivity.this;

        public AttendanceChartTask() {

        }

        @Override
        public Object doInBackground(Object[] objects) {
            String data = ((String[])objects)[0];


            try {
                JSONObject object = new JSONObject(data);
                JSONArray attendance = object.getJSONArray("Attendance");
                // Each element of the Attendance array counts as one day.
                totalDays = attendance.length();
                TextView total = findViewById(R.id.tv_total_days);
                // doInBackground runs off the main thread, so each view change is posted through
                // runOnUiThread.
                runOnUiThread(() -> total.setText("Total Days: " + totalDays));
                JSONArray studentsData = object.getJSONArray("Students");
                // Filled with zeros first so the counting loop can update each slot with set(i).
                for (int i = 0; i < studentsData.length(); i++) {
                    attendanceCounts.add(0);
                }

                // Count, for every student, the days whose attendance list contains the student's id
                for (int i = 0; i < studentsData.length(); i++) {
                    JSONObject student = studentsData.getJSONObject(i);
                    for (int j = 0; j < attendance.length(); j++) {
                        JSONObject attendanceObject = attendance.getJSONObject(j);
                        String arr[];
                        // student_ids is a comma-separated string, for example "3,7,12" becomes
                        // ["3","7","12"], and a student whose id is "7" gains one for that day; a
                        // value such as " 7" with a space would not match.
                        if (attendanceObject.getString("student_ids").contains(",")) {
                            arr = attendanceObject.getString("student_ids").split(",");
                        } else {
                            arr = new String[]{attendanceObject.getString("student_ids")};
                        }

                        for (String id : arr) {
                            // An id repeated within one day's list is counted once for each time
                            // it appears.
                            if (id.equals(student.getString("id"))) {
                                int countValue = attendanceCounts.get(i);
                                attendanceCounts.set(i, ++countValue);
                            }
                        }

                    }

                }
                // Names are collected only after all counting is done, so an exception during
                // counting leaves studentNames empty.
                for (int i = 0; i < studentsData.length(); i++) {
                    JSONObject student = studentsData.getJSONObject(i);
                    studentNames.add(student.getString("name"));
                }

                TextView totalStudents = findViewById(R.id.tv_total_students);
                runOnUiThread(() -> totalStudents.setText("Total Students: " + studentsData.length()));
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
                runOnUiThread(() -> Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show());
            }

            progressDialog.dismiss();
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground returns and binds the list to the
            // collected names.
            ListView chart = findViewById(R.id.lv_attendance);
            chart.setAdapter(new AttendancePercentAdapter(this,
                    getApplicationContext(),
                    android.R.layout.simple_list_item_1, studentNames));
        }
    }
}
