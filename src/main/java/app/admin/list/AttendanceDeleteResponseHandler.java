/*
 * Handles the server reply to an attendance delete for one row index of AttendanceListAdapter.
 * Each outcome cancels the adapter's progress dialog and shows a toast. Only a reply matching the
 * expected text removes the row from adapter.items and refreshes the list.
 */
package app.admin.list;

import android.util.Log;
import android.widget.Toast;

import app.callbacks.ExceptionLogger;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AttendanceDeleteResponseHandler extends TextHttpResponseHandler {
    public final AttendanceListAdapter adapter;
    public final int position;
    public AttendanceDeleteResponseHandler(AttendanceListAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
        Log.i("=-=-=-=-", "" + statusCode);
        Log.i("=-=-=-=-", "" + response);
        adapter.progressDialog.cancel();
        Toast.makeText(adapter.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        String responseText = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "", response);
        StringLogUtil.log("", responseText, "=-=-=-=-");
        try
        {
            // The comparison is exact, so the compared text must equal the phrase with nothing
            // around it; anything else gives the failure toast and leaves the row in place.
            if(responseText.equals("Attendance Data Deleted")){
                Toast.makeText(adapter.context,"Deleted",Toast.LENGTH_SHORT).show();
                // Removing by index shifts later items down by one; notifyDataSetChanged makes the
                // list rebind, so rows pick up their new positions and fresh delete listeners.
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();

            }
            else
            {
                Toast.makeText(adapter.context, "Opps can't delete", Toast.LENGTH_SHORT).show();
            }
            adapter.progressDialog.cancel();
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e, new StringBuilder("Error "), "=-=-=-=-");
            adapter.progressDialog.cancel();
            Toast.makeText(adapter.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
