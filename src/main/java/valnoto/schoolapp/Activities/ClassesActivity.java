/*
 * Shows the classes for one school type fetched from the server, and lets the user add, rename or
 * delete them. onCreate reads the type from the intent, binds an ArrayAdapter to classNames, calls
 * loadClasses and attaches listener objects that are each given this activity. classNames and
 * classIds are parallel lists filled in the same loop, so a row position indexes both.
 * sendClassRequest posts an add, edit or delete; on a success reply it reloads through
 * loadClasses(false), which keeps showing the dialog opened for that request.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AddClassClickListener;
import app.callbacks.ClassDialogClickListener;
import app.callbacks.ClassItemClickListener;
import app.callbacks.ClassLongClickListener;
import app.callbacks.ClassScrollListener;
import app.callbacks.DialogCancelListener2;
import app.callbacks.ExceptionLogger;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.util.text.StringBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassesActivity extends AppCompatActivity {
    public ListView classListView;
    public FloatingActionButton addClassButton;
    // adapter
    public ArrayAdapter classAdapter;
    // data store
    public ArrayList classNames;
    /**
     * Holds the server id for each row at the same index as its name in classNames, and is used
     * for edit and delete.
     */
    public ArrayList classIds;
    /**
     * A single shared dialog field: each load with progress, and each class request, replaces it,
     * and the callbacks cancel whichever one is current.
     */
    public ProgressDialog progressDialog;
    public String logTag = "=-=-=-=-";
    public String enteredClassName;
    /**
     * Sent as "type" both when loading and when adding a class, so both stay scoped to the same
     * school type.
     */
    public String schoolType;

    /**
     * Builds a one-field text dialog; the EditText, title and position go to
     * ClassDialogClickListener for the OK button, and setCancelable(false) means only OK or Cancel
     * can close it.
     */
    public static void showClassDialog(final ClassesActivity ctx, String title, String className, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        final EditText dialogClassNameInput = new EditText(ctx);
        dialogClassNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        dialogClassNameInput.setHint("Eg. Kg, Nursery, Class 1");
        // if updating, pre-fill class name
        dialogClassNameInput.setText(className);
        builder.setView(dialogClassNameInput);
        ClassDialogClickListener classDialogClickListener = new ClassDialogClickListener(ctx, dialogClassNameInput, title, position);
        builder.setPositiveButton("OK", classDialogClickListener);
        DialogCancelListener2 dialogCancelListener = new DialogCancelListener2(ctx);
        builder.setNegativeButton("Cancel", dialogCancelListener);
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The catch is empty, so a failure while setting the title, such as a null action bar, is
        // ignored and onCreate goes on.
        try {
            if (getActionBar() != null) getActionBar().setTitle("Class");
            getSupportActionBar().setTitle("Class");
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_classes);

        // school type passed in the intent
        schoolType = getIntent().getStringExtra("type");


        this.classListView = (ListView) findViewById(R.id.lv_classes_list);
        this.addClassButton = (FloatingActionButton) findViewById(R.id.fab);
        // init lists
        this.classNames = new ArrayList();
        this.classIds = new ArrayList();
        // adapter setup
        this.classAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.classNames);
        this.classListView.setAdapter(this.classAdapter);
        // load list of classes
        loadClasses(true);
        this.addClassButton.setOnClickListener(new AddClassClickListener(this));
        this.classListView.setOnItemLongClickListener(new ClassLongClickListener(this));
        this.classListView.setOnItemClickListener(new ClassItemClickListener(this));
        this.classListView.setOnScrollListener(new ClassScrollListener(this));
    }

    /**
     * With showProgress false no dialog is created, but the callbacks still cancel progressDialog,
     * so a caller passing false must already have set that field.
     */
    public void loadClasses(boolean showProgress) {
        // progress related
        if (showProgress) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Loading...!!");
            this.progressDialog.setTitle("Please Wait...!!");
            this.progressDialog.show();
        }
        // request params
        RequestParams params = ParamsFactory.createParams("case", "getclasses");
        params.add("type", schoolType);

        AsyncHttpClient client = new AsyncHttpClient();
        // client timeout
        client.setTimeout(90000);
        client.post("http://school-api.example/api.php", params, new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                IntLogUtil.log("", statusCode, ClassesActivity.this.logTag);
                StringLogUtil.log("", responseString, ClassesActivity.this.logTag);
                ClassesActivity.this.progressDialog.cancel();
                Toast.makeText(ClassesActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // parsing the response
                String response = LogHelper.logAndConcat("", statusCode, ClassesActivity.this.logTag, "", responseString);
                StringLogUtil.log("", response, ClassesActivity.this.logTag);
                try {
                    // An empty array "[]" clears both lists; text containing "{" is parsed as an
                    // array of objects with class_name and id; anything else gives an error toast.
                    if (response.equals("[]")) {
                        classNames.clear();
                        classIds.clear();
                        classAdapter.notifyDataSetChanged();
                        ClassesActivity.this.progressDialog.cancel();
                    } else if (response.contains("{")) {
                        // parsing the data
                        JSONArray jsonArray = new JSONArray(responseString);
                        classNames.clear();
                        classIds.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            classNames.add(jsonObject.getString("class_name"));
                            // For an element {"class_name":"Class 1","id":"5"}, "Class 1" and "5"
                            // land at the same index in the two lists.
                            classIds.add(jsonObject.getString("id"));
                        }
                        // notify adapter for changes
                        classAdapter.notifyDataSetChanged();
                        ClassesActivity.this.progressDialog.cancel();
                    } else {
                        ClassesActivity.this.progressDialog.cancel();
                        Toast.makeText(ClassesActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), logTag);
                    ClassesActivity.this.progressDialog.cancel();
                    Toast.makeText(ClassesActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // adding or removing or editing class from list
    public void sendClassRequest(boolean isAdd, boolean isUpdate, String value, int classPosition) {
        // progress related
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");

        // isAdd takes priority over isUpdate: add sends the name and type, edit sends the name and
        // the class id, and delete sends only the id; classPosition is read only for edit and
        // delete, and must then be a valid row.
        RequestParams params = new RequestParams();

        if (isAdd) {
            params.add("case", "addclasses");
            params.add("class_name", value);
            params.add("type", schoolType);
        } else {
            if (isUpdate) {
                params.add("case", "editclasses");
                params.add("class_name", value);
                params.add("class_id", "" + classIds.get(classPosition));
            } else {
                params.add("case", "deleteclasses");
                params.add("class_id", "" + classIds.get(classPosition));
            }
        }


        AsyncHttpClient client = new AsyncHttpClient();
        // client timeout
        client.setTimeout(90000);
        // progress
        this.progressDialog.show();
        client.post("http://school-api.example/api.php", params, new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                IntLogUtil.log("", statusCode, ClassesActivity.this.logTag);
                StringLogUtil.log("", responseString, ClassesActivity.this.logTag);
                ClassesActivity.this.progressDialog.cancel();
                Toast.makeText(ClassesActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // parsing the response
                String response = LogHelper.logAndConcat("", statusCode, ClassesActivity.this.logTag, "", responseString);
                StringLogUtil.log("", response, ClassesActivity.this.logTag);
                try {
                    // Failure texts cancel the dialog and return without reloading, as does any
                    // unmatched reply; the three success texts fall through to the reload below.
                    if (response.contains("Class Data Inserted")) {
                        Toast.makeText(ClassesActivity.this, "Class Data Inserted", Toast.LENGTH_SHORT).show();
                    } else if (response.contains("Data Not Inserted")) {
                        Toast.makeText(ClassesActivity.this, "Class Not Inserted", Toast.LENGTH_SHORT).show();
                        ClassesActivity.this.progressDialog.cancel();
                        return;
                    } else if (response.contains("Class Data Updated")) {
                        Toast.makeText(ClassesActivity.this, "Class Updated", Toast.LENGTH_SHORT).show();
                    } else if (response.contains("Data Not Updated")) {
                        Toast.makeText(ClassesActivity.this, "Class Not Updated", Toast.LENGTH_SHORT).show();
                        ClassesActivity.this.progressDialog.cancel();
                        return;
                    } else if (response.contains("Class Data Deleted")) {
                        Toast.makeText(ClassesActivity.this, "Class Deleted", Toast.LENGTH_SHORT).show();
                    } else if (response.contains("Data Not Deleted")) {
                        Toast.makeText(ClassesActivity.this, "Class Not Deleted", Toast.LENGTH_SHORT).show();
                        ClassesActivity.this.progressDialog.cancel();
                        return;
                    } else {
                        ClassesActivity.this.progressDialog.cancel();
                        Toast.makeText(ClassesActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reloads without a new dialog, so the dialog opened for this request stays up
                    // until the reload's own callbacks cancel it.
                    ClassesActivity.this.loadClasses(false);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), logTag);
                    ClassesActivity.this.progressDialog.cancel();
                    Toast.makeText(ClassesActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
