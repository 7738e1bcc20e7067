/*
 * Screen for adding a teacher or editing one, chosen by the "from" intent extra. Add mode binds
 * every input and hands the join-date button and submit to DatePickerClickListener and
 * TeacherAddClickListener, each given this activity. Edit mode pre-fills name, CNIC, location and
 * salary from the intent, hides the number, password and join-date views, and gives the teacher id
 * to TeacherEditClickListener. submitTeacher posts a prepared RequestParams, shows the server's
 * reply as a toast and closes the screen when data is inserted or updated.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import valnoto.schoolapp.R;

import app.util.text.StringBuilderHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DatePickerClickListener;
import app.callbacks.ExceptionLogger;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import app.callbacks.TeacherAddClickListener;
import app.callbacks.TeacherEditClickListener;

public class AddEditTeacherActivity extends AppCompatActivity{
    /**
     * Only joinDate starts empty. The others stay null unless add mode sets them.
     */
    public String type, classId,fromAction,joinDate = "";
    public Button submitButton,joinDateButton;

    public long lastSubmitTime = 0;

    /**
     * Edit mode also looks up number and password, but only to hide them.
     */
    public TextInputEditText nameInput,cnicInput,locationInput,numberInput,passwordInput,salaryInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_teacher);

        Intent intent = getIntent();
        fromAction = intent.getStringExtra("from");

        // Only "addNewTeacher" and "editTeacher" bind views. Any other value leaves the input and
        // button fields null.
        if(fromAction.equals("addNewTeacher"))
        {
            type = intent.getStringExtra("type");
            // type and classId are set only here, so they stay null in edit mode.
            classId = intent.getStringExtra("class_id");

            nameInput = findViewById(R.id.et_name);
            cnicInput = findViewById(R.id.et_cnic);
            locationInput = findViewById(R.id.et_location);
            numberInput = findViewById(R.id.et_number);
            passwordInput = findViewById(R.id.et_password);
            salaryInput = findViewById(R.id.et_salary);
            joinDateButton = findViewById(R.id.btn_joindate);
            submitButton = findViewById(R.id.btn_submit);

            // Both listeners receive this activity, which holds the public inputs, joinDate and
            // submitTeacher.
            joinDateButton.setOnClickListener(new DatePickerClickListener(this));
            submitButton.setOnClickListener(new TeacherAddClickListener(this));
        }else
        if(fromAction.equals("editTeacher"))
        {
            // Edit mode reads the saved values from the intent. teacher_id is never shown; it goes
            // only to the submit listener.
            String name =  intent.getStringExtra("name");
            String cnic =  intent.getStringExtra("cnic");
            String location =  intent.getStringExtra("location");
            String salary =  intent.getStringExtra("salary");
            String id =  intent.getStringExtra("teacher_id");

            nameInput = findViewById(R.id.et_name);
            cnicInput = findViewById(R.id.et_cnic);
            locationInput = findViewById(R.id.et_location);
            salaryInput = findViewById(R.id.et_salary);
            submitButton = findViewById(R.id.btn_submit);

            nameInput.setText(name);
            cnicInput.setText(cnic);
            locationInput.setText(location);
            salaryInput.setText(salary);

            joinDateButton = findViewById(R.id.btn_joindate);
            numberInput = findViewById(R.id.et_number);
            passwordInput = findViewById(R.id.et_password);
            // With number, password and join date hidden, edit mode shows only name, CNIC,
            // location and salary.
            numberInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            joinDateButton.setVisibility(View.GONE);

            //[name - cnic - location -salary - teacher_id ]

            submitButton.setOnClickListener(new TeacherEditClickListener(this, id));
        }


    }

    /**
     * True for any text except the empty string, so whitespace-only input counts as filled.
     */
    public boolean isNotEmpty(TextInputEditText editText)
    {
        return !editText.getText().toString().equals("");
    }

    public void submitTeacher(RequestParams params)
    {
        // A non-cancelable dialog blocks the screen until the reply, and every branch below
        // dismisses it. The second setTitle replaces the first.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");
        AsyncHttpClient client = new AsyncHttpClient();
        // 90000 ms gives the post 90 seconds before onFailure runs.
        client.setTimeout(90000);
        progressDialog.show();
        client.post("https://school-portal.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("=-=-=-=-",""+statusCode);
                Log.i("=-=-=-=-",""+responseString);
                progressDialog.dismiss();
                Toast.makeText(AddEditTeacherActivity.this,"Server Down",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The branches test the string that logAndConcat returns, matching each reply by
                // substring.
                String responses = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "", responseString);
                StringLogUtil.log("", responses, "=-=-=-=-");
                try {
                    // Inserted and updated replies finish the screen, while the "Not" replies keep
                    // it open so the user can retry. Anything else counts as an error.
                    if (responses.contains("Teacher Data Inserted")) {
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(AddEditTeacherActivity.this, "Teacher Data Inserted", Toast.LENGTH_SHORT).show();
                    }else if (responses.contains("Data Not Inserted")) {
                        Toast.makeText(AddEditTeacherActivity.this, "Data not inserted", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }else if(responses.contains("Teacher Data Updated")) {
                        progressDialog.dismiss();
                        Toast.makeText(AddEditTeacherActivity.this, "Teacher Data Updated", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(responses.contains("Data Not Updated")) {
                        Toast.makeText(AddEditTeacherActivity.this, "Data not Updated", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(AddEditTeacherActivity.this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // An exception from the checks still dismisses the dialog, so the screen is
                    // not left blocked.
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-");
                    progressDialog.dismiss();
                    Toast.makeText(AddEditTeacherActivity.this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
