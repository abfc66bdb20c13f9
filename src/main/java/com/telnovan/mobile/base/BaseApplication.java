/*
 * Application-wide setup that runs once per process. It records a start timestamp, stores the
 * application context statically, starts crash reporting, and hands the device id to TextLog. It
 * then schedules a repeating broadcast and starts a location client. The client's listener writes
 * the latest coordinates and address into public fields and into the "share_data" preferences
 * file. BaseActivity reads those fields for request params, and get reads typed values back from
 * the same file.
 */
package com.telnovan.mobile.base;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnovan.mobile.utils.TextLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {

    /**
     * Static and volatile so that any thread, and code without a Context, sees the value set in
     * onCreate.
     */
    public static volatile Context applicationContext = null;
    public String FILE_NAME = "share_data";
    public MyLocationListener mMyLocationListener = new MyLocationListener();
    public LocationClient mLocationClient = null;
    public LocationClientOption locationClientOption;
    /**
     * These stay null until the first usable location callback. After that the listener overwrites
     * them on each fix.
     */
    public String Current_lng;
    public String Current_lat;
    public String Current_Address;
    public String Current_province;
    public String Current_city;
    public static String imei;
    public long mLoginTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the process is created, not when a user logs in.
        mLoginTime = System.currentTimeMillis();
        applicationContext = getApplicationContext();

        // 初始化全局 异常捕获
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // TextLog receives the same id chosen by the same rules as BaseActivity.getDeviceImie.
        TextLog.settmac(getDeviceImie(this));

        startBroadCast();

        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类

        // 注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);

        locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll"); // 设置坐标系
        locationClientOption.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
        locationClientOption.setOpenGps(true); // 打开Gps
        locationClientOption.setIgnoreKillProcess(true);
        locationClientOption.setWifiCacheTimeOut(5 * 60 * 1000);// 可选
        // With a 1000 ms span, a callback arrives about once per second while the client runs.
        locationClientOption.setScanSpan(1000); // 定位间隔1000毫秒
        locationClientOption.setLocationNotify(true); // 设置是否当GPS有效时按照1S/次频率输出GPS结果
        locationClientOption.setEnableSimulateGps(false);
        locationClientOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(locationClientOption);
        mLocationClient.start();
    }

    private void startBroadCast() {
        Intent intent = new Intent("com.telnovan.logistics.UploadLocation");
        // Request code 0 and the fixed action mean every call returns the same PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // First fires immediately, then every 30 * 60 * 1000 = 1,800,000 ms (30 minutes), waking
        // the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30 * 60 * 1000, sender);
    }

    public String getDeviceImie(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Build.VERSION.SDK_INT >= 29) {
            return imei;
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {
                String dev = TelephonyMgr.getDeviceId();
                if (dev != null)
                    return TelephonyMgr.getDeviceId();
                else
                    return imei;
            }
        }
    }

    /**
     * 读取保存的数据
     *
     * @param key
     * @return object
     * <p>
     * 该方法 实现了通过实际的参数类型来判断preference文件中该类型的对应参数 通过参数的类型，使用preference中特定的类型方法来操作key-value
     */
    public Object get(Context context, String key, Object defValue) {
        // The runtime type of defValue picks the getter: an Integer 0 calls getInt, and "" calls
        // getString. Any other type, including null, returns defValue without reading the file. A
        // key stored under a different type makes the getter throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return defValue;
    }

    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a longitude of exactly 0 counts as no fix. A new location is
            // requested, and all previous values are kept.
            if (location == null || location.getLongitude() == 0) {
                mLocationClient.requestLocation();
                // 重新定位
                return;
            }
            Current_lng = String.valueOf(location.getLongitude());
            Current_lat = String.valueOf(location.getLatitude());

            SharedPreferences preferences = getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(Current_lat)) {
                // A latitude string equal to String.valueOf(Double.MIN_VALUE) counts as invalid.
                // It triggers another request and is not saved to preferences, although the
                // in-memory fields already hold it.
                if (TextUtils.equals(String.valueOf(Double.MIN_VALUE),
                        Current_lat)) {
                    mLocationClient.requestLocation();

                } else {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Longitude", Current_lng);
                    editor.putString("Latitude", Current_lat);
                    editor.commit();
                }
                // 判断定位是否成功
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    Current_province = location.getProvince();
                    Current_city = location.getCity();
                    Current_Address = location.getAddrStr();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("AddrStr", Current_Address);
                    editor.putString("Province", Current_province);
                    editor.putString("City", Current_city);
                    editor.commit();
                } else {
                    Current_Address = preferences.getString("AddrStr", "");
                    Current_province = preferences.getString("Province", "");
                    Current_city = preferences.getString("City", "");
                }
            } else {
                mLocationClient.requestLocation();
                Current_lng = preferences.getString("Longitude", "");
                Current_lat = preferences.getString("Latitude", "");
            }
        }
    }
}
