/*
 * Checks the answers on FeedbackEntryActivity. When there is a list and every answer is non-empty,
 * it opens AttendanceEntryActivity with the answers as a "feedback" extra and finishes the
 * feedback screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AttendanceEntryActivity;
import valnoto.schoolapp.Activities.FeedbackEntryActivity;

public class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackEntryActivity activity;

    public FeedbackSubmitListener(FeedbackEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.answers == null) {
            Toast.makeText(activity, "Feedback is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // One empty answer is enough to stop, with the same message as a missing list.
        for (String s : activity.answers) {
            if(s.equals("")) {
                Toast.makeText(activity, "Feedback is empty", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent intent = new Intent(activity, AttendanceEntryActivity.class);
        // The extra is built by a static helper from the answers just checked.
        intent.putExtra("feedback", FeedbackEntryActivity.answersToJson(activity));
        activity.startActivity(intent);
        // Finishing removes the feedback screen from the back stack, so Back from attendance entry
        // does not return to it.
        activity.finish();
    }
}
