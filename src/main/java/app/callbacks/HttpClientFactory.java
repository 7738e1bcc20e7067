package app.callbacks;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Factory for creating AsyncHttpClient instances with logging and timeout.
 */
public final class HttpClientFactory {

    /**
     * Logs the request params and creates a configured AsyncHttpClient.
     *
     * @param params      The request parameters to log
     * @param logTag      The log tag for debugging
     * @param timeoutMs   The timeout in milliseconds
     * @return Configured AsyncHttpClient
     */
    public static AsyncHttpClient createClient(RequestParams params, String logTag, int timeoutMs) {
        Log.i(logTag, params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(timeoutMs);
        return client;
    }
}
