/*
 * Lists the teachers of one class for the school type given in the "type" intent extra. onCreate
 * binds the empty teachers, classNames and classIds lists to their adapters. onStart shows a
 * progress dialog, posts getclasses with TeacherClassListHandler as the reply handler, and
 * installs the add-button, scroll and spinner listeners. loadTeachers requests getteacherslist for
 * the class at selectedClassIndex and refills the shared teachers list in place, so notifying the
 * adapter is enough. The progressDialog field is shared: onStart shows it and loadTeachers'
 * handlers dismiss it.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import valnoto.schoolapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AddTeacherClickListener;
import app.callbacks.ExceptionLogger;
import app.callbacks.HttpClientFactory;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.callbacks.TeacherClassListHandler;
import app.callbacks.TeacherSpinnerListener;
import app.callbacks.TeachersScrollListener;
import app.admin.list.TeacherListAdapter;
import app.school.common.Teacher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <strong>Class : TeachersActivity</strong>
 * <p>
 * valnoto.schoolapp.Activities
 * <p>
 * Activity To Show Teachers List
 */
public class TeachersActivity extends AppCompatActivity {

    // Variable Declaration

    public ListView teachersListView;
    public ArrayList<Teacher> teachers;
    public TeacherListAdapter teachersAdapter;
    public ArrayAdapter classSpinnerAdapter;
    public FloatingActionButton addButton;
    public String schoolType;
    /**
     * Created in onStart and dismissed by loadTeachers' handlers; loadTeachers never shows it
     * itself.
     */
    public ProgressDialog progressDialog;
    public Spinner classSpinner;
    public String logTag = "=-=-=-=-";
    /**
     * Index into classIds used by loadTeachers; it starts at the first class.
     */
    public int selectedClassIndex = 0;

    /**
     * classNames backs the spinner; classIds is given to the list adapter and indexed by
     * selectedClassIndex in loadTeachers.
     */
    public ArrayList classNames = new ArrayList();
    public ArrayList classIds = new ArrayList();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //Fetches the classes and sets the listeners
    @Override
    public void onStart() {
        // onStart runs each time the activity becomes visible again, so the classes are requested
        // anew and a new dialog replaces the one the field held.
        super.onStart();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        params.add("type", schoolType);

        HttpClientFactory.createClient(params,logTag,90000)
                .post("https://school-portal.example/api.php", params, new TeacherClassListHandler(this));

        //SetListener
        addButton.setOnClickListener(new AddTeacherClickListener(this));
        teachersListView.setOnScrollListener(new TeachersScrollListener(this));
        classSpinner.setOnItemSelectedListener(new TeacherSpinnerListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failure while setting either action bar title is ignored.
            if (getActionBar() != null) getActionBar().setTitle("Teachers");
            getSupportActionBar().setTitle("Teachers");
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_teachers);

        // Read once here and reused by both the class and the teacher requests.
        schoolType = getIntent().getStringExtra("type");

        teachersListView = (ListView) findViewById(R.id.lv_subjects_list);
        classSpinner = (Spinner) findViewById(R.id.spinnerClasses);
        addButton = (FloatingActionButton) findViewById(R.id.fab);

        teachers = new ArrayList<>();
        // The adapters hold the same list objects that later code changes, so notifyDataSetChanged
        // is enough to refresh the views.
        teachersAdapter = new TeacherListAdapter(this, teachers,classIds);
        teachersListView.setAdapter(teachersAdapter);

        classSpinnerAdapter =new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classNames);
        classSpinner.setAdapter(classSpinnerAdapter);
    }

    /**
     * Needs classIds to hold at least selectedClassIndex + 1 entries; otherwise get throws
     * IndexOutOfBoundsException before any request is made.
     */
    public void loadTeachers() {

        RequestParams params = ParamsFactory.createParams("case", "getteacherslist");
        params.add("class_id", ParamsAppender.addParamAndBuild(params,"type",schoolType,"").append(classIds.get(selectedClassIndex)).toString());

        AsyncHttpClient client = HttpClientFactory.createClient(params,logTag,90000);

        client.post("https://school-portal.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                IntLogUtil.log("",i,logTag);
                StringLogUtil.log("",s,logTag);

                // On failure the list keeps its previous teachers.
                progressDialog.dismiss();
                Toast.makeText(TeachersActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String t = LogHelper.logAndConcat("",i,logTag,"",s);
                StringLogUtil.log("",t,logTag);
                try {
                    // An empty reply clears the list, so no teachers from the previously chosen
                    // class remain.
                    if (t.equals("[]")) {
                        teachers.clear();
                        teachersAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        return;
                    }

                    if (t.contains("{")) {
                        // The list is cleared only after the body parses as an array, so a body
                        // that fails to parse leaves the old entries in place.
                        JSONArray jsonArray = new JSONArray(s);
                        teachers.clear();
                        for (int ind = 0; ind < jsonArray.length(); ind++) {
                            JSONObject record = jsonArray.getJSONObject(ind);

                            // Each record must carry all eleven keys, password included, or
                            // getString throws and the catch shows the error toast.
                            Teacher teacher = new Teacher(
                                    record.getString("id"),
                                    record.getString("name"),
                                    record.getString("cnic"),
                                    record.getString("address"),
                                    record.getString("salary"),
                                    record.getString("number"),
                                    record.getString("password"),
                                    record.getString("type"),
                                    record.getString("joining_date"),
                                    record.getString("class_id"),
                                    record.getString("timestamp")

                            );

                            teachers.add(teacher);
                        }

                        teachersAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(TeachersActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
                    progressDialog.dismiss();
                    Toast.makeText(TeachersActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
