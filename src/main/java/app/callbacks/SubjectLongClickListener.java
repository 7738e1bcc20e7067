/*
 * Asks for confirmation on a long press in the subject list and, on yes, calls submitSubject with
 * both flags false, an empty name and the pressed position; no leaves the list unchanged.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.Activities.SubjectsActivity;
import valnoto.schoolapp.R;

public class SubjectLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SubjectsActivity subjectsActivity;

    public SubjectLongClickListener(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.subjectsActivity);
        builder.setTitle("Warning");
        builder.setMessage("Do you really want to Delete?");
        builder.setIcon(R.drawable.ic_warning);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SubjectLongClickListener.this.subjectsActivity.submitSubject(false, false, "", position);
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
        // Returning true consumes the long press, so the item click listener does not also fire.
        return true;
    }
}
