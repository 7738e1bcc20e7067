/*
 * Dialog button listener that only cancels the dialog it belongs to; the login screen passed to
 * the constructor is not kept.
 */
package app.callbacks;

import android.content.DialogInterface;

import valnoto.schoolapp.Activities.LoginActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(LoginActivity loginActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
