/*
 * Handles a tap on an attendance row's delete icon by showing a Warning confirmation dialog on the
 * adapter's context. "Ok" hands this listener, with its stored adapter and row index, to
 * AttendanceDeleteConfirmListener, which sends the delete request.
 */
package app.admin.list;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AttendanceDeleteClickListener implements View.OnClickListener {

    public final AttendanceListAdapter adapter;
    /**
     * Row index captured when getView bound the icon; the later steps read the record and remove
     * the row by this index.
     */
    public final int position;
    public AttendanceDeleteClickListener(AttendanceListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }



    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("Do you want to delete?");
        builder.setTitle("Warning");
        AttendanceDeleteConfirmListener confirmListener = new AttendanceDeleteConfirmListener(this);
        builder.setPositiveButton("Ok", confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);
        builder.show();
    }
}
