package com.quaritia.support.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests through one shared loopj AsyncHttpClient. A handler made on the main
 * thread (as all the program's are) gets its callbacks there.
 */
public class CommonHttpUtil {

    private static final int TIMEOUT_MS = 20000;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(TIMEOUT_MS);
    }

    /**
     * POSTs params (a form, multipart when a file is put) to url.
     *
     * @param context an Activity, a Service or any Context; requests are grouped by it
     * @return false when there is no network, in which case nothing is sent and the handler is not
     * called; true when the request was started
     */
    public static boolean post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (!isOnline(context)) {
            return false;
        }
        client.post(context, url, params, handler);
        return true;
    }

    /** Whether an active network is connected (or connecting). */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be read: let the request try.
            return true;
        }
    }
}
