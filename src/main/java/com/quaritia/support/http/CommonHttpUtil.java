package com.quaritia.support.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Sends the app's requests through one shared loopj AsyncHttpClient. Callbacks arrive on the
 * main thread.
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
        client.post(context, url, params, onMainThread(handler));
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

    /**
     * A handler made on the main thread already reports there. One made on another thread (bound
     * to that thread's looper, or synchronous when it has none) is wrapped in a handler of the main
     * looper that hands each callback on.
     */
    private static AsyncHttpResponseHandler onMainThread(final AsyncHttpResponseHandler handler) {
        if (handler == null || Looper.myLooper() == Looper.getMainLooper()) {
            return handler;
        }
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onStart() {
                handler.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                handler.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                handler.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                handler.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onRetry(int retryNo) {
                handler.onRetry(retryNo);
            }

            @Override
            public void onCancel() {
                handler.onCancel();
            }

            @Override
            public void onFinish() {
                handler.onFinish();
            }
        };
    }
}
