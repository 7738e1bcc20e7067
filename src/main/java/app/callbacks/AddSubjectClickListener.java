/*
 * Opens the subject dialog with an empty name and index -1 when the add view is tapped, whereas
 * the edit path passes the tapped row's position.
 */
package app.callbacks;

import android.view.View;

import valnoto.schoolapp.Activities.SubjectsActivity;

public class AddSubjectClickListener implements View.OnClickListener {
    public final SubjectsActivity subjectsActivity;

    public AddSubjectClickListener(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public void onClick(View view) {
        SubjectsActivity.showSubjectDialog(this.subjectsActivity, "Enter Subject Details", "", -1);
    }
}
