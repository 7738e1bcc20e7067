/*
 * Lets a teacher mark which students are present today, saves that attendance in the local
 * database and uploads it to the server. onCreate loads the students from the database and the
 * teacher from a JSON string in session prefs, then binds the list adapter. The adapter reports
 * each check change through onStudentCheckChanged, which keeps presentStudentIds current. The
 * submit button has two flows: with a "for" extra it edits today's saved record, and otherwise it
 * inserts a new one. When online, either flow loads unsynced records into attendanceRecords and
 * calls uploadAttendance, which posts the record at recordIndex and hands this activity to the
 * response handler.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import valnoto.schoolapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AttendanceUpdateResponseHandler;
import app.callbacks.AttendanceUploadResponseHandler;
import app.callbacks.ExceptionLogger;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.callbacks2.AttendanceCallback;
import app.admin.list.AttendanceListAdapter3;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.prefs.SessionPrefs;
import app.school.common.AttendanceRecord;
import app.school.common.Student;
import app.school.common.Teacher;
import app.util.text.StringBuilderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendanceEntryActivity extends AppCompatActivity implements AttendanceCallback {
    public Teacher teacher;
    /**
     * Loaded in onCreate and passed to the adapter; row positions index this list, so
     * onStudentCheckChanged turns a position into a student id through it.
     */
    public ArrayList<Student> students = new ArrayList<>();
    public Button attendanceButton;
    public SessionPrefs preferenceStore;
    public String logTag = "=-=-=-=-";
    public SchoolDatabaseHelper attendanceDatabase;
    public com.google.gson.Gson jsonHelper;
    // ids of the students marked present
    public ArrayList<String> presentStudentIds = new ArrayList<>();
    public ProgressDialog progressDialog;
    public ListView studentListView;
    public AttendanceCallback checkChangeListener;
    /**
     * Records not yet uploaded, reloaded before each upload run; uploadAttendance posts only the
     * entry at recordIndex, so recordIndex must be a valid index whenever it is called.
     */
    public ArrayList<AttendanceRecord> attendanceRecords;
    public int recordIndex = 0;
    /**
     * Time of the last accepted submit tap, from SystemClock.elapsedRealtime; any tap within 5000
     * ms of it is rejected with a toast.
     */
    public long lastClickTime = 0L;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_feedback);
        // pref shared
        preferenceStore = new SessionPrefs(this);
        // json
        jsonHelper = new com.google.gson.Gson();
        // init db
        attendanceDatabase = new SchoolDatabaseHelper(this);
        try {
            // list of students
            students = attendanceDatabase.getStudents();
            // Shows how many students were loaded, as a bare number.
            Toast.makeText(this, students.size() + "", Toast.LENGTH_SHORT).show();
            for (Student st : students) {
                Log.i(logTag, "=====>> " + st.name);
            }
        } catch (Exception e) {
            // If loading fails, students keeps the empty list it was initialised with, so the list
            // view shows no rows.
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("error ====>> "), "=-=-=-=-=");
        }
        // teacher from json
        teacher = jsonHelper.fromJson(preferenceStore.getTeacher(), Teacher.class);
        studentListView = (ListView) findViewById(R.id.lv_students_attendance);
        // listener init
        checkChangeListener = this;
        // attendance submission button
        attendanceButton = (Button) findViewById(R.id.btn_submit);
        // update case
        if (getIntent().hasExtra("for")) {
            // Requires at least one record saved for DateUtils.getCurrentDate(); get(0) takes the
            // first, and an empty result throws here before the screen is set up.
            AttendanceRecord attendanceRecord =
                    (AttendanceRecord) attendanceDatabase.getAttendanceByDate(DateUtils.getCurrentDate()).get(0);
            // with update
            attendanceButton.setText("Update");
            // students already marked present in the saved record
            String[] presentStudents = attendanceRecord.studentIds.split(",");
            presentStudentIds.clear();
            for (int i = 0; i < presentStudents.length; i++) {
                Log.i(logTag, StringBuilderHelper.newBuilder("-->").append(presentStudents[i]).append("<--").toString());
                presentStudentIds.add(presentStudents[i]);
            }
            AttendanceListAdapter3 attendanceListAdapter = new AttendanceListAdapter3(
                    this, students, presentStudents, checkChangeListener
            );
            studentListView.setAdapter(attendanceListAdapter);

            // listener
            attendanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String waitMessage = "Wait, We are Updating Data";
                    // lastClickTime is updated only after this check passes, so rejected taps do
                    // not push the 5-second window forward.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                        Toast.makeText(AttendanceEntryActivity.this, waitMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // check selection of student
                    if (presentStudentIds.size() != 0) {
                        // date
                        Date currentTime = Calendar.getInstance().getTime();
                        // Locale.US keeps the yyyy-MM-dd digits ASCII, which matters because this
                        // string is matched against the date column and sent to the server.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String date_time = formatter.format(currentTime);
                        // save date to pref
                        preferenceStore.setDate(date_time);


                        Log.i(logTag, StringBuilderHelper.newBuilder("present===>>").append(presentStudentIds.toString()).toString());
                        Log.i(logTag, StringBuilderHelper.newBuilder("sub str===>>").append(presentStudentIds.toString().substring(1, presentStudentIds.toString().length() - 1)).toString());
                        // ArrayList.toString gives "[3, 7, 12]"; substring drops the brackets to
                        // give "3, 7, 12", and replace removes the spaces to leave "3,7,12", the
                        // same format split when a record is reopened.
                        String strList = presentStudentIds.toString()
                                .substring(1, presentStudentIds.toString().length() - 1)
                                .replace(" ", "");
                        StringLogUtil.log("list of present stds ===>>", strList, logTag);
                        Toast.makeText(AttendanceEntryActivity.this, "" + strList, Toast.LENGTH_SHORT).show();
                        SQLiteDatabase database = attendanceDatabase.getReadableDatabase();
                        // Counts as synced only when exactly one row for today has is_uploaded
                        // '1'; zero matches, or more than one, takes the local-update branch.
                        boolean isSynced = DatabaseUtils.queryNumEntries(
                                database, "StudentsAttendance",
                                "is_uploaded = '1' and date = ? ", new String[]{date_time}
                        ) == 1;
                        DatabaseUtils.queryNumEntries(
                                database, "StudentsAttendance",
                                "is_uploaded = '0' and date = ? ", new String[]{date_time}
                        );

                        // When the server already holds today's record, the edit is sent as an
                        // update request, and this branch does not call
                        // attendanceDatabase.updateAttendance; offline, nothing is changed and
                        // only a toast is shown.
                        if (isSynced) {
                            if (DateUtils.isNetworkAvailable(AttendanceEntryActivity.this)) {
                                // update the already uploaded record on the server
                                int presentCount = presentStudentIds.size();
                                String feedback = getIntent().getStringExtra("feedback");
                                progressDialog = new ProgressDialog(AttendanceEntryActivity.this);
                                progressDialog.setMessage("Updating Data");
                                progressDialog.setCancelable(false);
                                if (!progressDialog.isShowing())
                                    progressDialog.show();
                                // The update request sends the joined ids, today's date, the
                                // present count and the "feedback" extra from the intent.
                                RequestParams params = ParamsFactory.createParams("case", "updateAttendanceRecord");
                                params.add("teacher_id", StringBuilderHelper.newBuilder("").append(teacher.id).toString());
                                params.add("class_id", "" + teacher.classId);
                                params.add("student_ids", strList);
                                params.add("date", date_time);
                                params.add("total_present", "" + presentCount);
                                params.add("daily_feedback", feedback);
                                Log.i(logTag, params.toString());
                                new AsyncHttpClient().post("http://school-api.example/api.php", params,
                                        new AttendanceUpdateResponseHandler(AttendanceEntryActivity.this, strList, presentCount, feedback, date_time));
                                // upload the records not yet synced
                                attendanceRecords = attendanceDatabase.getUnsyncedAttendance();
                                // Resetting the index makes the upload run start from the first
                                // unsynced record.
                                recordIndex = 0;
                                if (attendanceRecords.size() > 0) {
                                    uploadAttendance(AttendanceEntryActivity.this);
                                }
                            } else {
                                Toast.makeText(AttendanceEntryActivity.this, "Enable Internet For Updating Live Data", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // update on local
                            attendanceDatabase.updateAttendance(strList, presentStudentIds.size(), getIntent().getStringExtra("feedback"), date_time);
                            // if internet is enable
                            if (DateUtils.isNetworkAvailable(AttendanceEntryActivity.this)) {
                                // get unsynced attendance
                                attendanceRecords = attendanceDatabase.getUnsyncedAttendance();
                                recordIndex = 0;
                                // checking if unsynced available
                                if (attendanceRecords.size() > 0) {
                                    uploadAttendance(AttendanceEntryActivity.this);
                                } else
                                    Toast.makeText(AttendanceEntryActivity.this, "list for upload" + attendanceRecords.size(), Toast.LENGTH_SHORT).show();
                            } else {
                                // toast that it has been updated offline
                                Toast.makeText(AttendanceEntryActivity.this, "Offline Updated", Toast.LENGTH_SHORT).show();
                                // Closes the screen after the offline save because no upload will
                                // follow.
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(AttendanceEntryActivity.this, "Select Students Present Today", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // no update case. default flow

            attendanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String waitMessage = "Wait, We are Inserting Data";
                    if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                        Toast.makeText(AttendanceEntryActivity.this, waitMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // check selection of student
                    if (presentStudentIds.size() != 0) {
                        // date
                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String date_time = formatter.format(currentTime);
                        // save date to pref
                        preferenceStore.setDate(date_time);
                        String strList = presentStudentIds.toString()
                                .substring(1, presentStudentIds.toString().length() - 1)
                                .replace(" ", "");
                        // totalStudents is the size of the whole student list and totalPresent is
                        // the number of checked ids; both are passed as strings.
                        AttendanceRecord attendanceRecord = new AttendanceRecord(
                                "", strList, teacher.id,
                                teacher.classId, teacher.type, date_time,
                                students.size() + "", presentStudentIds.size() + "", getIntent().getStringExtra("feedback"), ""
                        );

                        // save attendance offline(local database)
                        attendanceDatabase.saveAttendance(attendanceRecord, 0);

                        // check for internet
                        if (DateUtils.isNetworkAvailable(AttendanceEntryActivity.this)) {
                            // load all attendance not yet uploaded
                            attendanceRecords = attendanceDatabase.getUnsyncedAttendance();
                            // Posts the entry of the freshly loaded list at the current
                            // recordIndex.
                            uploadAttendance(AttendanceEntryActivity.this);
                        } else {
                            Toast.makeText(AttendanceEntryActivity.this, "Attendance Saved Offline", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(AttendanceEntryActivity.this, "Select Students Present Today", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // list view code with students list
            AttendanceListAdapter3 attendanceListAdapter = new AttendanceListAdapter3(
                    this, students,
                    checkChangeListener
            );
            studentListView.setAdapter(attendanceListAdapter);
        }
    }

    /**
     * Reads teacher, attendanceRecords, recordIndex and progressDialog from the activity passed
     * in, so those fields must be set before each call; it posts a single record per call.
     */
    public static void uploadAttendance(AttendanceEntryActivity ctx) {
        // an update already showing its dialog shares it, so neither reply leaves a dialog behind
        if (ctx.progressDialog == null || !ctx.progressDialog.isShowing())
            ctx.progressDialog = new ProgressDialog(ctx);
        ctx.progressDialog.setMessage("Uploading Data");
        ctx.progressDialog.setCancelable(false);
        if (!ctx.progressDialog.isShowing())
            ctx.progressDialog.show();
        // preparing params
        String case_ = "addattendance";

        RequestParams params = ParamsFactory.createParams("case", case_);
        // The class_id value is the builder returned by ParamsAppender.addParamAndBuild, with the
        // teacher's classId appended to it.
        params.add("class_id", ParamsAppender.addParamAndBuild(params, "type", ctx.teacher.type, "").append(ctx.teacher.classId).toString());
        params.add("teacher_id", ctx.teacher.id + "");
        // Every record field comes from the same entry at recordIndex, so one request describes
        // one saved day.
        params.add("student_ids", ctx.attendanceRecords.get(ctx.recordIndex).studentIds);
        params.add("date", ctx.attendanceRecords.get(ctx.recordIndex).date);
        params.add("total_students", ctx.attendanceRecords.get(ctx.recordIndex).totalStudents);
        params.add("total_present", ctx.attendanceRecords.get(ctx.recordIndex).totalPresent);
        params.add("daily_feedback", ctx.attendanceRecords.get(ctx.recordIndex).dailyFeedback);

        // posting data
        Log.i(ctx.logTag, params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://school-api.example/api.php", params, new AttendanceUploadResponseHandler(ctx));
    }

    @Override
    public void onStudentCheckChanged(boolean isChecked, int position) {
        // called by the adapter when a student is checked or unchecked
        if (isChecked) {
            presentStudentIds.add(students.get(position).id);
        } else {
            // The id is a String, so this call resolves to remove(Object) and not to remove(int).
            presentStudentIds.remove((students.get(position).id));
        }
        String temp = "================================================";
        Log.i(logTag, temp);
        for (String present : presentStudentIds) {
            StringLogUtil.log("print on check change==> ", present, logTag);
        }
    }
}
