/*
 * Entry screen for signing in. If the stored session says the user is logged in, it jumps straight
 * to TeacherHomeActivity. Otherwise it shows the login form, but sets up the form's views,
 * progress dialog and login button listener only after Dexter reports that all three requested
 * permissions are granted. A permanently denied permission instead brings up a dialog offering the
 * app settings. The radio buttons set userType from 1 to 4, and the public fields expose the
 * inputs, dialog and chosen type to the listener objects that receive this activity.
 */
package valnoto.schoolapp.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import valnoto.schoolapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DialogCancelListener;
import app.callbacks.LoginClickListener;
import app.callbacks.LoginSettingsClickListener;
import app.prefs.SessionPrefs;

import java.util.List;

public class LoginActivity extends AppCompatActivity {

    public TextInputEditText numberInput, passwordInput;
    public Button loginButton;
    /**
     * Defaults to 1, the value rbStreetSchool sets, until another radio button is picked.
     */
    public int userType = 1;
    public SessionPrefs preferences;
    public String logTag = "=-=-=-=-", enteredPassword, enteredNumber;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar() can return null; the swallowed exception then also skips the
        // fullscreen flag, because both calls share one try block.
        try {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (NullPointerException ignored) {
        }

        preferences = new SessionPrefs(LoginActivity.this);
        // Checked before setContentView, so a logged-in user never gets the login layout; the
        // return stops the permission request and all other setup.
        if (preferences.prefs.getBoolean("isLogin", false) == Boolean.TRUE) {
            startActivity(new Intent(LoginActivity.this, TeacherHomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        // onSameThread makes Dexter call the listener on the thread that called check, here the
        // main thread, so the listener can touch views directly.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Only when every permission is granted are the input fields assigned and
                        // the login listener attached; otherwise the button does nothing and those
                        // fields stay null.
                        if (report.areAllPermissionsGranted()) {
                            numberInput = findViewById(R.id.et_number);
                            passwordInput = findViewById(R.id.et_password);
                            progressDialog = new ProgressDialog(LoginActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle("Signing in...!!");
                            progressDialog.setMessage("Please Wait");
                            loginButton = findViewById(R.id.btnLogin);
                            TextView header = findViewById(R.id.tv_heading);

                            loginButton.setOnClickListener(new LoginClickListener(LoginActivity.this));

                        }
                        // A separate if rather than an else: when a permission is denied but not
                        // permanently, neither branch runs and nothing is shown.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Need Permissions");
                            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                            builder.setPositiveButton("GOTO SETTINGS", new LoginSettingsClickListener(LoginActivity.this));
                            builder.setNegativeButton("Cancel", new DialogCancelListener(LoginActivity.this));
                            builder.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Goes on to the system permission prompt without showing any rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();

    }




    /**
     * Keeps the four radio buttons exclusive by unchecking the other three itself, and maps
     * rbStreetSchool to 1, rbHope to 2, rbroc to 3 and rbdoc to 4; a click that leaves the button
     * unchecked changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rbStreetSchool:
                if (checked) {
                    userType = 1;
                    ((RadioButton) findViewById(R.id.rbHope)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbroc)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbdoc)).setChecked(false);
                }
                break;
            case R.id.rbHope:
                if (checked) {
                    userType = 2;
                    ((RadioButton) findViewById(R.id.rbStreetSchool)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbroc)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbdoc)).setChecked(false);

                }
                break;
            case R.id.rbroc:
                if (checked) {
                    userType = 3;
                    ((RadioButton) findViewById(R.id.rbStreetSchool)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbHope)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbdoc)).setChecked(false);
                }
                break;
            case R.id.rbdoc:
                if (checked) {
                    userType = 4;
                    ((RadioButton) findViewById(R.id.rbStreetSchool)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbHope)).setChecked(false);
                    ((RadioButton) findViewById(R.id.rbroc)).setChecked(false);
                }
                break;
        }
    }

}
