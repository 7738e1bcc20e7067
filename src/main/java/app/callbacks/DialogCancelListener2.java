/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button it is attached
 * to.
 */
package app.callbacks;

import android.content.DialogInterface;

import valnoto.schoolapp.Activities.ClassesActivity;

public class DialogCancelListener2 implements DialogInterface.OnClickListener {

    public DialogCancelListener2(ClassesActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
