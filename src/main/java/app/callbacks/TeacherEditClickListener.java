/*
 * Validates the edit-teacher form on AddEditTeacherActivity and sends the editteacher parameters
 * for the teacher id given at construction through submitTeacher. It shares the five-second
 * repeat-click guard on lastSubmitTime with TeacherAddClickListener.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AddEditTeacherActivity;

import com.loopj.android.http.RequestParams;

public class TeacherEditClickListener implements View.OnClickListener {

    private final AddEditTeacherActivity activity;
    private final String teacherId;

    public TeacherEditClickListener(AddEditTeacherActivity activity, String teacherId) {
        this.activity = activity;
        this.teacherId = teacherId;
    }

    @Override
    public void onClick(View view) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - activity.lastSubmitTime < 5000) {
            return;
        }
        // The time is stored before validation, so a rejected click also starts the five-second
        // wait.
        activity.lastSubmitTime = SystemClock.elapsedRealtime();

        // Only four fields are required here; number, password and join date are neither checked
        // nor sent on edit.
        if (activity.isNotEmpty(activity.nameInput) &&
                activity.isNotEmpty(activity.cnicInput) &&
                activity.isNotEmpty(activity.locationInput) &&
                activity.isNotEmpty(activity.salaryInput)) {

            RequestParams params = ParamsFactory.createParams("case", "editteacher");
            params.add("name", activity.nameInput.getText().toString());
            params.add("cnic", activity.cnicInput.getText().toString());
            params.add("address", activity.locationInput.getText().toString());
            params.add("salary", activity.salaryInput.getText().toString());
            // teacher_id comes from the constructor and names the record to change.
            params.add("teacher_id", teacherId);
            activity.submitTeacher(params);
        } else {
            Toast.makeText(activity, "Field Empty", Toast.LENGTH_SHORT).show();
        }
    }
}
