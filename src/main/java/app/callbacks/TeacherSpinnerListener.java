/*
 * Choosing a class on the teachers screen stores its index, shows the progress dialog and calls
 * loadTeachers. The index is set first, so loadTeachers runs with the new selection already
 * stored.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.TeachersActivity;

public class TeacherSpinnerListener implements AdapterView.OnItemSelectedListener{

    private final TeachersActivity activity;

    public TeacherSpinnerListener(TeachersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        activity.selectedClassIndex = position;
        activity.progressDialog.show();
        activity.loadTeachers();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}
