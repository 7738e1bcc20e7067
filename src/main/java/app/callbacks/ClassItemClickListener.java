/*
 * Tapping a class row opens the shared class dialog in edit mode, prefilled with that row's name.
 * It also carries the row position, which ClassDialogClickListener passes on in the edit request.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.ClassesActivity;

public class ClassItemClickListener implements AdapterView.OnItemClickListener {
    private final ClassesActivity activity;

    public ClassItemClickListener(ClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassesActivity.showClassDialog(activity, "Edit Class Details", activity.classNames.get(position).toString(), position);
    }
}
