/*
 * Reloads the test list when the view is clicked, by calling the activity's fetchTestTypes. The
 * listener keeps no other state.
 */
package app.testmarks;

import android.view.View;

import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

public class RefreshClickListener implements View.OnClickListener {
    public final TestPreviewOverAllClassActivity activity;

    public RefreshClickListener(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchTestTypes();

    }
}
