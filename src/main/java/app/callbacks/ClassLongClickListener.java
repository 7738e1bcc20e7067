package app.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;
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
        AlertController.b params = builder.a;

        params.g = "Do you really want to Delete?";
        params.e = "Warning";
        params.c = R.drawable.ic_warning;

        // Add action buttons
        builder.c(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.sendClassRequest(false, false, "", position);
                    }
                });

        builder.b(android.R.string.no, null);
        builder.d();

        return true;
    }

}
