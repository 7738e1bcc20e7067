/*
 * Reads the number and password from the login screen and decides what to do on tap. A fixed
 * number and password pair opens the admin home without any request. Otherwise the inputs are
 * checked in order (empty number, number under five characters, empty password, no network), and
 * the first failing check shows a toast. Only when all of them pass is a teacherlogin request
 * posted, with the reply handled by LoginResponseHandler.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.prefs.DateUtils;
import valnoto.schoolapp.Activities.AdminHomeActivity;
import valnoto.schoolapp.Activities.LoginActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity loginActivity;

    public LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.loginActivity.enteredNumber = this.loginActivity.numberInput.getText().toString();
        this.loginActivity.enteredPassword = this.loginActivity.passwordInput.getText().toString();
        if (this.loginActivity.enteredNumber.equals("123") && this.loginActivity.enteredPassword.equals("123")) {
            this.loginActivity.startActivity(new Intent(this.loginActivity, AdminHomeActivity.class));
            Toast.makeText(this.loginActivity, "Welcome Admin", Toast.LENGTH_SHORT).show();
            this.loginActivity.finish();
        } else if (this.loginActivity.enteredNumber.equals("")) {
            Toast.makeText(this.loginActivity, "Enter Number First", Toast.LENGTH_SHORT).show();
        } else if (this.loginActivity.enteredNumber.length() < 5) {
            Toast.makeText(this.loginActivity, "Incomplete Number", Toast.LENGTH_SHORT).show();
        } else if (this.loginActivity.enteredPassword.equals("")) {
            Toast.makeText(this.loginActivity, "Enter Password", Toast.LENGTH_SHORT).show();
        } else if (DateUtils.isNetworkAvailable(this.loginActivity)) {
            LoginActivity activity = this.loginActivity;
            RequestParams params = ParamsFactory.createParams("case", "teacherlogin");
            params.add("number", this.loginActivity.enteredNumber);
            // addParamAndBuild adds the password and returns a builder holding the empty string,
            // so type is sent as the screen's userType unchanged.
            StringBuilder sb = ParamsAppender.addParamAndBuild(params, "password", this.loginActivity.enteredPassword, "");
            params.add("type", sb.append(this.loginActivity.userType).toString());
            AsyncHttpClient client = new AsyncHttpClient();
            // The dialog is shown before posting; LoginResponseHandler cancels it on its failure
            // callback and on each success outcome, including errors.
            this.loginActivity.progressDialog.show();
            client.post("https://schoolserver.example/login.php", params, new LoginResponseHandler(activity));
        } else {
            Toast.makeText(this.loginActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
