/*
 * Runs as a foreground service that, each time it is started, posts the device's cached position
 * to the logistics server, but only while the local SdLtsMblnr table holds at least one row.
 * onCreate puts the service in the foreground and fetches the LocationManager. onStartCommand then
 * caches the BaseApplication, whose Current_* fields supply coordinates and address, and calls
 * autoUploadLocation. The upload is asynchronous, its outcome only reaches TextLog, and nothing is
 * retried. onDestroy and stopService each send PhoneReceiver a broadcast with their own action
 * string.
 */
package com.telnovan.logisticsdriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.util.TextLog;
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
     * Set in onCreate and read in autoUploadLocation to decide whether the location fields are
     * filled, so it exists before any start command arrives.
     */
    private LocationManager lm;
    /**
     * Assigned in onStartCommand just before each upload; autoUploadLocation reads its Current_*
     * fields, so it must be set before that method runs.
     */
    BaseApplication mApplication;
    SdLtsMblnrDao sdLtsMblnrDao;
    public HkLogisticsService() {


    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a foreground notification needs a channel, which startMyOwnForeground
        // creates; older versions get a bare Notification under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        else {
            startForeground(1, new Notification());
        }
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Builds one form POST from the session user, the ANDROID_ID, a DateUtil timestamp, device and
     * app details and, when the GPS provider is on, the cached location.
     */
    private void autoUploadLocation() {
        // 自动上传履历，如果没有mblnr不需要上传

        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);

        List<SdLtsMblnr> mlist = sdLtsMblnrDao.queryAllBeans(null);


        if (mlist == null || mlist.size() == 0) {
            return;
        }else{
            // Joins the mblnr values with a trailing comma, e.g. A1 and B2 give "A1,B2,"; the
            // result feeds only the two log lines, and the request carries no mblnr.
            StringBuilder sb = new StringBuilder();

            for(SdLtsMblnr mblnr: mlist) {
                sb.append(mblnr.getMblnr());
                sb.append(",");
            }

            Log.e(HkLogisticsService.class.getName(), "백그라운드 서비스는 자동으로 위치 정보를 업로드합니다 : " + sb + " 위치 : " + mApplication.Current_Address
                    + " [" + mApplication.Current_lng + " ," + mApplication.Current_lat + "]");
            TextLog.info(HkLogisticsService.class.getName(), "백그라운드 서비스는 자동으로 위치 정보를 업로드합니다 : " + sb + "   위치：" + mApplication.Current_Address
                    + "[" + mApplication.Current_lng + "," + mApplication.Current_lat + "]");

            RequestParams params = new RequestParams();
            params.put("userid", UserSession.getSPlastUser(this, "userid"));
            params.put("devjid", UserSession.getSPlastUser(this, "devjid"));
            // devmac and dridevmac both carry the ANDROID_ID from getDeviceSsaid, not a hardware
            // address.
            params.put("devmac", getDeviceSsaid(this));

            params.put("devitime", DateUtil.getCurrentTime14());
            params.put("loctype", Constants.Operatioin_Status_Houtai); //自动处理为0
            params.put("dridevmac", getDeviceSsaid(this));

            /// 디바이스 정보
            params.put("devos", "ANDROID");
            params.put("devver", Build.VERSION.RELEASE);
            params.put("devbrand", Build.BRAND);

            /// 프로그램정보
            params.put("appsys", "LOGISTICS");
            params.put("apptype", "PHONE");
            params.put("appversion", getCurrentVersion());

            // Each of the five location fields checks the provider on its own; with GPS off the
            // server gets empty strings instead of the cached values.
            params.put("loclat", lm.isProviderEnabled(LocationManager.GPS_PROVIDER)?mApplication.Current_lat : "");
            params.put("loclng", lm.isProviderEnabled(LocationManager.GPS_PROVIDER)?mApplication.Current_lng : "");
            params.put("locaddr", lm.isProviderEnabled(LocationManager.GPS_PROVIDER)?mApplication.Current_Address : "");
            params.put("locprovince", lm.isProviderEnabled(LocationManager.GPS_PROVIDER)?mApplication.Current_province : "");
            params.put("loccity", lm.isProviderEnabled(LocationManager.GPS_PROVIDER)?mApplication.Current_city : "");
            // The callback runs after onStartCommand has returned, and its result is only logged.
            CommonHttpUtil.post(this, Constants.URL_LOGIS_Upload_location, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Only status 200 is parsed; any other success code is dropped without a log
                    // entry.
                    if (statusCode == 200) {
                        String responseMsg = new String(responseBody);
                        try {
                            JSONObject resultobj = new JSONObject(responseMsg);
                            JSONObject rsObj = resultobj.getJSONObject(Constants.Result_Root);


                            // Success means the object under Constants.Result_Root has a status
                            // equal to Constants.Result_Status_Success; any other value is logged
                            // as a failure.
                            if (rsObj != null && Constants.Result_Status_Success.equals(rsObj.get("status"))) {
                                TextLog.info(HkLogisticsService.class.getName(), "자동 업로드 성공");
                            } else {
                                TextLog.info(HkLogisticsService.class.getName(), "자동 업로드 실패");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            TextLog.info(HkLogisticsService.class.getName(), "자동 업로드 에러");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    TextLog.info(HkLogisticsService.class.getName(), "자동 업로드 에러");
                }
            });
        }


    }

    @Override
    public void onDestroy() {
        // Leaves the foreground and removes the notification, then broadcasts the reload action to
        // PhoneReceiver before the base teardown.
        stopForeground(true);
        Intent intent = new Intent(this, PhoneReceiver.class);
        intent.setAction("android.intent.relodingservice");
        sendBroadcast(intent);
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public boolean stopService(Intent name) {
        Intent intent = new Intent(HkLogisticsService.this, PhoneReceiver.class);
        intent.setAction("android.intent.restartservice");
        sendBroadcast(intent);
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mApplication = (BaseApplication) getApplicationContext();
        autoUploadLocation();
        // Returns the base class default; each start command triggers one upload.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * ANDROID_ID is per device and, from Android O, also per app signing key.
     */
    public String getDeviceSsaid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads versionName of this package; if the package lookup fails it returns a fixed fallback
     * string.
     */
    public String getCurrentVersion() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return String.format("%s", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "V2.5.0";
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "com.telnovan.logisticsdriver";
        String channelName = "My Background Service";
        // IMPORTANCE_NONE on the channel and PRIORITY_MIN on the notification keep it as
        // unobtrusive as possible. Creating a channel whose id already exists does not duplicate
        // it, so this can run on every onCreate. The notification uses id 2, unlike the id 1 used
        // below Android O.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }
}
