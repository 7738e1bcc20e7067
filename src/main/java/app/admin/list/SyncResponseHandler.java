package app.admin.list;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Drives the full attendance sync. Each of the four known replies advances to the next record, and
 * after the last record a completion toast is shown. Any other reply stops the chain, dismissing
 * the dialog with a toast.
 */
public class SyncResponseHandler extends TextHttpResponseHandler {
    public final AttendanceSyncAdapter adapter;

    public SyncResponseHandler(AttendanceSyncAdapter attendanceSyncAdapter) {
        super();
        this.adapter = attendanceSyncAdapter;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
        // A transport failure stops the sync at the current record.
        this.adapter.progressDialog.dismiss();
        Toast.makeText(this.adapter.context, "Server Down", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        String response = "" + responseBody;
        try {
            // The "Not Inserted" and "Not Updated" replies also advance, so that record is passed
            // over rather than retried.
            if (response.equals("Attendance Data Inserted") || response.equals("Attendance Not Inserted") || response.equals("Attendance Data Updated") || response.equals("Attendance Data Not Updated")) {
                if (this.adapter.uploadIndex < this.adapter.pendingRecords.size() - 1) {
                    this.adapter.uploadIndex++;
                    AttendanceSyncAdapter.syncAttendance(this.adapter);
                    return;
                }
                Toast.makeText(this.adapter.context, "All Data Synced Successfully", Toast.LENGTH_SHORT).show();
                this.adapter.progressDialog.dismiss();
            } else {
                this.adapter.progressDialog.dismiss();
                Toast.makeText(this.adapter.context, "Server Down", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            this.adapter.progressDialog.dismiss();
        }
    }
}
