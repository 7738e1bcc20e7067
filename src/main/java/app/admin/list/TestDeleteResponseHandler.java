/*
 * Handles the server reply to a test delete for TestListAdapter, and every path dismisses the
 * adapter's progress dialog. The row is never removed from adapter.items. Instead, a success
 * callback finishes the hosting activity, whatever the reply text said.
 */
package app.admin.list;

import android.util.Log;
import android.widget.Toast;

import app.callbacks.ExceptionLogger;
import app.callbacks.LogHelper;
import app.callbacks.StringLogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/** Delete this test **/
public class TestDeleteResponseHandler extends TextHttpResponseHandler {
    public final TestListAdapter adapter;
    public TestDeleteResponseHandler( TestListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
        Log.i("=-=-=-=-", "" + statusCode);
        Log.i("=-=-=-=-", "" + response);

        adapter.progressDialog.dismiss();
        Toast.makeText(adapter.activity, "Try later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        String responseText = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "", response);
        StringLogUtil.log("", responseText, "=-=-=-=-");
        try {
            // Substring match, so any reply containing "Record Deleted" counts as success.
            if (responseText.contains("Record Deleted")) {
                Toast.makeText(adapter.activity, "Test Deleted Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(adapter.activity, "Try later", Toast.LENGTH_SHORT).show();
            }
            adapter.progressDialog.dismiss();
            // Closing the activity is what takes the deleted test off screen, since the list
            // itself is left unchanged; onFailure keeps the activity open.
            adapter.activity.finish();
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e, new StringBuilder("Error "), "=-=-=-=-");
            adapter.progressDialog.dismiss();
        }

    }
}
