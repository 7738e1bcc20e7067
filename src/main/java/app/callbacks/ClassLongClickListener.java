/*
 * Long-pressing a class row asks for confirmation in a warning dialog. Confirming calls
 * sendClassRequest with both flags false, an empty name and the row position, while No just closes
 * the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.Activities.ClassesActivity;
import valnoto.schoolapp.R;

public class ClassLongClickListener implements AdapterView.OnItemLongClickListener {

    private final ClassesActivity activity;

    public ClassLongClickListener(ClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("Do you really want to Delete?");
        builder.setTitle("Warning");
        builder.setIcon(R.drawable.ic_warning);

        // Add action buttons
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // position is captured from the long press, so the request targets the row
                        // that was pressed.
                        activity.sendClassRequest(false, false, "", position);
                    }
                });

        builder.setNegativeButton(android.R.string.no, null);
        builder.show();

        // Returning true consumes the long press, so the normal item click, which opens the edit
        // dialog, does not also fire.
        return true;
    }

}
