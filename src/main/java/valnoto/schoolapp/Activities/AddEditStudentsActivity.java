/*
 * Screen for adding a student or editing one, chosen by the "from" intent extra. "addNewStudent"
 * takes the school type and class lists from the intent, while "editStudent" also pre-fills the
 * form, asks the server for the saved profile picture and hands submit to
 * EditStudentClickListener. initViews binds the form and wires the date pickers, the image chooser
 * and the add-mode submit handler. Their results land in shared fields (dob, enrollmentDate,
 * leavingDate, profileImageData, selectedClassIndex) that submit reads. The submit handler packs
 * these into RequestParams, and submitStudent posts them, shows a toast for the server's text
 * reply and closes the screen on success.
 */
package valnoto.schoolapp.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import valnoto.schoolapp.R;

import app.util.text.StringBuilderHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callbacks.EditStudentClickListener;
import app.callbacks.LogHelper;
import app.callbacks.ExceptionLogger;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.callbacks.StudentImageTextHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class AddEditStudentsActivity extends AppCompatActivity{
    /**
     * Form state read at submit time. The date strings stay empty until a picker sets them, and
     * profileImageData stays empty until an image is picked. address and phoneNumber are refilled
     * from their inputs on each add-mode submit.
     */
    public String type = "" ,fromAction ="",dob = "",enrollmentDate="",leavingDate="",profileImageData = "",phoneNumber = "",address = "";
    public Button dobButton,joinDateButton,leavingDateButton,submitButton;
    public Spinner classSpinner;
    public TextInputEditText nameInput,fatherNameInput,locationInput,numberInput,rollNumberInput;
    public CircleImageView profileImageView;
    /**
     * Parallel lists: the spinner shows classNames, and the same position in classIds gives the id
     * sent to the server. onCreate replaces both with the intent's lists.
     */
    public ArrayList classIds = new ArrayList<>(),classNames = new ArrayList<>();
    /**
     * Spinner position of the chosen class. It is 0 until the user picks a class or edit mode
     * finds the current one.
     */
    public int selectedClassIndex = 0;

    public String studentId = "";

    /**
     * elapsedRealtime of the last accepted submit tap. Starting at 0 lets the first tap through
     * once the device has been up for more than 5 s.
     */
    public long lastSubmitTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 is the request code the profile image click handler passes to startActivityForResult,
        // so only that chooser's result is handled here.
        if (requestCode == 69 && resultCode == RESULT_OK) {
            if (data == null) {
                //Display an error
                Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The chosen image is decoded in full and shown in the circle view, then
                // re-encoded below for upload.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                profileImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality drops by 5 before each compress, so the loop compresses at 100, 95, ...,
                // 10, 5 (20 passes) and stops once quality reaches 5. The stream is reset before
                // each pass, so only the last pass, the quality-5 JPEG, is left in it.
                int quality = 105;

                while (quality > 5) {
                    try {
                        stream.flush();
                        stream.reset();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    quality -= 5;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                }
                // The JPEG bytes become Base64 text, which submit sends as the profile_image
                // parameter.
                String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                Log.e("LOOK",encoded);
                profileImageData = encoded;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_students);

        Intent intent = getIntent();
        fromAction = intent.getStringExtra("from");

        // The "from" extra picks the mode. Any other value leaves the views unbound and sets no
        // listeners.
        if(fromAction.equals("addNewStudent"))
        {
            type = intent.getStringExtra("type");
            // The class lists are read before initViews so that its spinner adapter is built from
            // them.
            classIds = intent.getStringArrayListExtra("classes_ids");
            classNames = intent.getStringArrayListExtra("classes_names");

            initViews();
        }else
        if(fromAction.equals("editStudent")) {
            // Here initViews runs before the class lists are read, so its adapter wraps the empty
            // field lists and is replaced further down.
            initViews();
            TextView tv_classEnrolled = findViewById(R.id.tv_classenrolledtext);
            tv_classEnrolled.setText("Select Current Class(If Changed)");

            String rollnumber =  intent.getStringExtra("rollnumber");
            rollNumberInput.setText(rollnumber);

            String name =  intent.getStringExtra("name");
            nameInput.setText(name);

            String fathername =  intent.getStringExtra("fathername");
            fatherNameInput.setText(fathername);

            String dob1 =  intent.getStringExtra("dob");
            dob = dob1;
            // A non-empty date of birth is kept in dob so it is sent again on submit, while the
            // button keeps its layout text.
            if(dob.equals("") || dob.equals(null)){
                dobButton.setText("Select DOB");
            }

            String leavingdate =  intent.getStringExtra("leavingdate");
            // ".." marks a missing leaving date, and the button then shows a placeholder instead
            // of that value.
            if(leavingdate.equals("..")){
                leavingDateButton.setText("Leaving Date");
            }else{
                leavingDateButton.setText(leavingdate);
            }

            String location =  intent.getStringExtra("location");
            locationInput.setText(location);

            String number =  intent.getStringExtra("number");
            numberInput.setText(number);

            String id =  intent.getStringExtra("id");
            this.studentId = id;
            // The stored picture is fetched by a separate post with case getstudentprofilepicture
            // and this student's id. StudentImageTextHandler receives the reply, along with a
            // reference to this activity.
            RequestParams params = new RequestParams();
            params.add("case","getstudentprofilepicture");
            params.add("student_id",id);

            AsyncHttpClient client = new AsyncHttpClient();
            // 90000 ms gives the request 90 seconds before it fails.
            client.setTimeout(90000);
            client.post("https://school-portal.example/api.php", params, new StudentImageTextHandler(this));

            classIds = intent.getStringArrayListExtra("classids");
            classNames = intent.getStringArrayListExtra("classNames");

            // A new adapter built from the edit-mode class lists, replacing the empty one set in
            // initViews.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,classNames);
            classSpinner.setAdapter(arrayAdapter);

            // Finds the position whose id equals the "currentclass" extra. If several match, the
            // last one wins; if none does, the index stays 0, the first class. For example, ids
            // [4, 7, 9] with current class 7 give index 1.
            for(int i = 0 ; i<classIds.size();i++)
            {
                if(classIds.get(i).equals(intent.getStringExtra("currentclass")))
                    selectedClassIndex = i;
            }

            classSpinner.setSelection(selectedClassIndex);

            // Edit mode swaps the date buttons: the enrollment date is hidden, and the leaving
            // date, which initViews hid, is shown.
            joinDateButton.setVisibility(View.GONE);
            leavingDateButton.setVisibility(View.VISIBLE);

            // Set after initViews, this replaces the add-mode submit listener, so edit submits go
            // through EditStudentClickListener, which receives this activity.
            submitButton.setOnClickListener(new EditStudentClickListener(this));
        }
    }

    /**
     * True for any text except the empty string, so whitespace-only input such as " " counts as
     * filled.
     */
    public boolean isNotEmpty(TextInputEditText editText)
    {
        return !editText.getText().toString().equals("");
    }

    /**
     * Binds every form view and attaches the listeners. It must run before any code touches the
     * inputs or buttons, which are null until then.
     */
    public void initViews()
    {
        nameInput = findViewById(R.id.et_name);
        fatherNameInput = findViewById(R.id.et_fname);
        locationInput = findViewById(R.id.et_location);
        numberInput = findViewById(R.id.et_number);
        rollNumberInput = findViewById(R.id.et_rollnumber);
        profileImageView = findViewById(R.id.pick_profile);
        classSpinner = findViewById(R.id.sp_class_enrolled);
        dobButton = findViewById(R.id.btn_dob);
        joinDateButton = findViewById(R.id.btn_joindate);
        leavingDateButton = findViewById(R.id.btn_leaving_date);
        // Hidden by default because only edit mode shows the leaving date.
        leavingDateButton.setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_submit);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,classNames);
        classSpinner.setAdapter(arrayAdapter);

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the chosen class name and records its position, which submit uses to look
                // up the class id in classIds.
                Toast.makeText(AddEditStudentsActivity.this,StringBuilderHelper.newBuilder("").append(classNames.get(i)).toString(),Toast.LENGTH_SHORT).show();
                selectedClassIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar dobCalendar = Calendar.getInstance();

                // The picker opens on today's date. DatePicker months run from 0 to 11, hence
                // month+1, and the stored text is day-month-year without zero padding, so 5 March
                // 2010 becomes "5-3-2010".
                DatePickerDialog dialog = new DatePickerDialog(AddEditStudentsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day);
                            Log.i("=-=-=-=-",""+year+(month+1)+day);
                            dob = ""+day+"-"+(month+1)+"-"+year;
                            dobButton.setText(dob);


                    }
                }, dobCalendar.get(Calendar.YEAR), dobCalendar.get(Calendar.MONTH), dobCalendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });

        joinDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar dobCalendar = Calendar.getInstance();

                // Same picker and day-month-year format as the birth date, stored in
                // enrollmentDate for the school_enrollment_date parameter.
                DatePickerDialog dialog = new DatePickerDialog(AddEditStudentsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        Log.i("=-=-=-=-",""+year+(month+1)+day);
                        enrollmentDate = ""+day+"-"+(month+1)+"-"+year;
                        joinDateButton.setText(enrollmentDate);
                    }
                }, dobCalendar.get(Calendar.YEAR), dobCalendar.get(Calendar.MONTH), dobCalendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });

        leavingDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar dobCalendar = Calendar.getInstance();

                // Same picker and format again, stored in leavingDate for the school_leaving_date
                // parameter.
                DatePickerDialog dialog = new DatePickerDialog(AddEditStudentsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        Log.i("=-=-=-=-",""+year+(month+1)+day);
                        leavingDate = ""+day+"-"+(month+1)+"-"+year;
                        leavingDateButton.setText(leavingDate);
                    }
                }, dobCalendar.get(Calendar.YEAR), dobCalendar.get(Calendar.MONTH), dobCalendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Opens a chooser for any image type. The pick comes back to onActivityResult
                // under request code 69.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 69);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 5000 ms of the last accepted one are dropped, so a quick double tap
                // cannot post the same student twice. elapsedRealtime does not jump when the wall
                // clock is changed.
                if (SystemClock.elapsedRealtime() - lastSubmitTime < 5000)
                    return;
                lastSubmitTime = SystemClock.elapsedRealtime();
                // Address and number are optional and fall back to empty strings when their inputs
                // are blank.
                if(locationInput.getText().toString().equals("") || locationInput.getText().toString().equals(null))
                {
                    address = "";
                }
                else
                {
                    address = locationInput.getText().toString();
                }
                if(numberInput.getText().toString().equals("") || numberInput.getText().toString().equals(null)){
                    phoneNumber = "";
                }else{
                    phoneNumber = numberInput.getText().toString();
                }
                // Name, roll number and father name are required. If any of them is empty, nothing
                // is sent and a toast says so.
                if(isNotEmpty(nameInput) && isNotEmpty(rollNumberInput) && isNotEmpty(fatherNameInput))
                {
                    RequestParams params = ParamsFactory.createParams("case","addstudent");
                    params.add("profile_image",profileImageData);
                    params.add("roll_number",rollNumberInput.getText().toString());
                    params.add("name",nameInput.getText().toString());
                    params.add("address",address);
                    params.add("number",phoneNumber);
                    params.add("father_name",fatherNameInput.getText().toString());
                    // date_of_birth is added through ParamsAppender. The StringBuilder it returns
                    // is followed by the selected class id to form the class_enrolled value, while
                    // current_class carries the id alone.
                    StringBuilder builder = ParamsAppender.addParamAndBuild(params, "date_of_birth", dob, "");
                    params.add("class_enrolled",builder.append(classIds.get(selectedClassIndex)).toString());
                    params.add("current_class",""+classIds.get(selectedClassIndex));
                    params.add("school_enrollment_date",enrollmentDate);
                    params.add("school_leaving_date",leavingDate);
                    // type is the value this screen read from the intent in add mode.
                    params.add("type",type);



                    submitStudent(params);
                }else{
                    Toast.makeText(AddEditStudentsActivity.this,"Field Empty",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    public void submitStudent(RequestParams params)
    {
        // A non-cancelable dialog blocks the form while the post runs, and each response branch
        // below dismisses it. The second setTitle replaces the first.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");
        AsyncHttpClient client = new AsyncHttpClient();
        progressDialog.show();
        client.setTimeout(90000);
        client.post("https://school-portal.example/api.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("=-=-=-=-",""+statusCode);
                Log.i("=-=-=-=-",""+responseString);
                progressDialog.dismiss();
                Toast.makeText(AddEditStudentsActivity.this,"Server Down",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The branches below test the string that logAndConcat returns, matching each
                // reply by substring.
                String responses = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "", responseString);
                StringLogUtil.log("", responses, "=-=-=-=-");
                try {
                    // Both insert and update messages are recognized, so this handler covers add
                    // and edit replies. On success the screen finishes and the caller returns to
                    // view; failure messages leave the form open for another try.
                    if (responses.contains("Student Data Inserted")) {
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(AddEditStudentsActivity.this, "Student Data Inserted", Toast.LENGTH_SHORT).show();
                    } else if (responses.contains("Data Not Inserted")) {
                        Toast.makeText(AddEditStudentsActivity.this, "Data not inserted", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else if(responses.contains("Student Data Updated")){
                        progressDialog.dismiss();
                        Toast.makeText(AddEditStudentsActivity.this, "Student Data Updated", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if(responses.contains("Data Not Updated")){
                        Toast.makeText(AddEditStudentsActivity.this, "Data not Updated", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddEditStudentsActivity.this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    // An exception from the checks still dismisses the dialog, so the screen is
                    // not left blocked.
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-");
                    progressDialog.dismiss();
                    Toast.makeText(AddEditStudentsActivity.this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
