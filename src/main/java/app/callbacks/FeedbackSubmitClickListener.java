/*
 * Checks the feedback answers. If every answer is non-empty, it opens AttendanceEntryActivity with
 * the answers as JSON and for set to update, then finishes the feedback screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AttendanceEntryActivity;
import valnoto.schoolapp.Activities.FeedbackEntryActivity;

public class FeedbackSubmitClickListener implements View.OnClickListener {

    private final FeedbackEntryActivity activity;

    public FeedbackSubmitClickListener(FeedbackEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null answers list and a list containing any empty string both show the same Feedback
        // is empty toast.
        if (activity.answers == null) {

            Toast.makeText(activity, "Feedback is empty", Toast.LENGTH_SHORT).show();

        } else {

            boolean errorFound = false;

            // The loop stops at the first empty answer. An empty but non-null list has no entries
            // to fail, so it passes.
            for (String ans : activity.answers) {

                if (ans.equals("")) {
                    errorFound = true;
                    break;
                }
            }
            if (errorFound) {
                Toast.makeText(activity, "Feedback is empty", Toast.LENGTH_SHORT).show();

            } else {

                Intent intent = new Intent(activity, AttendanceEntryActivity.class);

                intent.putExtra("feedback", FeedbackEntryActivity.answersToJson(activity));
                intent.putExtra("for", "update");

                activity.startActivity(intent);

                // finish removes this screen from the back stack, so pressing Back from attendance
                // entry does not return to it.
                activity.finish();
            }
        }

    }
}
