/*
 * Runs when a test delete is confirmed. If DateUtils.isNetworkAvailable reports no connection, it
 * stops with a toast. Otherwise it reads the test and teacher ids at the captured row, shows a
 * non-cancelable progress dialog stored on the adapter, and posts them to delete_test.php, where
 * TestDeleteResponseHandler closes the dialog.
 */
package app.admin.list;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import app.prefs.DateUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/** Delete this test **/
public class TestDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final TestDeleteClickListener clickListener;
    public TestDeleteConfirmListener(TestDeleteClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Checked before the progress dialog is created, so an offline tap leaves
        // adapter.progressDialog unchanged.
        if (! DateUtils.isNetworkAvailable(clickListener.adapter.activity)) {
            Toast.makeText(clickListener.adapter.activity, "No Internet Connected", Toast.LENGTH_SHORT).show();
            return;
        }
        TestListAdapter adapter = clickListener.adapter;
        int localId = adapter.items.get(clickListener.position).id;
        int teacherId = adapter.items.get(clickListener.position).teacherId;

        adapter.progressDialog = new ProgressDialog(adapter.activity);
        adapter.progressDialog.setMessage("Deleting Data");
        adapter.progressDialog.setCancelable(false);
        if (!adapter.progressDialog.isShowing()) {
            adapter.progressDialog.show();
        }

        RequestParams params = new RequestParams();
        params.add("teacher_id", "" + teacherId);
        params.add("local_id", "" + localId);
        Log.i("=-=-=-=-", params.toString());
        // No timeout is set here, unlike the attendance delete, so the client's default applies.
        new AsyncHttpClient()
                .post("http://schoolapp.example/testing_services/" + "delete_test.php", params,
                        new TestDeleteResponseHandler(adapter));
    }
}
