/*
 * Manages the subjects of one school class. On start it posts a getclasses request for the school
 * type passed in the launching intent, and the reply goes to SubjectClassesTextHandler.
 * loadSubjects fetches the subjects of the class at selectedClassIndex and refills the parallel
 * subjectNames and subjectIds lists behind the list view. submitSubject sends an add, edit or
 * delete request, and when the server reply reports success it calls loadSubjects so the list
 * matches the server. The progressDialog field is shown before each request and dismissed on every
 * reply path of the handlers below.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.SubjectClassesTextHandler;
import app.callbacks.AddSubjectClickListener;
import app.callbacks.SubjectLongClickListener;
import app.callbacks.LogHelper;
import app.callbacks.SubjectItemClickListener;
import app.callbacks.ExceptionLogger;
import app.callbacks.SubjectsScrollListener;
import app.callbacks.StringLogUtil;
import app.callbacks.SubjectSelectionListener;
import app.callbacks.SubjectDialogClickListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.IntLogUtil;
import app.callbacks.HttpClientFactory;
import app.callbacks.ParamsFactory;
import app.callbacks.ParamsAppender;

import app.util.text.StringBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectsActivity extends AppCompatActivity {
    /**
     * Passed to every logging helper and to HttpClientFactory.
     */
    public String logTag = "=-=-=-=-";
    public String schoolType;
    public ListView subjectsList;
    /**
     * Kept parallel with subjectIds: index i holds the name of the subject whose id is at index i
     * of subjectIds, so a list position also indexes subjectIds.
     */
    public ArrayList subjectNames;
    public ArrayList subjectIds;
    /**
     * The adapter wraps the subjectNames list object itself, so the list must be changed in place
     * with clear and add and then followed by notifyDataSetChanged; assigning a new list would
     * leave the adapter showing the old one.
     */
    public ArrayAdapter subjectsAdapter;
    public FloatingActionButton addButton;
    public String subjectTitle;
    public ProgressDialog progressDialog;
    public Spinner classSpinner;
    /**
     * Index into classIds used by loadSubjects and submitSubject; it starts at 0, and it must be
     * below classIds.size() whenever either of them runs.
     */
    public int selectedClassIndex = 0;
    /**
     * Created at declaration, unlike the subject lists, because onCreate builds classesAdapter
     * directly on classNames.
     */
    public ArrayList classNames = new ArrayList();
    public ArrayList classIds = new ArrayList();
    public ArrayAdapter classesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, and setTitle on null
        // throws; the catch lets onCreate go on to load the layout anyway.
        try {
            if (getActionBar() != null) getActionBar().setTitle("Subjects");
            getSupportActionBar().setTitle("Subjects");
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_subjects);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing; this value is sent as "type" with
        // the class request.
        this.schoolType = intent.getStringExtra("type");
        this.subjectsList = (ListView) findViewById(R.id.lv_subjects_list);
        this.classSpinner = (Spinner) findViewById(R.id.spinnerClasses);
        this.addButton = (FloatingActionButton) findViewById(R.id.fab);
        this.subjectNames = new ArrayList();
        this.subjectIds = new ArrayList();
        this.subjectsAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.subjectNames);
        this.subjectsList.setAdapter(this.subjectsAdapter);
        this.classesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.classNames);
        this.classSpinner.setAdapter(this.classesAdapter);
        this.progressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the user cannot dismiss it while a request is in
        // flight; only the reply handlers close it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle("Loading...!!");
        this.progressDialog.setTitle("Please Wait...!!");
        this.progressDialog.show();
        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        params.add("type", this.schoolType);
        // SubjectClassesTextHandler receives the activity, so it can reach the fields above.
        HttpClientFactory.createClient(params, this.logTag, 90000).post("http://school-server.example/api.php", params, new SubjectClassesTextHandler(this));
        this.addButton.setOnClickListener(new AddSubjectClickListener(this));
        this.subjectsList.setOnItemLongClickListener(new SubjectLongClickListener(this));
        this.subjectsList.setOnItemClickListener(new SubjectItemClickListener(this));
        this.subjectsList.setOnScrollListener(new SubjectsScrollListener(this));
        this.classSpinner.setOnItemSelectedListener(new SubjectSelectionListener(this));
    }

    /**
     * Static, so it takes the activity explicitly; title and msg become the dialog title and the
     * initial field text, and position is passed on with them.
     */
    public static void showSubjectDialog(SubjectsActivity subjectsActivity, String title, String msg, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(subjectsActivity);
        builder.setTitle(title);
        final EditText editText = new EditText(subjectsActivity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint("English, Urdu, Sindhi, Arts..");
        editText.setText(msg);
        builder.setView(editText);
        // The OK listener receives the EditText, the title and the position; Cancel goes to
        // DialogDismissListener.
        builder.setPositiveButton("OK", new SubjectDialogClickListener(subjectsActivity, editText, title, position));
        builder.setNegativeButton("Cancel", new DialogDismissListener(subjectsActivity));
        // Back presses and outside touches do not close the dialog, so only the two buttons can.
        builder.setCancelable(false);
        builder.show();
    }

    public void loadSubjects() {
        RequestParams params = ParamsFactory.createParams("case", "getsubjects");
        // class_id is the string returned by ParamsAppender with the selected classIds entry
        // appended. This get runs outside any try, so an empty classIds or an out-of-range index
        // throws IndexOutOfBoundsException to the caller.
        params.add("class_id", ParamsAppender.addParamAndBuild(params, "type", this.schoolType, "").append(this.classIds.get(this.selectedClassIndex)).toString());
        AsyncHttpClient client = HttpClientFactory.createClient(params, this.logTag, 90000);
        this.progressDialog.show();
        client.post("http://school-server.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                String str = "";
                IntLogUtil.log(str, statusCode, SubjectsActivity.this.logTag);
                StringLogUtil.log(str, response, SubjectsActivity.this.logTag);
                // Dismissed here because the dialog is not cancelable and would otherwise block
                // the screen.
                SubjectsActivity.this.progressDialog.dismiss();
                Toast.makeText(SubjectsActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The branches below test the value returned by LogHelper, while the JSON itself
                // is parsed from the raw response.
                String result = LogHelper.logAndConcat("", statusCode, SubjectsActivity.this.logTag, "", response);
                StringLogUtil.log("", result, SubjectsActivity.this.logTag);
                try {
                    // An exact "[]" means no subjects; clearing the lists removes the subjects of
                    // the previously selected class.
                    if (result.equals("[]")) {
                        SubjectsActivity.this.subjectNames.clear();
                        SubjectsActivity.this.subjectIds.clear();
                        SubjectsActivity.this.subjectsAdapter.notifyDataSetChanged();
                        SubjectsActivity.this.progressDialog.dismiss();
                    } else if (result.contains("{")) {
                        JSONArray jsonArray = new JSONArray(response);
                        // Clearing first means a reload replaces the list instead of appending to
                        // it.
                        SubjectsActivity.this.subjectNames.clear();
                        SubjectsActivity.this.subjectIds.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject classObject = jsonArray.getJSONObject(i);
                            SubjectsActivity.this.subjectNames.add(classObject.getString("subject_name"));
                            SubjectsActivity.this.subjectIds.add(classObject.getString("id"));
                        }
                        SubjectsActivity.this.subjectsAdapter.notifyDataSetChanged();
                        SubjectsActivity.this.progressDialog.dismiss();
                    } else {
                        SubjectsActivity.this.progressDialog.dismiss();
                        Toast.makeText(SubjectsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String tag3 = SubjectsActivity.this.logTag;
                    // Reached on a JSON parse or key error; the dialog is still dismissed so the
                    // screen is not left blocked.
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), tag3);
                    SubjectsActivity.this.progressDialog.dismiss();
                    Toast.makeText(SubjectsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * isAdd is checked first and isUpdate only when isAdd is false; both false means delete. For
     * example, (false, false, null, 2) sends deletesubjects with subject_id taken from subjectIds
     * at index 2. subject is unused for a delete, and position is unused for an add.
     */
    public void submitSubject(boolean isAdd, boolean isUpdate, String subject, int position) {
        // Each call replaces the progressDialog field with a new dialog; loadSubjects later shows
        // whichever dialog the field then holds.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle("Loading...!!");
        this.progressDialog.setTitle("Please Wait...!!");
        RequestParams params = new RequestParams();
        if (isAdd) {
            params.add("case", "addsubjects");
            params.add("subject_name", subject);
            // Built the same way as in loadSubjects, so the new subject is filed under the class
            // selected in the spinner.
            params.add("class_id", ParamsAppender.addParamAndBuild(params, "type", this.schoolType, "").append(this.classIds.get(this.selectedClassIndex)).toString());
        } else if (isUpdate) {
            params.add("case", "editsubjects");
            params.add("subject_name", subject);
            // The string concatenation turns the raw list element into a String; position must be
            // a valid index into subjectIds or get throws before any request is sent.
            params.add("subject_id", "" + this.subjectIds.get(position));
        } else {
            params.add("case", "deletesubjects");
            params.add("subject_id", "" + this.subjectIds.get(position));
        }
        // A plain client rather than the factory; setTimeout takes milliseconds, so 90000 is 90
        // seconds.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(90000);
        this.progressDialog.show();
        asyncHttpClient.post("http://school-server.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                String str = "";
                IntLogUtil.log(str, statusCode, SubjectsActivity.this.logTag);
                StringLogUtil.log(str, response, SubjectsActivity.this.logTag);
                SubjectsActivity.this.progressDialog.dismiss();
                Toast.makeText(SubjectsActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                String result = LogHelper.logAndConcat("", statusCode, SubjectsActivity.this.logTag, "", response);
                StringLogUtil.log("", result, SubjectsActivity.this.logTag);
                try {
                    // Matching is by substring on result. The three success branches fall through
                    // to the reload below, while the failure branches and any unrecognised reply
                    // return without reloading.
                    if (result.contains("Subject Data Inserted")) {
                        SubjectsActivity.this.progressDialog.dismiss();
                        Toast.makeText(SubjectsActivity.this, "Subject Data Inserted", Toast.LENGTH_SHORT).show();
                    } else if (result.contains("Data Not Inserted, Server Down")) {
                        Toast.makeText(SubjectsActivity.this, "Subject Not Inserted", Toast.LENGTH_SHORT).show();
                        SubjectsActivity.this.progressDialog.dismiss();
                        return;
                    } else if (result.contains("Subject Data Updated")) {
                        Toast.makeText(SubjectsActivity.this, "Subject Updated", Toast.LENGTH_SHORT).show();
                        SubjectsActivity.this.progressDialog.dismiss();
                    } else if (result.contains("Data Not Updated")) {
                        Toast.makeText(SubjectsActivity.this, "Subject Not Updated", Toast.LENGTH_SHORT).show();
                        SubjectsActivity.this.progressDialog.dismiss();
                        return;
                    } else if (result.contains("Subject Data Deleted")) {
                        Toast.makeText(SubjectsActivity.this, "Subject Deleted", Toast.LENGTH_SHORT).show();
                        SubjectsActivity.this.progressDialog.dismiss();
                    } else if (result.contains("Data Not Deleted")) {
                        Toast.makeText(SubjectsActivity.this, "Subject Not Deleted", Toast.LENGTH_SHORT).show();
                        SubjectsActivity.this.progressDialog.dismiss();
                        return;
                    } else {
                        SubjectsActivity.this.progressDialog.dismiss();
                        Toast.makeText(SubjectsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only after an inserted, updated or deleted reply; loadSubjects shows
                    // the dialog again and refetches the subjects of the class selected at that
                    // moment.
                    SubjectsActivity.this.loadSubjects();
                } catch (Exception e) {
                    String tag3 = SubjectsActivity.this.logTag;
                    // Logged with an "Error " prefix, and handled the same way as an unrecognised
                    // reply.
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), tag3);
                    SubjectsActivity.this.progressDialog.dismiss();
                    Toast.makeText(SubjectsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
