/*
 * Handles the positive button of the class dialog. It stores the typed name on the activity and,
 * unless the name is empty, sends a class request whose flags depend on the dialog title.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import valnoto.schoolapp.Activities.ClassesActivity;

public class ClassDialogClickListener implements DialogInterface.OnClickListener {

    private final ClassesActivity activity;
    private final EditText input;
    private final String mode;
    private final int position;

    public ClassDialogClickListener(ClassesActivity activity, EditText input, String mode, int position) {
        this.activity = activity;
        this.input = input;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enteredClassName = input.getText().toString();

        // An empty name only shows a toast and sends no request. A name made only of spaces passes
        // this check.
        if (activity.enteredClassName.equals("")) {
            Toast.makeText(activity, "Enter Text First", Toast.LENGTH_SHORT).show();
        } else {
            // The title string doubles as the mode. Edit Class Details sends (false, true) with
            // the row position, and any other title sends (true, false) with -1.
            if (mode.equals("Edit Class Details")) {
                activity.sendClassRequest(false, true, activity.enteredClassName, position);
            } else {
                activity.sendClassRequest(true, false, activity.enteredClassName, -1);
            }
        }
    }
}
