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
    public final TestListAdapter activity;
    public TestDeleteResponseHandler( TestListAdapter activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
        Log.i("=-=-=-=-", "" + statusCode);
        Log.i("=-=-=-=-", "" + response);

        activity.progressDialog.dismiss();
        Toast.makeText(activity.activity, "Try later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        String responseText = LogHelper.logAndConcat("", statusCode, "=-=-=-=-", "", response);
        StringLogUtil.log("", responseText, "=-=-=-=-");
        try {
            if (responseText.contains("Record Deleted")) {
                Toast.makeText(activity.activity, "Test Deleted Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.activity, "Try later", Toast.LENGTH_SHORT).show();
            }
            activity.progressDialog.dismiss();
            activity.activity.finish();
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e, new StringBuilder("Error "), "=-=-=-=-");
            activity.progressDialog.dismiss();
        }

    }
}
