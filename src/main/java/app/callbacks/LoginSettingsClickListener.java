/*
 * Dialog button that closes the dialog and opens the system app-details settings page, started for
 * a result with request code 101.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import valnoto.schoolapp.Activities.LoginActivity;

public class LoginSettingsClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity loginActivity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        LoginActivity activity = this.loginActivity;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI selects this app's own entry in system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }

    public LoginSettingsClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
}
