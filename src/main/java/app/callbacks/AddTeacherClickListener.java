/*
 * Opens the add-teacher screen when its view is clicked. It reads the school type and the current
 * class selection from the TeachersActivity it was built with and sends them as Intent extras.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import valnoto.schoolapp.Activities.AddEditTeacherActivity;
import valnoto.schoolapp.Activities.TeachersActivity;

public class AddTeacherClickListener implements View.OnClickListener {

    private final TeachersActivity activity;

    public AddTeacherClickListener(TeachersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent addTeacherIntent = new Intent(activity,
                AddEditTeacherActivity.class);
        addTeacherIntent.putExtra("from", "addNewTeacher");
        addTeacherIntent.putExtra("type", activity.schoolType);
        // selectedClassIndex must be a valid index into classIds; prefixing with an empty string
        // sends the id as a String extra.
        addTeacherIntent.putExtra("class_id", "" +
                activity.classIds.get(activity.selectedClassIndex));
        activity.startActivity(addTeacherIntent);
    }
}
