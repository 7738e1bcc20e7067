/*
 * Reacts to a new class choice in the SubjectsActivity spinner by recording its index, toasting
 * the class name and reloading the subject list.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import valnoto.schoolapp.Activities.SubjectsActivity;

/**
 * Handles class/group selection in SubjectsActivity spinner.
 */
public class SubjectSelectionListener implements AdapterView.OnItemSelectedListener {

    private final SubjectsActivity activity;

    public SubjectSelectionListener(SubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The toast looks up the name in classNames by this index, so position must fall within
        // that list.
        activity.selectedClassIndex = position;
        Toast.makeText(activity, "" + activity.classNames.get(activity.selectedClassIndex), Toast.LENGTH_SHORT).show();
        activity.loadSubjects();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
