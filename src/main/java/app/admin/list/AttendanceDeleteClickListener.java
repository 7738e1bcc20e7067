package app.admin.list;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

public class AttendanceDeleteClickListener implements View.OnClickListener {

    public final AttendanceListAdapter adapter;
    public final int position;
    public AttendanceDeleteClickListener(AttendanceListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }



    @Override
    public void onClick(View view) {

        d.b.c.g_2.a builder = new d.b.c.g_2.a(adapter.context);
        AlertController.b params = builder.a;
        params.g = "Do you want to delete?";
        params.e = "Warning";
        AttendanceDeleteConfirmListener confirmListener = new AttendanceDeleteConfirmListener(this);
        params.h = "Ok";
        params.i = confirmListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.j = "Cancel";
        params.k = cancelListener;
        builder.d();
    }
}
