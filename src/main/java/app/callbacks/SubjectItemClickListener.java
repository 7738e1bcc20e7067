/*
 * Opens the subject dialog in edit mode for the tapped row, prefilled with that row's name from
 * subjectNames and with the row position passed as the index.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.SubjectsActivity;

public class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    public final SubjectsActivity subjectsActivity;

    public SubjectItemClickListener(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SubjectsActivity activity = this.subjectsActivity;
        SubjectsActivity.showSubjectDialog(activity, "Edit Subject Details", activity.subjectNames.get(i).toString(), i);
    }
}
