/*
 * Lets a logged-in teacher change their password. The teacher is read from a JSON string in
 * session prefs. On a tap, all three fields must be non-empty, the old password must equal the
 * cached teacher.password, and the new password must equal the confirmation; only then does
 * updatePassword post the new password with the teacher id. EditProfileResponseHandler handles the
 * reply and is given this activity and the dialog shown for the request.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import valnoto.schoolapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.EditProfileResponseHandler;
import app.callbacks.ParamsFactory;
import app.prefs.SessionPrefs;
import app.school.common.Teacher;

public class EditProfileActivity extends AppCompatActivity {
    public Button updateButton;
    public TextInputEditText oldPasswordField, newPasswordField, confirmPasswordField;
    // log tag
    public String logTag = "=-=-=-=-";
    // model
    public Teacher teacher;
    // shared pref
    public SessionPrefs preferenceStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // ui init
        updateButton = (Button) findViewById(R.id.btn_update);
        // input field
        oldPasswordField = (TextInputEditText) findViewById(R.id.et_old_password);
        newPasswordField = (TextInputEditText) findViewById(R.id.et_password);
        confirmPasswordField = (TextInputEditText) findViewById(R.id.et_cnfrm_password);

        // shared pref
        preferenceStore = new SessionPrefs(this);

        // json
        com.google.gson.Gson jsonHelper = new com.google.gson.Gson();
        // teacher from json string
        teacher = jsonHelper.fromJson(preferenceStore.getTeacher(), Teacher.class);


        // button click handler
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested checks only skip ahead, so "Field Empty" stays whenever any field is
                // empty; each later check replaces the message, and the success path returns
                // before the toast.
                String errMsg = "Field Empty";
                // all fields mandatory
                if (isFilled(oldPasswordField)) {
                    if (isFilled(newPasswordField)) {
                        if (isFilled(confirmPasswordField)) {
                            // check if old is equal to that of saved in teacher cache
                            if (oldPasswordField.getText().toString().equals(teacher.password)) {
                                // if new is equal to confirm
                                if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                                    // checks done
                                    // update password.
                                    updatePassword();
                                    return;
                                } else {
                                    // password mismatch
                                    errMsg = "Confirm Password Mismatch";
                                }
                            } else {
                                // old password is incorrect
                                errMsg = "Old Password is Incorrect";
                            }
                        }
                    }
                }
                // show the error
                Toast.makeText(EditProfileActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // check if edit text is filled
    public boolean isFilled(TextInputEditText input) {
        // Only an exactly empty string counts as unfilled, so a field holding only spaces passes.
        if (!input.getText().toString().equals("") && !input.getText().toString().equals(null))
            return true;
        return false;
    }

    // function to update
    void updatePassword() {
        // creating request params
        RequestParams requestParams = ParamsFactory.createParams(
                "case", "changepasswordteacher"
        );
        requestParams.add("teacher_id", teacher.id);
        requestParams.add("password", newPasswordField.getText().toString());
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // progress ui
        ProgressDialog progressDialog = new ProgressDialog(EditProfileActivity.this);
        progressDialog.setMessage("Updating Password");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // post and handler
        httpClient.post("https://school-api.example/api.php", requestParams, new EditProfileResponseHandler(EditProfileActivity.this, progressDialog));
    }
}
