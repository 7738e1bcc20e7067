/*
 * Reacts to a class being picked in the student screen's spinner by storing its position, showing
 * the progress dialog and reloading students for that class; clearing the selection does nothing.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.StudentActivity;

public class StudentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final StudentActivity studentActivity;

    public StudentSpinnerListener(StudentActivity studentActivity) {
        this.studentActivity = studentActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.studentActivity.selectedClassIndex = i;
        this.studentActivity.progressDialog.show();
        this.studentActivity.loadStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
