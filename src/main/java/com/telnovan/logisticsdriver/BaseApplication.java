/*
 * Application subclass whose onCreate records the start time and publishes the context in a static
 * field, sets up crash reporting, and passes the device's ANDROID_ID to TextLog. It then registers
 * a platform location listener and schedules a repeating wake-up broadcast to PhoneReceiver. Both
 * the platform listener and the Baidu listener built by initBaiduMap write into the same public
 * Current_* fields. They also write to the "share_data" preferences under the keys Longitude,
 * Latitude, AddrStr, Province and City, and fall back to the saved values when a fix lacks them.
 * get reads those preferences by type, and static methods hold the driver's phone number for the
 * whole process.
 */
package com.telnovan.logisticsdriver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.service.PhoneReceiver;
import com.telnovan.logisticsdriver.util.TextLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    // 기사 번호
    private static String RECV_DRIVER_TEL_NO = "";
    /**
     * Assigned in onCreate, so it stays null for any code that reads it before the application is
     * created.
     */
    public static  volatile Context applicationContext;

    /**
     * Both stay null unless initBaiduMap is called; MyLocationListener dereferences
     * mLocationClient when it retries.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;

    // 위도
    public String Current_lat;
    // 경도
    public String Current_lng;
    // 주소
    public String Current_Address;
    // 도
    public String Current_province;
    // 시
    public String Current_city;

    /**
     * Preference file shared by both location listeners and get, so keys written by one listener
     * are the fallbacks read by the other.
     */
    public String FILE_NAME = "share_data";
    /**
     * Wall-clock milliseconds captured once in onCreate.
     */
    public  long mLoginTime;
    //GPS 정보 받아오는 간격과 최소 변경 거리 설정
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;  //1000 * 60 * 1 : 1분마다
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; //1 : 1미터
    private Location location;
    /**
     * Registered by initMyLocation for the network and/or GPS provider; each fix is
     * reverse-geocoded and copied into the Current_* fields and preferences.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, location.toString());
            Log.e(TAG, " Latitude : " + String.valueOf(location.getLatitude()));
            Log.e(TAG, " Longitude : " + String.valueOf(location.getLongitude()));

            //주소 얻기
            Geocoder geocoder = new Geocoder(getApplicationContext());
            List<Address> list = null;

            try {
                // Asks for up to 10 matches, but only the first result is used below.
                list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            } catch (IOException e) {
                // On either exception the toast is shown and list stays null, which later routes
                // to the "not found" log.
                Toast.makeText(getApplicationContext(), "지오코더 서비스를 사용불가합니다.", Toast.LENGTH_LONG).show();

            } catch (IllegalArgumentException argumentException) {
                Toast.makeText(getApplicationContext(), "잘못된 GPS 좌표입니다.", Toast.LENGTH_LONG).show();
            }

            // The location and list checks together cover both geocoder failures: an IOException
            // or IllegalArgumentException leaves list null, so nothing is updated.
            if (location != null && list != null) {
                if (list.size() != 0) {
                    Log.e(TAG, " 주소 : " + list.get(0).toString());

                    //좌표 값
                    Current_lng = String.valueOf(location.getLongitude());
                    Current_lat = String.valueOf(location.getLatitude());

                    SharedPreferences spf = getSharedPreferences(FILE_NAME,
                            Context.MODE_PRIVATE);
                    if (!TextUtils.isEmpty(Current_lat)) {
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("Longitude", Current_lng);
                        editor.putString("Latitude", Current_lat);
                        // Coordinates are committed on their own first, so they persist even if
                        // the address branch below falls back to the saved values.
                        editor.commit();
                        if (list != null) {

                            if (!TextUtils.isEmpty(list.get(0).getAddressLine(0))) {
                                Current_province = list.get(0).getAdminArea();
                                String txt = list.get(0).getAddressLine(0);
                                // The line is split on single whitespace characters, so "A B C D"
                                // gives address[2] = "C". For "A B", min(2, 1) picks address[1] =
                                // "B", and a one-word line uses index 0.
                                String[] address = txt.split("\\s");
                                // 주소 줄의 세 번째 단어를 시로 사용 (단어가 적으면 마지막 단어)
                                Current_city = address[Math.min(2, address.length - 1)];
                                Current_Address = list.get(0).getAddressLine(0);
                                editor.putString("AddrStr", Current_Address);
                                editor.putString("Province", Current_province);
                                editor.putString("City", Current_city);
                                editor.commit();
                            } else {
                                // When the first result has no address line, the fields are
                                // restored from the last saved values, or "" if none were ever
                                // saved.
                                Current_Address = spf.getString("AddrStr", "");
                                Current_province = spf.getString("Province", "");
                                Current_city = spf.getString("City", "");
                            }
                        } else {
                            Current_Address = spf.getString("AddrStr", "");
                            Current_province = spf.getString("Province", "");
                            Current_city = spf.getString("City", "");
                        }

                    } else {

                        Current_lng = spf.getString("Longitude", "");
                        Current_lat = spf.getString("Latitude", "");
                    }
                    // Reached only when at least one geocoder result came back; the early return
                    // skips the log below.
                    return;
                }
            }

            // Logged when geocoding threw, location was null, or the result list was empty; the
            // fields keep their previous values.
            Log.e(TAG, "주소 미발견");
        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLoginTime = System.currentTimeMillis();
        applicationContext = getApplicationContext();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The same ANDROID_ID lookup is repeated for the log line that follows.
        TextLog.settmac(getDeviceSsaid(BaseApplication.this));
        Log.e(TAG, "Mac : "+getDeviceSsaid(BaseApplication.this));
        // Location updates are requested before the upload alarm is scheduled, so listeners are
        // registered by the time the first broadcast fires.
        initMyLocation();
        startBroadCast();
    }

    private void startBroadCast() {
        // The explicit component plus a custom action means only PhoneReceiver receives this
        // broadcast.
        Intent intent = new Intent(BaseApplication.this, PhoneReceiver.class);
        intent.setAction("com.telnovan.logistics.UploadLocation");
        PendingIntent sender;

        // The alarm fires a broadcast to PhoneReceiver; FLAG_MUTABLE is added on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Fires immediately, then every Constants.ServiceUpdateTime ms, and wakes the device.
        // Because request code 0 and FLAG_UPDATE_CURRENT reuse the same PendingIntent, a later
        // onCreate replaces this alarm instead of adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Constants.ServiceUpdateTime, sender);

    }

    public String getDeviceSsaid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds and starts a Baidu LocationClient whose fixes are delivered to MyLocationListener.
     */
    public void initBaiduMap() {
        //LocationClient 인스턴스 생성
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setIsNeedAddress(true);
        // Address and description are requested so that getAddrStr, getProvince and getCity are
        // filled in for the listener.
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(false);
        option.setNeedDeviceDirect(false);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(true);

        // A scan span of 60000 ms asks the client for a fix about once a minute.
        option.setScanSpan(1000 * 60 * 1);

        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // Requests a fix right after start instead of waiting for the first scan interval.
        mLocationClient.requestLocation();
    }

    /**
     * 위치를 요청하는 메소드입니다.
     *
     */
    public void initMyLocation() {
        // On either failure path (no enabled provider, or missing permission) only a toast is
        // shown, and nothing here retries later.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //GPS 정보 제공자 사용가능한지 여부
        boolean isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //네트워크 정보 제공자 사용가능한지 여부(구글 네트워크를 위시하는 와이파이 등)
        boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(getApplicationContext(), "위치 좌표를 받아 올 수 없습니다.", Toast.LENGTH_LONG).show();
        } else {
            int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            // Both fine and coarse permission must be granted; if either is missing, no updates
            // are requested.
            if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED ||
                    hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // 퍼미션이 허용되어 있지 않음(앱을 새로 설치한 경우, 퍼미션 허용 X)
                Toast.makeText(this, "퍼미션이 거부되었습니다. 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
            } else {
                // 퍼미션 요청을 허용함(앱을 새로 설치한 경우, 퍼미션 허용O)
                // 최소 1분에 한번, 최소 거리 1 미터 이상 업데이트 되면 요청
                if (isNetworkEnabled) {
                    // When both providers are enabled, both feed the same listener, so each
                    // provider's fixes overwrite the same fields.
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                }

                if (isGPSEnabled) {
                    if (location == null) {
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                    }
                }
            }
        }
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a longitude of exactly 0 counts as no fix, and another request is
            // made instead of updating anything.
            if (location == null || location.getLongitude() == 0) {
                mLocationClient.requestLocation();
                return;
            }
            Log.i("loc", String.valueOf(location.getLocType()));

            Current_lng = String.valueOf(location.getLongitude());
            Current_lat = String.valueOf(location.getLatitude());
            SharedPreferences spf = getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);

            if (!TextUtils.isEmpty(Current_lat)) {
                // "4.9E-324" is String.valueOf(Double.MIN_VALUE). That latitude is not saved and a
                // new fix is requested, but the address handling below still runs.
                if (TextUtils.equals("4.9E-324", Current_lat)) {
                    mLocationClient.requestLocation();
                } else {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("Longitude", Current_lng);
                    editor.putString("Latitude", Current_lat);
                    editor.commit();
                }


                // The Baidu result supplies province and city directly; when it has no address
                // string, the last saved address parts are restored instead.
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    Current_province = location.getProvince();
                    Current_city = location.getCity();
                    Current_Address = location.getAddrStr();
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("AddrStr", Current_Address);
                    editor.putString("Province", Current_province);
                    editor.putString("City", Current_city);
                    editor.commit();
                } else {
                    Current_Address = spf.getString("AddrStr", "");
                    Current_province = spf.getString("Province", "");
                    Current_city = spf.getString("City", "");
                }
            } else {
                // Re-requests a fix and restores the last saved coordinates, or "" when none
                // exist.
                mLocationClient.requestLocation();
                Current_lng = spf.getString("Longitude", "");
                Current_lat = spf.getString("Latitude", "");
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }


    /**
     * Picks the typed getter from defaultObject's runtime class, so get(ctx, "Latitude", "")
     * returns the stored String or "". A null default or an unsupported type such as Double is
     * returned unchanged without reading. A stored value of a different type makes the
     * SharedPreferences getter throw ClassCastException.
     */
    public Object get(Context ctx, String key, Object defaultObject) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //defaultObject의 객체가 무슨 타입인지 판단하여 그에 맞는 sp.get메소드를 호출하여 반환
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }


    public static void setDriverTelNo(JSONObject obj) {
        // optString yields "" when the key is absent, which clears any previously stored number.
        final String tel = obj.optString("driverTelNo");
        Log.d("TAG", " TEL : " + tel);
        RECV_DRIVER_TEL_NO = tel;
    }

    public static void setDriverTelNo(String driverTelNo) {
        Log.d("TAG", " TEL2 : " + driverTelNo);
        RECV_DRIVER_TEL_NO = driverTelNo;
    }

    /**
     * Returns "" until one of the setters has run in this process.
     */
    public static String getDriverTelNo() {
        return RECV_DRIVER_TEL_NO;
    }

}
