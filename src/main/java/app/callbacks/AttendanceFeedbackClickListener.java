/*
 * Opens the feedback details screen for attendance that has already been fetched. It passes the
 * raw attendance JSON, the type, the fetched start and end dates, the selected class's name and
 * id, and the total student count as intent extras.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;
import valnoto.schoolapp.Activities.ShowAttendanceFeedbackDetailsActivity;

public class AttendanceFeedbackClickListener implements View.OnClickListener {

    private final ShowAttendanceActivity activity;

    public AttendanceFeedbackClickListener(ShowAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShowAttendanceFeedbackDetailsActivity.class);
        intent.putExtra("data", activity.attendanceJson);

        Log.i(activity.logTag, activity.attendanceJson);

        intent.putExtra("type", activity.type);
        // These are the startDate and endDate fields, which are separate from the picker's
        // selectedStartDate and selectedEndDate fields.
        intent.putExtra("start", activity.startDate);
        intent.putExtra("end", activity.endDate);
        // positionSelected must be a valid index into both classNames and classList. Appending to
        // an empty builder turns the element, whatever its type, into a String.
        intent.putExtra("class_name", StringBuilderHelper.newBuilder("").append(activity.classNames.get(activity.positionSelected)).toString());
        intent.putExtra("class_id", StringBuilderHelper.newBuilder("").append(activity.classList.get(activity.positionSelected)).toString());
        intent.putExtra("totalstudentds", activity.grandTotalStudents);

        activity.startActivity(intent);

    }
}
