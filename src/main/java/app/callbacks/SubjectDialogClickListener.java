/*
 * Handles the confirm button of the add or edit subject dialog on SubjectsActivity. It copies the
 * typed text into the activity's subjectTitle and calls submitSubject when that text is not empty.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import valnoto.schoolapp.Activities.SubjectsActivity;

public class SubjectDialogClickListener implements DialogInterface.OnClickListener {

    private final SubjectsActivity activity;
    private final EditText input;
    private final String title;
    private final int position;

    public SubjectDialogClickListener(SubjectsActivity activity, EditText input, String title, int position) {
        this.activity = activity;
        this.input = input;
        this.title = title;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.subjectTitle = input.getText().toString();
        if (activity.subjectTitle.equals("")) {
            Toast.makeText(activity, "Enter Subject First", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog title picks the mode: exactly "Edit Subject Details" submits with flags
            // false, true and the row position; any other title submits with true, false and -1.
            if (title.equals("Edit Subject Details")) {
                activity.submitSubject(false, true, activity.subjectTitle, position);
            } else {
                activity.submitSubject(true, false, activity.subjectTitle, -1);
            }
        }
    }
}
