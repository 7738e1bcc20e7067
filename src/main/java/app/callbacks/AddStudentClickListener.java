/*
 * Starts AddEditStudentsActivity from StudentActivity when the bound view is clicked. It passes
 * "from" set to "addNewStudent" as an extra, along with the activity's school type, class names
 * and class ids, all read from the activity at click time.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import valnoto.schoolapp.Activities.AddEditStudentsActivity;
import valnoto.schoolapp.Activities.StudentActivity;

public class AddStudentClickListener implements View.OnClickListener {
    public final StudentActivity activity;

    public AddStudentClickListener(StudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddEditStudentsActivity.class);
        intent.putExtra("from", "addNewStudent");
        intent.putExtra("type", activity.schoolType);
        intent.putExtra("classes_names", activity.classNames);
        intent.putExtra("classes_ids", activity.classIds);
        activity.startActivity(intent);
    }
}
