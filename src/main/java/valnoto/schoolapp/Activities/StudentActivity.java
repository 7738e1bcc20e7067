/*
 * Lists a school's students by class. onCreate reads the "type" extra, binds views and builds
 * adapters over the shared students, classIds and classNames lists. onStart shows a progress
 * dialog, posts "getclasses" to StudentClassesTextHandler, and attaches the add button, scroll and
 * spinner listeners, each given this activity. loadStudents posts "getstudents" for the class at
 * selectedClassIndex, refills students in place and dismisses progressDialog. It therefore depends
 * on onStart having created that dialog and on classIds holding an entry at that index.
 */
package valnoto.schoolapp.Activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.callbacks.StudentSpinnerListener;
import app.callbacks.StudentClassesTextHandler;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import app.callbacks.IntLogUtil;
import app.callbacks.HttpClientFactory;
import app.callbacks.AddStudentClickListener;
import app.callbacks.StudentScrollListener;
import app.callbacks.ParamsFactory;
import app.callbacks.ParamsAppender;
import app.callbacks.ExceptionLogger;
import app.admin.list.StudentListAdapter2;
import app.school.common.Student;
import app.util.text.StringBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentActivity extends AppCompatActivity {
    public String logTag = "=-=-=-=-";
    public Spinner classSpinner;
    public ProgressDialog progressDialog;
    public String schoolType;
    public ListView studentListView;
    public int selectedClassIndex=0;
    public ArrayList classNames = new ArrayList();
    public ArrayList classIds = new ArrayList();
    public FloatingActionButton floatingButton;
    public StudentListAdapter2 studentAdapter;
    public ArrayList<Student> students;
    public ArrayAdapter classAdapter;

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            finish();
    }
    @Override
    public void onStart() {

        super.onStart();
        // A new dialog and a new request are made on every onStart, and the field then refers to
        // the newest dialog only.
        progressDialog = new ProgressDialog(StudentActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        params.add("type", schoolType);
        AsyncHttpClient client= HttpClientFactory.createClient(params, logTag,90000);
        client.post("https://school-portal.example/api.php",params,new StudentClassesTextHandler(StudentActivity.this));

        // Listeners are set again on every start; each setter replaces the previous listener.
        floatingButton.setOnClickListener(new AddStudentClickListener(this));
        studentListView.setOnScrollListener(new StudentScrollListener(this));
        classSpinner.setOnItemSelectedListener(new StudentSpinnerListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titling runs before setContentView, and any exception, including a null support action
        // bar, is ignored.
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) actionBar.setTitle("Students");
            getSupportActionBar().setTitle("Students");
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_student);
        schoolType = getIntent().getStringExtra("type");
        studentListView = (ListView) findViewById(R.id.lv_students);
        classSpinner = (Spinner) findViewById(R.id.spinnerClasses);
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);
        students = new ArrayList<Student>();
        // The adapter holds these same list objects, so students, classIds and classNames must be
        // changed in place, not reassigned, for the list to update.
        studentAdapter = new StudentListAdapter2(StudentActivity.this, students, classIds, classNames);
        studentListView.setAdapter(studentAdapter);
        classAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classNames);
        classSpinner.setAdapter(classAdapter);
    }

    public void loadStudents() {
        RequestParams params = ParamsFactory.createParams("case", "getstudents");
        // The class_id parameter is this builder's text followed by the selected id, and
        // selectedClassIndex outside classIds throws IndexOutOfBoundsException.
        StringBuilder sb = ParamsAppender.addParamAndBuild(params, "type", schoolType, "");
        sb.append(classIds.get(selectedClassIndex));
        params.add("class_id", sb.toString());
        AsyncHttpClient client = HttpClientFactory.createClient(params, logTag, 90000);
        client.post("https://school-portal.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String only200response) {
                // The checks below run on this logged result, while the JSON is parsed from the
                // raw response body.
                String result = LogHelper.logAndConcat("", i, logTag, "", only200response);
                StringLogUtil.log("", result, logTag);
                try {
                    // An empty array clears the list, so the previous class's students disappear.
                    if (result.equals("[]")) {
                        students.clear();
                        studentAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        return;
                    }
                    // A body containing "{" is taken as an array of student objects; any other
                    // body keeps the old list and shows a toast.
                    if (result.contains("{")) {
                        JSONArray array = new JSONArray(only200response);
                        students.clear();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            // Values are positional and must match the Student constructor. Any
                            // missing key throws, leaving students cleared and partly refilled
                            // when the catch path runs.
                            Student student = new Student(
                                    object.getString("id"),
                                    object.getString("roll_number"),
                                    object.getString("profile_image"),
                                    object.getString("name"),
                                    object.getString("father_name"),
                                    object.getString("date_of_birth"),
                                    object.getString("address"),
                                    object.getString("class_enrolled"),
                                    object.getString("number"),
                                    object.getString("current_class"),
                                    object.getString("type"),
                                    object.getString("school_enrollment_date"),
                                    object.getString("school_leaving_date"),
                                    object.getString("current_class"),
                                    object.getString("timestamp")
                            );
                            students.add(student);
                        }
                        studentAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(StudentActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), logTag);
                    progressDialog.dismiss();
                    Toast.makeText(StudentActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            // On failure the status code and body are logged, the dialog is dismissed and the
            // current list stays as it was.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                IntLogUtil.log("", i, logTag);
                StringLogUtil.log("", s, logTag);
                progressDialog.dismiss();
                Toast.makeText(StudentActivity.this, "Server Down", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
