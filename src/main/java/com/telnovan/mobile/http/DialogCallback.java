/*
 * Drives a blocking progress dialog around OkGo string requests and turns failures into toast
 * messages. The constructor builds the dialog, onBefore shows it and warns when offline,
 * convertSuccess hands back the raw body, and onAfter hides the dialog. onError picks one message
 * by checking connectivity, then the exception type, then the HTTP status.
 */
package com.telnovan.mobile.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Window;

import com.telnovan.mobile.base.BaseApplication;
import com.telnovan.mobile.utils.ToastUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.request.BaseRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DialogCallback extends AbsCallback<String> {
    private ProgressDialog dialog;

    /**
     * The dialog has no title and can't be dismissed by back or by an outside touch, so only
     * onAfter closes it.
     */
    private void initDialog(Activity activity) {
        if (dialog == null) dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setMessage("请稍候...");
        dialog.setCanceledOnTouchOutside(false);
    }

    public DialogCallback(Activity activity) {
        initDialog(activity);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // Being offline only warns; the request still goes ahead and the dialog is still shown.
        if (!isOnline()) {
            ToastUtil.show("请检查网络连接");
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // Connectivity is checked first, so when offline the exception is ignored and the network
        // message wins.
        if (!isOnline()) {
            ToastUtil.show("请检查网络连接");
        } else {
            if (e != null) {
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    ToastUtil.show("连接超时");
                } else if (e instanceof ConnectException) {
                    ToastUtil.show("连接服务器失败");
                } else if (e instanceof OkGoException) {
                    ToastUtil.show(e.getMessage());
                } else {
                    ToastUtil.show("连接错误");
                }
            } else {
                // With no exception the HTTP code decides: 503 gives the server message, 404 the
                // client message, and any other code such as 302, or a missing response, the
                // generic one.
                if (response != null) {
                    if (response.code() >= 500) {
                        ToastUtil.show("服务器错误");
                    } else if (response.code() >= 400) {
                        ToastUtil.show("客户端错误");
                    } else {
                        ToastUtil.show("连接错误");
                    }
                } else {
                    ToastUtil.show("连接错误");
                }
            }
        }
    }

    /**
     * Reports online if the active network is connected, connecting or merely available, falling
     * back to the mobile and then the Wi-Fi network state; any exception, such as from a missing
     * application context, is logged and gives false.
     */
    public static boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && (netInfo.isConnectedOrConnecting() || netInfo.isAvailable())) {
                return true;
            }
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("tmessages", e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * 该方法运行在子线程中,注意线程切换
     */
    @Override
    public String convertSuccess(Response response) throws Exception {
        // 这里需要将返回的结果数据传递出去，如果有数据解析的需求，可以自行在方法体内完成
        String s = StringConvert.create().convertSuccess(response);
        Log.e("http", s);
        // The body is read fully into the string before the response is closed.
        response.close();
        return s;
    }

}
