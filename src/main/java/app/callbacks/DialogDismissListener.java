/*
 * A dialog button listener that only closes the dialog; the SubjectsActivity given to its
 * constructor is neither stored nor used.
 */
package app.callbacks;

import android.content.DialogInterface;

import valnoto.schoolapp.Activities.SubjectsActivity;

/**
 * Dismisses the clicked dialog.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener(SubjectsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
