/*
 * Validates the add-teacher form on AddEditTeacherActivity. When every field and a join date are
 * filled, it builds the addteacher request parameters and hands them to the activity's
 * submitTeacher. Clicks repeated within five seconds are ignored by way of the activity's
 * lastSubmitTime, which this listener and TeacherEditClickListener both update.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AddEditTeacherActivity;

import com.loopj.android.http.RequestParams;

public class TeacherAddClickListener implements View.OnClickListener {

    private final AddEditTeacherActivity activity;

    public TeacherAddClickListener(AddEditTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime only moves forward, so changing the device clock cannot shorten or
        // stretch the five-second gap.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - activity.lastSubmitTime < 5000) {
            return;
        }
        // The time is saved before validation, so even a click rejected for an empty field blocks
        // clicks for the next five seconds.
        activity.lastSubmitTime = SystemClock.elapsedRealtime();

        if (activity.isNotEmpty(activity.nameInput) &&
                activity.isNotEmpty(activity.cnicInput) &&
                activity.isNotEmpty(activity.locationInput) &&
                activity.isNotEmpty(activity.numberInput) &&
                activity.isNotEmpty(activity.passwordInput) &&
                activity.isNotEmpty(activity.salaryInput)) {

            // joinDate is set by DatePickerClickListener; an empty string means no date has been
            // chosen yet.
            if (!activity.joinDate.equals("")) {
                // The parameters start from those that ParamsFactory returns for the
                // case/addteacher pair; the form fields are then appended.
                RequestParams params = ParamsFactory.createParams("case", "addteacher");
                params.add("name", activity.nameInput.getText().toString());
                params.add("cnic", activity.cnicInput.getText().toString());
                params.add("address", activity.locationInput.getText().toString());
                params.add("number", activity.numberInput.getText().toString());
                params.add("password", activity.passwordInput.getText().toString());
                params.add("salary", activity.salaryInput.getText().toString());
                params.add("type", activity.type);
                params.add("class_id", activity.classId);
                activity.submitTeacher(params);
            } else {
                Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Field Empty", Toast.LENGTH_SHORT).show();
        }
    }
}
