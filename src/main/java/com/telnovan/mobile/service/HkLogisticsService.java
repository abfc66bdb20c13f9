/*
 * Runs a started background service that, each time it is started, uploads the device's last known
 * location to the server when local SdLtsMblnr records exist. onStartCommand binds the application
 * object and calls autoUploadLocation, which reads the location fields held on BaseApplication
 * plus device details, posts them and logs the result. onDestroy and stopService broadcast to
 * PhoneReceiver, which starts the service again, so the service keeps relaunching itself.
 */
package com.telnovan.mobile.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.telnovan.mobile.base.BaseApplication;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.dao.SdLtsMblnrDao;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.telnovan.mobile.utils.TextLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HkLogisticsService extends Service {

    /**
     * Set in onStartCommand before every upload; autoUploadLocation reads the current location
     * fields from it.
     */
    BaseApplication mApplication;
    SdLtsMblnrDao sdLtsMblnrDao;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 自动上传位置
     */
    private void autoUploadLocation() {
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        //查询出所有的大车信息
        List<SdLtsMblnr> list = sdLtsMblnrDao.queryAllBeans(null);
        //大车没数据则不需要上传
        if (list == null || list.size() == 0) {
            return;
        }
        // The mblnr values are joined with a trailing comma, e.g. A,B, for two records, and used
        // only in the log line below.
        StringBuilder mblnrs = new StringBuilder();
        for (SdLtsMblnr sdLtsMblnr : list) {
            mblnrs.append(sdLtsMblnr.getMblnr()).append(",");
        }
        TextLog.info(HkLogisticsService.class.getName(), "后台服务自动上传位置信息:" + mblnrs
                + "   位置：" + mApplication.Current_Address + "[" + mApplication.Current_lng + "," + mApplication.Current_lat + "]");

        RequestParams requestParams = new RequestParams();
        // User id and devjid come from the last saved user session, and the same device id is sent
        // both as devmac and dridevmac.
        requestParams.put("userid", UserSession.getSPlastUser(this, "userid"));
        requestParams.put("devjid", UserSession.getSPlastUser(this, "devjid"));
        requestParams.put("devmac", getDeviceImie(this));
        requestParams.put("devitime", DateUtil.getCurrentTime14());
        requestParams.put("loctype", "0");
        requestParams.put("dridevmac", getDeviceImie(this));
        requestParams.put("devos", "ANDROID");
        requestParams.put("devver", android.os.Build.VERSION.RELEASE);
        requestParams.put("devbrand", android.os.Build.BRAND);
        requestParams.put("appsys", "LOGISTICS");
        requestParams.put("apptype", "PHONE");
        requestParams.put("appversion", getCurrentVersion());
        // Coordinates and address are whatever BaseApplication last stored; nothing here refreshes
        // them.
        requestParams.put("loclat", mApplication.Current_lat);
        requestParams.put("loclng", mApplication.Current_lng);
        requestParams.put("locaddr", mApplication.Current_Address);
        requestParams.put("locprovince", mApplication.Current_province);
        requestParams.put("loccity", mApplication.Current_city);

        CommonHttpUtil.post(this, Url.URL_LOGIS_Upload_location, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only HTTP 200 is parsed; other success codes log nothing.
                if (statusCode == 200) {
                    String s = new String(bytes);
                    try {
                        JSONObject jb = new JSONObject(s);
                        // getJSONObject throws when rs is absent, which lands in the catch and
                        // logs the exception message rather than the failure one.
                        JSONObject rs = jb.getJSONObject("rs");
                        if (rs != null && "success".equals(rs.get("status"))) {
                            TextLog.info(HkLogisticsService.class.getName(), "自动上传成功");
                        } else {
                            TextLog.info(HkLogisticsService.class.getName(), "自动上传失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TextLog.info(HkLogisticsService.class.getName(), "自动上传异常");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                TextLog.info(HkLogisticsService.class.getName(), "自动上传失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Leaving the foreground and broadcasting the reload action makes PhoneReceiver start the
        // service again right after it is destroyed.
        stopForeground(true);
        Intent intent = new Intent(this, PhoneReceiver.class);
        intent.setAction("android.intent.relodingservice");
        sendBroadcast(intent);
        super.onDestroy();
    }

    /**
     * 停止服务时发送重启服务的广播
     */
    @Override
    public boolean stopService(Intent name) {
        // Runs when this service stops any service through its own context; the restart action is
        // sent before the stop is delegated.
        Intent intent = new Intent(this, PhoneReceiver.class);
        intent.setAction("android.intent.restartservice");
        sendBroadcast(intent);
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mApplication = (BaseApplication) getApplicationContext();
        autoUploadLocation();
        // Every start, including each broadcast handled by PhoneReceiver, triggers one upload.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取设备的UniqueID(IMEI)
     *
     * @param context 上下文
     * @return IMEI
     */
    @SuppressLint("HardwareIds")
    public String getDeviceImie(Context context) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID is the default and the only value returned on Android 10 and later.
        String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return deviceId;
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Below Android 10 without READ_PHONE_STATE, an empty string is sent instead of an
                // id.
                return "";
            }
            // A null telephony id keeps ANDROID_ID as the fallback.
            if (tm.getDeviceId() != null) {
                deviceId = tm.getDeviceId();
            }
        }
        return deviceId;
    }

    public String getCurrentVersion() {
        // The literal is returned only when the package lookup fails; a null versionName formats
        // to the string null.
        String versionName = "V2.5.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = String.format("%s", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
