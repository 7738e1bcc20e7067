/*
 * Lists attendance details in one of two modes, chosen by whether a "from" extra is present. Both
 * modes show the start and end extras as dd-MM-yyyy and the class name. With "from", the "data"
 * extra is a JSON array of feedback objects turned into ReportInfo items for
 * AttendanceListAdapter2. Without it, "data" is an object whose "Attendance" array becomes
 * AttendanceRecord items for AttendanceListAdapter.
 */
package valnoto.schoolapp.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import app.callbacks.ExceptionLogger;
import app.admin.list.AttendanceListAdapter;
import app.admin.list.AttendanceListAdapter2;
import app.school.common.AttendanceRecord;
import app.school.common.ReportInfo;
import app.util.text.StringBuilderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowAttendanceFeedbackDetailsActivity extends AppCompatActivity {

    public ListView attendanceList;
    public TextView start, end;
    public TextView className;
    public TextView totalStudents;
    public String data = "";
    public ArrayList<AttendanceRecord> records = new ArrayList<>();
    public ArrayList<ReportInfo> reportInfos = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);
        records = new ArrayList<>();
        data = getIntent().getStringExtra("data");
        if (getIntent().hasExtra("from")) {

            start = (TextView) findViewById(R.id.tv_start);
            end = (TextView) findViewById(R.id.tv_end);
            attendanceList = (ListView) findViewById(R.id.lv_attendance_list);
            className = (TextView) findViewById(R.id.tv_class_name);
            totalStudents = (TextView) findViewById(R.id.tv_total_students);

            // Both dates share one try, so a start date that fails to parse also leaves the end
            // date unset.
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("start"));
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                String newDate = format.format(date);
                start.setText(newDate);
                date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("end"));
                format = new SimpleDateFormat("dd-MM-yyyy");
                newDate = format.format(date);
                end.setText(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            className.setText(getIntent().getStringExtra("class_name"));

            try {
                // Each object needs "date", "daily_feedback" and "name"; a missing key throws
                // JSONException, the toast shows and no adapter is set, so the list stays empty.
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ReportInfo reportInfo = new ReportInfo();
                    reportInfo.date = object.getString("date");
                    reportInfo.feedback = object.getString("daily_feedback");
                    reportInfo.name = object.getString("name");
                    reportInfos.add(reportInfo);
                }
                // The count is the number of array entries parsed, with no deduplication.
                totalStudents.setText("Total Feedbacks : " + reportInfos.size());
                AttendanceListAdapter2 adapter = new AttendanceListAdapter2(ShowAttendanceFeedbackDetailsActivity.this, reportInfos);
                attendanceList.setAdapter(adapter);
            } catch (Exception e) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        } else {

            start = (TextView) findViewById(R.id.tv_start);
            end = (TextView) findViewById(R.id.tv_end);
            attendanceList = (ListView) findViewById(R.id.lv_attendance_list);
            className = (TextView) findViewById(R.id.tv_class_name);
            totalStudents = (TextView) findViewById(R.id.tv_total_students);

            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("start"));
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                String newDate = format.format(date);
                start.setText(newDate);
                date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("end"));
                format = new SimpleDateFormat("dd-MM-yyyy");
                newDate = format.format(date);
                end.setText(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            className.setText(getIntent().getStringExtra("class_name"));

            String totalString = getIntent().getStringExtra("totalstudentds");
            // A literal "null" string from the extra is shown as 0.
            totalStudents.setText("Total Students : " + (totalString.equals(null) || totalString.equals("null") ? "0" : totalString));

            try {
                Log.i("=-=-=-=-=-=", "===>> " + data);
                // Here "data" must be an object holding an "Attendance" array, not a bare array as
                // in the other mode.
                JSONObject object = new JSONObject(data);
                JSONArray array = object.getJSONArray("Attendance");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    // Arguments are positional and must follow the AttendanceRecord constructor
                    // order; any missing key throws and ends parsing.
                    AttendanceRecord record = new AttendanceRecord(
                            object1.getString("att_id"),
                            object1.getString("student_ids"),
                            object1.getString("teacher_id"),
                            object1.getString("class_id"),
                            object1.getString("type"),
                            object1.getString("date"),
                            object1.getString("total_students"),
                            object1.getString("total_present"),
                            object1.getString("daily_feedback"),
                            object1.getString("time_date")
                    );
                    record.teacherName = object1.getString("name");
                    records.add(record);
                }
                Log.i("=-=-=-=-=-=", "====>> Size is " + records.size());
            } catch (Exception e) {
                // On failure, records keeps whatever was parsed before the bad entry.
                ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("error is here "), "=-=-=-=-=-=");
            }

            // The adapter is set outside the try, so the list always gets one, possibly with a
            // partial or empty record list.
            AttendanceListAdapter adapter = new AttendanceListAdapter(ShowAttendanceFeedbackDetailsActivity.this, records, getIntent().getStringExtra("class_name"), attendanceList);
            attendanceList.setAdapter(adapter);
        }
    }}
