/*
 * Choosing a class on the student search screen records its index, shows the progress dialog and
 * calls loadStudents. selectedClassIndex is set before the call, so it already holds the new index
 * when loadStudents runs.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.SearchStudentActivity;

public class SearchStudentSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final SearchStudentActivity activity;

    public SearchStudentSpinnerListener(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        activity.selectedClassIndex = position;
        activity.progressDialog.show();
        activity.loadStudents();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

}
