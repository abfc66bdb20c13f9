/*
 * Handles connectivity broadcasts by checking whether the mobile and Wi-Fi networks are connected,
 * then stores the outcome in a static field that other code can read: -1 for neither, 1 for Wi-Fi,
 * 2 for mobile only. It also shows a long toast when no network is connected.
 */
package com.quaritia.support.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaritia.baselibrary.utils.T;

/***
 * 网络状态监听广播
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    //状态标识
    public static int currentNetStatus = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取手机的连接服务管理器
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //设备可能没有对应类型的网络，此时返回 null
        boolean mobileConnected = mobileNetwork != null && mobileNetwork.isConnected();
        boolean wifiConnected = wifiNetwork != null && wifiNetwork.isConnected();
        if (!mobileConnected && !wifiConnected) {
            T.showLong(context,"网络不可以用");
            currentNetStatus = -1;
        } else if (wifiConnected) {
            // Wi-Fi is tested before mobile, so the status is 1 when both are connected.
            currentNetStatus = 1;
        } else if (mobileConnected) {
            currentNetStatus = 2;
        }
    }

}
