package app.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

import valnoto.schoolapp.Activities.SubjectsActivity;
import valnoto.schoolapp.R;

public class SubjectLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SubjectsActivity subjectsActivity;

    public SubjectLongClickListener(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
        final d.b.c.g_2.a builder = new d.b.c.g_2.a(this.subjectsActivity);
        AlertController.b alertParams = builder.a;
        alertParams.e = "Warning";
        alertParams.g = "Do you really want to Delete?";
        alertParams.c = R.drawable.ic_warning;
        builder.c(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SubjectLongClickListener.this.subjectsActivity.submitSubject(false, false, "", position);
            }
        });
        builder.b(android.R.string.no, null);
        builder.d();
        return true;
    }
}
