/*
 * Stores the subject id at the chosen spinner position as selectedSubjectId, then reloads the
 * tests for that subject.
 */
package app.testmarks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

/**
 * Subject Spinner select listener
 */
public class TestSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TestPreviewOverAllClassActivity activity;

    public TestSpinnerListener(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> listView, View v, int position, long id) {

        // subjectIds must follow the spinner's order, as SubjectListResponseHandler fills it.
        activity.selectedSubjectId = activity.subjectIds.get(position);
        activity.fetchTestTypes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
