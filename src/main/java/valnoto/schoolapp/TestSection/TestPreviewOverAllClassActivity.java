/*
 * Fetches test summaries from a remote service for a chosen class, subject and test period, and
 * lists them. onCreate sets up three spinners over lists owned by this activity, shows a blocking
 * progress dialog and posts a "getclasses" request whose reply goes to ClassListResponseHandler.
 * Spinner selections and the fetch button are handled by listener classes that receive this
 * activity and work on its public fields. fetchTestTypes posts the school type, the period held in
 * ReportPeriod.selectedPeriod and selectedSubjectId. It then rebuilds the shared tests list in
 * place, so testAdapter, which holds that same list, can be refreshed with notifyDataSetChanged.
 * One progress dialog is reused across requests, and every response path of fetchTestTypes closes
 * it.
 */
package valnoto.schoolapp.TestSection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;


import app.callbacks.ExceptionLogger;
import app.callbacks.HttpClientFactory;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import app.admin.list.TestListAdapter;
import app.prefs.ReportPeriod;
import app.school.common.TestItem;
import app.testmarks.ClassListResponseHandler;
import app.testmarks.ClassSpinnerListener;
import app.testmarks.RefreshClickListener;
import app.testmarks.TestSpinnerListener;
import app.testmarks.TestTypeSelectionListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestPreviewOverAllClassActivity extends AppCompatActivity {

    public Spinner classSpinner;
    public ArrayAdapter classAdapter;
    /**
     * The list classAdapter displays; code that fills it has to keep this same instance and notify
     * the adapter, or the spinner will not change.
     */
    public ArrayList classNames;
    public ArrayList classEntries;
    public String selectedClassId = "";

    public Spinner testTypeSpinner;
    public String[] testTypeNames = {"Daily", "Weekly", "Monthly", "Bi-Annual", "Annual"};

    public ListView testTypeList;
    /**
     * Owned here and handed to testAdapter; fetchTestTypes clears and refills it instead of
     * replacing it, which keeps the adapter pointed at the live data.
     */
    public ArrayList<TestItem> tests;
    public TestListAdapter testAdapter;

    public Spinner subjectSpinner;
    public ArrayList<String> subjectNames;
    public ArrayList<String> subjectIds = new ArrayList<>();
    public ArrayAdapter subjectAdapter;

    public ProgressDialog progressDialog;

    public Button fetchButton;

    public String schoolType = "";
    public String logTag = "=-=-=-=-=-=-=-=";

    public String selectedTestType = "";
    public String selectedSubjectId = "";
    public ArrayList<String> testNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_preview_over_all_class);

        classNames = new ArrayList();
        classEntries = new ArrayList();
        tests = new ArrayList();
        subjectNames = new ArrayList<>();
        testNames = new ArrayList<>();

        testTypeList = findViewById(R.id.lv_test_type);
        classSpinner = findViewById(R.id.sp_class);
        testTypeSpinner = findViewById(R.id.sp_test_type);
        subjectSpinner = findViewById(R.id.sp_subject);
        fetchButton = findViewById(R.id.fetch_data);

        // Sent as "type" in the class request and as "school_type" in the test request.
        schoolType = getIntent().getStringExtra("type");

        classAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, classNames);
        classSpinner.setAdapter(classAdapter);

        subjectAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, subjectNames);
        subjectSpinner.setAdapter(subjectAdapter);

        ArrayAdapter loopAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, testTypeNames);
        testTypeSpinner.setAdapter(loopAdapter);

        // The chosen period is kept in ReportPeriod.selectedPeriod, which fetchTestTypes reads;
        // selectedTestType is not used for it. It starts at "Daily" to match the spinner's first
        // item.
        ReportPeriod.selectedPeriod = testTypeNames[0];

        testAdapter = new TestListAdapter(this, tests);
        testTypeList.setAdapter(testAdapter);

        // Not cancelable, so it can only be closed by code, not by the user.
        progressDialog= new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setMessage("Getting Class Data");
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        params.add("type", schoolType);

        // The post is asynchronous; the listeners below are attached right away, before any
        // classes have arrived.
        HttpClientFactory.createClient(params, logTag, 90000)
                .post("http://school-services.example/api.php", params, new ClassListResponseHandler(this));

        // Each listener receives the activity itself, so it can read and change the public fields
        // and call fetchTestTypes.
        classSpinner.setOnItemSelectedListener(new ClassSpinnerListener(this));

        subjectSpinner.setOnItemSelectedListener(new TestSpinnerListener(this));

        testTypeSpinner.setOnItemSelectedListener(new TestTypeSelectionListener(this));

        fetchButton.setOnClickListener(new RefreshClickListener(this));

    }

    /**
     * The dialog is reused: only its message changes, and it is shown again only when it is not
     * already visible, so a call made during the class load does not open a second one.
     */
    public void fetchTestTypes(){
        progressDialog.setMessage("Getting Test Type Data");
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        params.add("school_type", schoolType);
        params.add("test_type", ReportPeriod.selectedPeriod);
        params.add("subject_id", selectedSubjectId);

        HttpClientFactory.createClient(params, logTag, 90000)
                .post("http://school-services.example/testing_services/" + "testtypes_fetch.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The "[]" and "{" checks below look at this logged result, while the parsing uses
                // the raw response.
                String result = LogHelper.logAndConcat("", statusCode, logTag, "", response);
                StringLogUtil.log("", result, logTag);

                try {
                    // The old list is cleared before the reply is inspected, so earlier tests
                    // disappear even when the new reply is empty or fails.
                    tests.clear();
                    if(testAdapter != null)
                        testAdapter.notifyDataSetChanged();
                    // Only the exact text "[]" counts as "no tests"; the method returns here with
                    // the list already empty.
                    if(result.equals("[]")){
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TestPreviewOverAllClassActivity.this, "No Test Found.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A response that is neither "[]" nor contains "{" leaves the list empty and
                    // is reported as a failure.
                    if(result.contains("{")) {
                        // Every element must be an object whose numeric fields arrive as strings;
                        // for example "total_pass":"18" gives totalPass 18. A missing key or a
                        // non-numeric value throws, and the exception goes to the catch below.
                        JSONArray rootArray = new JSONArray(response);
                        Log.i(logTag, "Inside the parsing");
                        for (int i = 0; i < rootArray.length(); i++){
                            JSONObject item = rootArray.getJSONObject(i);
                            TestItem test = new TestItem();
                            test.id = Integer.parseInt(item.getString("local_id"));
                            test.teacherId = Integer.parseInt(item.getString("teacher_id"));
                            test.subjectId = Integer.parseInt(item.getString("subject_id"));
                            test.testType = item.getString("test_type");
                            test.type = Integer.parseInt(item.getString("school_type"));
                            test.totalStudents = Integer.parseInt(item.getString("total_students"));
                            test.totalPass = Integer.parseInt(item.getString("total_pass"));
                            test.totalFail = Integer.parseInt(item.getString("total_fail"));
                            test.testDate = item.getString("test_date");
                            // Every fetched test is marked as not synced.
                            test.synced = false;

                            tests.add(test);
                        }
                        // The list is refreshed once, after all items have been added, not once
                        // per item.
                        testAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TestPreviewOverAllClassActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
                    // Tests parsed before the error are dropped again.
                    tests.clear();
                    testAdapter.notifyDataSetChanged();
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(TestPreviewOverAllClassActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                IntLogUtil.log("", statusCode, logTag);
                StringLogUtil.log("", responseString, logTag);

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(TestPreviewOverAllClassActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
