/*
 * Starts HkLogisticsService in response to boot and to the reload, restart and upload broadcasts,
 * and marks Constants.service_status true first.
 */
package com.telnovan.logisticsdriver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovan.logisticsdriver.common.Constants;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // All four actions behave the same; the reload and restart ones come from
        // HkLogisticsService itself, and any other action is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {//开机自动启动服务
            Constants.service_status = true;
            context.startService(new Intent(context, HkLogisticsService.class));
        } else if (intent.getAction().equals("android.intent.relodingservice")) {//重新启动服务
            Constants.service_status = true;
            context.startService(new Intent(context, HkLogisticsService.class));
        } else if (intent.getAction().equals("android.intent.restartservice")) {//重启服务
            Constants.service_status = true;
            context.startService(new Intent(context, HkLogisticsService.class));
        } else if (intent.getAction().equals("com.telnovan.logistics.UploadLocation")) {//上传位置信息
            // Starting an already running service still calls onStartCommand, so this uploads once
            // more.
            Constants.service_status = true;
            context.startService(new Intent(context, HkLogisticsService.class));
        }
    }
}
