/*
 * Loads the classes of the school given by the "type" extra and shows them in one spinner. Picking
 * a class loads its students into a second spinner through loadStudents. A date range picked on
 * the calendar and a search button then look up the chosen student's present days. The spinners,
 * calendar and button hand their events to listener classes that read and write this activity's
 * public fields. Those fields act as the shared state: the class and student lists with their
 * parallel id lists, the selected indexes and the picked dates.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.callbacks.ExceptionLogger;
import app.callbacks.HttpClientFactory;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.SearchDateListener;
import app.callbacks.SearchStudentClickListener;
import app.callbacks.SearchStudentItemListener;
import app.callbacks.SearchStudentSpinnerListener;
import app.callbacks.StringLogUtil;
import app.callbacks.StudentClassListHandler;
import app.util.text.StringBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the days one student of a class was present in a picked date range. The class list and
 * the class's students are loaded from the server; SearchStudentDetailActivity shows the result.
 */
public class SearchStudentActivity extends AppCompatActivity {
    public String logTag = "=-=-=-=-";
    public String type;
    public ProgressDialog progressDialog;
    public Spinner classSpinner, studentSpinner;
    /**
     * classNames and classIds are parallel lists: the name shown at a spinner position belongs to
     * the id at the same index. loadStudents depends on this when it reads classIds at
     * selectedClassIndex.
     */
    public ArrayList classNames = new ArrayList(), classIds = new ArrayList();
    public ArrayAdapter classAdapter;
    // student names shown in the spinner, and their ids at the same index
    public ArrayList students = new ArrayList(), studentIds = new ArrayList();
    public ArrayAdapter studentsAdapter;
    /**
     * loadStudents reads classIds at this index, so it must point inside classIds before that
     * call.
     */
    public int selectedClassIndex = 0;
    // -1 while the class has no students
    public int selectedStudentIndex = -1;
    public DateRangeCalendarView calendarView;
    // the picked range as yyyy-MM-dd; endDate stays "" when a single day is picked
    public String startDate = "", endDate = "", searchStartDate = "", searchEndDate = "", attendanceJson = "";
    public TextView messageView;
    public ListView attendanceList;

    /**
     * Only the class list is requested here; the students wait until a class is selected and
     * loadStudents runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);

        type = getIntent().getStringExtra("type");

        classSpinner = findViewById(R.id.sp_class);
        studentSpinner = findViewById(R.id.sp_student);
        calendarView = findViewById(R.id.cdrvCalendar);
        messageView = findViewById(R.id.tv_no_data_found);
        attendanceList = findViewById(R.id.lv_attendance);

        // Each adapter wraps the list object itself, not a copy. Changing the list and then
        // calling notifyDataSetChanged is how the spinners get refreshed.
        classAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classNames);
        classSpinner.setAdapter(classAdapter);
        studentsAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, students);
        studentSpinner.setAdapter(studentsAdapter);

        // The dialog can't be cancelled by the user. It stays up until a response handler
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait...!!");
        progressDialog.show();
        // Asks for the classes of school `type`; StudentClassListHandler handles the reply.
        RequestParams params = ParamsFactory.createParams("case", "getclasses");
        params.add("type", type);
        HttpClientFactory.createClient(params, logTag, 90000)
                .post("http://school-portal.example/api.php", params, new StudentClassListHandler(this));

        // The listeners set startDate, endDate and the selected indexes that the search reads
        // later.
        calendarView.setCalendarListener(new SearchDateListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new SearchStudentClickListener(this));
        classSpinner.setOnItemSelectedListener(new SearchStudentSpinnerListener(this));
        studentSpinner.setOnItemSelectedListener(new SearchStudentItemListener(this));
    }

    /**
     * Loads the students of the class at selectedClassIndex into the student spinner and selects
     * the first one. Dismisses the progress dialog when the reply is handled.
     */
    public void loadStudents() {
        RequestParams params = ParamsFactory.createParams("case", "getstudents");
        // The class_id value is the text returned by ParamsAppender.addParamAndBuild, with the id
        // of the selected class appended.
        params.add("class_id", ParamsAppender.addParamAndBuild(params, "type", type, "").append(classIds.get(selectedClassIndex)).toString());
        HttpClientFactory.createClient(params, logTag, 90000)
                .post("http://school-portal.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The checks below look at result, the text returned by LogHelper.logAndConcat.
                // The array itself is parsed from the raw response.
                String result = LogHelper.logAndConcat("", statusCode, logTag, "", response);
                StringLogUtil.log("", result, logTag);
                try {
                    // An empty array means the class has no students. Both lists are emptied and
                    // the index set to -1, so the spinner shows nothing and no old student stays
                    // selected.
                    if (result.equals("[]")) {
                        students.clear();
                        studentIds.clear();
                        selectedStudentIndex = -1;
                        studentsAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        return;
                    }
                    // A reply holding "{" is taken as a list of student objects. Any other text,
                    // such as a plain error message, ends in the error toast.
                    if (result.contains("{")) {
                        JSONArray array = new JSONArray(response);
                        students.clear();
                        studentIds.clear();
                        // students and studentIds get one entry per object at the same index,
                        // keeping them parallel for the student spinner.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            students.add(object.getString("name"));
                            studentIds.add(object.getString("id"));
                        }
                        // The first student becomes the selection. For example, three objects give
                        // the index 0, so the search uses studentIds.get(0).
                        selectedStudentIndex = students.size() > 0 ? 0 : -1;
                        studentsAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SearchStudentActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), logTag);
                    progressDialog.dismiss();
                    Toast.makeText(SearchStudentActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            // On failure both the status code and the body are logged, and the dialog is dismissed
            // so the screen is usable again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                IntLogUtil.log("", statusCode, logTag);
                StringLogUtil.log("", response, logTag);
                progressDialog.dismiss();
                Toast.makeText(SearchStudentActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
