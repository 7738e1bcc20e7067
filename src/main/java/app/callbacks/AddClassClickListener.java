/*
 * Opens the shared class dialog for adding a class, with an empty prefilled name and position -1,
 * which ClassDialogClickListener pairs with its non-edit branch.
 */
package app.callbacks;

import android.view.View;

import valnoto.schoolapp.Activities.ClassesActivity;

public class AddClassClickListener implements View.OnClickListener {
    private final ClassesActivity activity;

    public AddClassClickListener(ClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClassesActivity.showClassDialog(activity, "Enter Class Details", "", -1);
    }
}
