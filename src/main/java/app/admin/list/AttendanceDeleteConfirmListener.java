/*
 * Runs when an attendance delete is confirmed. It looks up the record id at the captured row
 * index, shows a non-cancelable progress dialog stored on the adapter, and posts a
 * delete_attendance request. AttendanceDeleteResponseHandler later closes that dialog and, on
 * success, removes the row.
 */
package app.admin.list;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class AttendanceDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final AttendanceDeleteClickListener deleteClickListener;

    public AttendanceDeleteConfirmListener(AttendanceDeleteClickListener deleteClickListener)
    {
        this.deleteClickListener = deleteClickListener;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String attendId = deleteClickListener.adapter.items.get(deleteClickListener.position).id;
        int position = deleteClickListener.position;

        // The dialog is kept on the adapter rather than in a local variable so the response
        // handler, which only holds the adapter, can cancel it.
        deleteClickListener.adapter.progressDialog = new ProgressDialog(deleteClickListener.adapter.context);
        deleteClickListener.adapter.progressDialog.setCancelable(false);
        deleteClickListener.adapter.progressDialog.setMessage("Deleting the Attendance And Feedback");
        AsyncHttpClient deletList = new AsyncHttpClient();
        // Timeout is in milliseconds, so 90000 allows 90 seconds.
        deletList.setTimeout(90000);
        deleteClickListener.adapter.progressDialog.show();

        RequestParams deleteParam = new RequestParams();
        deleteParam.add("case", "delete_attendance");
        deleteParam.add("index", "" + attendId);

        Log.i("=-=-=-=-", "Params ====>> " + deleteParam.toString());
        deletList.post("https://schoolapp.example/api.php", deleteParam, new AttendanceDeleteResponseHandler(deleteClickListener.adapter, position));

        dialogInterface.dismiss();
    }
}
