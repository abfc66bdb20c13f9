/*
 * Base activity that every screen extends. On creation it fills static Url fields with the device
 * id, screen size and app version. It offers helpers that add common device and app fields, plus
 * the location held by BaseApplication, to HTTP RequestParams. It also copies login JSON into
 * UserSession and two SharedPreferences files, and replaces the local SdLtsMblnr and SdVDelivery
 * tables with a downloaded waybill list, alongside toast and activity-launch shortcuts. The
 * shareConfig handle is created lazily, so each method that uses it checks for null first.
 */
package com.telnovan.mobile.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.telnovan.mobile.R;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.dao.SdLtsMblnrDao;
import com.telnovan.mobile.db.dao.SdVDeliveryDao;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.telnovan.mobile.db.entity.SdVDelivery;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    /**
     * Stays null until initSharedPreferences runs; clearUserCache and putSharePrefrencesVal create
     * it on first use.
     */
    private SharedPreferences shareConfig;
    /**
     * Assigned in onCreate. setGisParams and initSharedPreferences dereference it, so they only
     * work after onCreate has run.
     */
    public BaseApplication mApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaseApplication)getApplication();
        // Url.Mac is static, so each activity creation overwrites it with the same device id.
        Url.Mac = getDeviceImie(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored as "width*height" in pixels, for example "1080*1920".
        Url.PHONE_DISP = metrics.widthPixels + "*"
                + metrics.heightPixels;
        Url.AppVersion = getCurrentVersionName();

    }

    public void OnClickBack(View view) {
        // Only the view with id iv_goback closes the activity; clicks on any other view are
        // ignored.
        if (view.getId() == R.id.iv_goback) {
            finish();
        }
    }

    /**
     * 清除用户Session和登录信息
     */
    protected void clearUserCache() {
        // Clears the in-memory session and then every key in the shareConfig file. The separate
        // "userinfo" file written by putSPlastUser is left untouched, so its last user id and
        // devjid survive this call.
        UserSession.clearSession();

        if (shareConfig == null) initSharedPreferences();
        SharedPreferences.Editor editor = shareConfig.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 设置公共的请求参数
     *
     * @param params
     */
    public void setCommonParams(RequestParams params) {
        // devjid comes from the session, and devitime is the current time as a 14-character string
        // from DateUtil.
        params.put("devjid", UserSession.getDevjid(this));
        params.put("devos", "ANDROID");
        params.put("devver", "Android:" + Build.VERSION.RELEASE);
        params.put("devbrand", Build.BRAND + ":"
                + Build.MODEL);
        params.put("appsys", "LOGISTICS");
        params.put("apptype", "PHONE");
        params.put("appversion", getCurrentVersionName());
        params.put("devitime", DateUtil.getCurrentTime14());
    }

    /**
     * 设置定位数据
     *
     * @param params
     */
    public void setGisParams(RequestParams params) {
        // Sends whatever the application's location listener stored last; before its first fix
        // these fields are still null.
        params.put("loclat", mApplication.Current_lat);
        params.put("loclng", mApplication.Current_lng);
        params.put("locaddr", mApplication.Current_Address);
        params.put("locprovince", mApplication.Current_province);
        params.put("loccity", mApplication.Current_city);
    }

    /**
     * On API 29 and above this returns ANDROID_ID. Below that it returns "" when READ_PHONE_STATE
     * is not granted, and otherwise the telephony device id, falling back to ANDROID_ID when that
     * id is null.
     */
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
     * Reads versionName from the PackageManager; "V2.6.3" is returned only when the package lookup
     * throws NameNotFoundException.
     */
    public String getCurrentVersion() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "V2.6.3";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getCurrentVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "V2.6.3";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public void initSharedPreferences() {
        // A private preferences file, separate from BaseApplication's "share_data" and from the
        // "userinfo" file.
        shareConfig = mApplication.getSharedPreferences(
                "com.telnovan.logisticsdriver", Context.MODE_PRIVATE);
    }

    /**
     * 保存
     *
     * @param key
     * @param value
     * @return
     */
    public boolean putSharePrefrencesVal(String key, String value) {
        if (shareConfig == null) initSharedPreferences();
        SharedPreferences.Editor editor = shareConfig.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its result is not checked, so this method returns true
        // no matter what.
        editor.commit();
        return true;
    }

    /**
     * 保存全局用户信息
     *
     * @param key
     * @param value
     * @return
     */
    public boolean putSPlastUser(String key, String value) {
        // Writes to the "userinfo" file, which clearUserCache does not clear, so these values
        // outlive a logout.
        SharedPreferences.Editor editor = mApplication
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        editor.commit();
        return true;
    }

    /**
     * 从登陆数据中获取用户信息，保存到Session中
     *
     * @param loginJson
     * @throws JSONException
     */
    public void saveUserSession(JSONObject loginJson) throws JSONException {
        // optString returns "" for a missing key and "null" for a JSON null. That is why each
        // value below is also compared against the literal "null".
        String userId = loginJson.optString("driid");
        String devCode = loginJson.optString("dridevCd");
        String userPhonenumber = loginJson.optString("driphone");
        String userName = loginJson.optString("driname");
        //判断是否有focss账号
        String hasFoCSS = loginJson.optString("carcocd", "");
        String carconame = loginJson.optString("sddevMemo", "");
        // A value is copied to the session and preferences only when it is non-empty and not
        // "null"; a missing field leaves the earlier stored value in place.
        if (!TextUtils.isEmpty(userPhonenumber)
                && !"null".equals(userPhonenumber)) {
            UserSession.setPhonenumber(userPhonenumber);
            putSharePrefrencesVal("phonenumber", userPhonenumber);
        }
        if (userId != null && !"".equals(userId) && !"null".equals(userId)) {
            UserSession.setUserid(userId);
            putSharePrefrencesVal("userid", userId);
            putSPlastUser("userid", userId);
        }
        if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
            UserSession.setName(userName);
            putSharePrefrencesVal("name", userName);
        }
        if (devCode != null && !"".equals(devCode) && !"null".equals(devCode)) {
            UserSession.setDevjid(devCode);
            putSharePrefrencesVal("devjid", devCode);
            putSPlastUser("devjid", devCode);
        }

        // The carcocd and sddevMemo values only need to be non-empty to be saved in the session
        // and both preference files.
        if (!TextUtils.isEmpty(hasFoCSS)) {
            UserSession.setCarcoCd(hasFoCSS);
            putSharePrefrencesVal("carcocd", hasFoCSS);
            putSPlastUser("carcocd", hasFoCSS);
        }
        if (!TextUtils.isEmpty(carconame)) {
            UserSession.setCarcoName(carconame);
            putSharePrefrencesVal("carconame", carconame);
            putSPlastUser("carconame", carconame);
        }
    }

    /**
     * Both tables are wiped before the array is checked, so a null or empty download leaves them
     * empty. Each entry with a non-empty mblnr becomes one SdLtsMblnr row plus one SdVDelivery row
     * per subDeli element, all keyed by that mblnr; an entry without subDeli gives its SdLtsMblnr
     * row alone. For example, two waybills with 3 and 1 deliveries give 2 + 4 rows.
     */
    public void saveDownlowdMblnrList(JSONArray array) {
        SdLtsMblnrDao sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdLtsMblnrDao.deleteAll();
        SdVDeliveryDao sdVDeliveryDao = SdVDeliveryDao.getInstance(this);
        sdVDeliveryDao.deleteAll();
        if (array != null && array.length() > 0) {
            JSONObject ltsjob;
            for (int ii = 0; ii < array.length(); ii++) {
                try {
                    ltsjob = array.getJSONObject(ii);
                    String mblnrNo = ltsjob.optString("mblnr");
                    if ("".equals(mblnrNo))
                        continue;
                    SdLtsMblnr mSdLtsMblnr = new SdLtsMblnr();
                    mSdLtsMblnr.setMblnr(mblnrNo);
                    mSdLtsMblnr.setKunnername(ltsjob.optString("kunneName"));
                    mSdLtsMblnr.setLtsstatus(ltsjob.optString("ltsStatus"));
                    sdLtsMblnrDao.insert(mSdLtsMblnr);
                    JSONArray deliArray = ltsjob.optJSONArray("subDeli");
                    for (int jj = 0; deliArray != null && jj < deliArray.length(); jj++) {
                        JSONObject deljob = deliArray.optJSONObject(jj);

                        SdVDelivery mSdVDelivery = new SdVDelivery();
                        mSdVDelivery.setMblnr(mblnrNo);
                        mSdVDelivery.setDelivery(deljob.optString("delivery"));
                        mSdVDelivery.setLtsstatus(deljob.optString("ltsStatus"));
                        mSdVDelivery.setKunner(deljob.optString("kunnr"));
                        mSdVDelivery.setKunnername(deljob
                                .optString("kunneName"));
                        sdVDeliveryDao.insert(mSdVDelivery);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Performs the same full replacement of both tables.
     */
    public void saveDownlowdMblnrDeliList(JSONArray array) {
        SdLtsMblnrDao sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdLtsMblnrDao.deleteAll();
        SdVDeliveryDao sdVDeliveryDao = SdVDeliveryDao.getInstance(this);
        sdVDeliveryDao.deleteAll();
        if (array != null && array.length() > 0) {
            JSONObject ltsjob;
            for (int ii = 0; ii < array.length(); ii++) {
                try {
                    ltsjob = array.getJSONObject(ii);
                    String mblnrNo = ltsjob.optString("mblnr");
                    // optString never returns null, so this TextUtils.isEmpty check skips exactly
                    // the same entries as the "".equals check in saveDownlowdMblnrList.
                    if (TextUtils.isEmpty(mblnrNo))
                        continue;
                    SdLtsMblnr mSdLtsMblnr = new SdLtsMblnr();
                    mSdLtsMblnr.setMblnr(mblnrNo);
                    mSdLtsMblnr.setKunnername(ltsjob.optString("kunneName"));
                    mSdLtsMblnr.setLtsstatus(ltsjob.optString("ltsStatus"));
                    sdLtsMblnrDao.insert(mSdLtsMblnr);

                    JSONArray deliArray = ltsjob.optJSONArray("subDeli");
                    for (int jj = 0; deliArray != null && jj < deliArray.length(); jj++) {
                        JSONObject deljob = deliArray.optJSONObject(jj);

                        SdVDelivery mSdVDelivery = new SdVDelivery();
                        mSdVDelivery.setMblnr(mblnrNo);
                        mSdVDelivery.setDelivery(deljob.optString("delivery"));
                        mSdVDelivery.setLtsstatus(deljob.optString("ltsStatus"));
                        mSdVDelivery.setKunner(deljob.optString("kunnr"));
                        mSdVDelivery.setKunnername(deljob
                                .optString("kunneName"));
                        sdVDeliveryDao.insert(mSdVDelivery);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //========基础提示=========================
    protected void showShortToast(int strResId) {
        // Resolves the string resource before showing it, so a missing id fails here rather than
        // inside Toast.
        Toast.makeText(this, getString(strResId), Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    //========Intent Actity=========================
    protected void startActivity(Class<?> desClass) {
        startActivity(desClass, -1);
    }

    protected void startActivity(Class<?> desClass, int requestCode) {
        startActivity(desClass, null, requestCode);
    }

    /**
     * Builds an explicit Intent for desClass and attaches the bundle's extras only when a bundle
     * is given. A requestCode of 0 or more starts it for a result; -1 starts it plainly.
     */
    protected void startActivity(Class<?> desClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, desClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
