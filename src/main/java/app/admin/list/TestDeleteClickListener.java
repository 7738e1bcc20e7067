/*
 * Handles a tap on a test row's delete icon by showing a "Delete Test" confirmation dialog on the
 * adapter's activity. The yes button hands this listener to TestDeleteConfirmListener, while the
 * no button has no listener and only closes the dialog.
 */
package app.admin.list;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.R;

public class TestDeleteClickListener implements View.OnClickListener {

    public final TestListAdapter adapter;
    public final int position;
    public TestDeleteClickListener(TestListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Delete Test");
        builder.setMessage("Are you sure you want to delete this test?");
        builder.setPositiveButton(android.R.string.yes, new TestDeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, null);
        builder.setIcon(R.drawable.ic_baseline_delete_forever);
        builder.show();
    }
}
