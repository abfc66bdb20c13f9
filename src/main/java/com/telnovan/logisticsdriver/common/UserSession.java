/*
 * Caches the logged-in driver's phone number, name, user id, device id and company code and name
 * in static fields, and refills them lazily from the private preferences file named after the
 * package. The first four getters call recoverSession, which reloads all six values only while
 * userid is null. The company getters reload only their own value while it is empty. Setters
 * change memory only; nothing here writes to preferences, and clearSession resets the fields so
 * the next getter reads preferences again.
 */
package com.telnovan.logisticsdriver.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserSession {

    private static String phonenumber;
    private static String name;
    private static String devjid;
    private static String userid;

    private static String carconame=""; //所属公司名称
    private static String carcocd=""; //所属公司代码

    public static void clearSession() {
        phonenumber=null;
        name=null;
        userid=null;
        devjid=null;
        carcocd="";
        carconame="";
    }

    /**
     * Missing keys come back as "", so after one reload userid is never null again. That stops any
     * further reload until clearSession is called, even if the preferences were empty.
     */
    public static void recoverSession(Context context) {
        if(userid == null) {
            SharedPreferences pref = context.getSharedPreferences("com.telnovan.logisticsdriver", Context.MODE_PRIVATE);
            phonenumber = pref.getString("phonenumber", "");
            name = pref.getString("name", "");
            userid = pref.getString("userid", "");
            devjid = pref.getString("devjid", "");
            carcocd=pref.getString("carcocd","");
            carconame=pref.getString("carconame","");
        }
    }

    public static String getPhonenumber(Context context) {
        recoverSession(context);
        return phonenumber;
    }

    public static String getDevjid(Context context) {
        recoverSession(context);
        return devjid;
    }

    public static String getName(Context context) {
        recoverSession(context);
        return name;
    }

    public static String getUserid(Context context) {
        recoverSession(context);
        return userid;
    }

    /**
     * This getter checks for empty rather than null, and clearSession sets the value to "". So the
     * code is read again from preferences on the next call, separately from the userid check.
     */
    public static String getCarcocd(Context context) {
        if(TextUtils.isEmpty(carcocd)) {
            SharedPreferences pref = context.getSharedPreferences("com.telnovan.logisticsdriver", Context.MODE_PRIVATE);
            carcocd = pref.getString("carcocd", "");
        }
        return carcocd;
    }

    public static String getCarconame(Context context) {
        if(TextUtils.isEmpty(carconame)) {
            SharedPreferences pref = context.getSharedPreferences("com.telnovan.logisticsdriver", Context.MODE_PRIVATE);
            carconame = pref.getString("carconame", "");
        }
        return carconame;
    }

    public static void setCarcoName(String carconame) {
        UserSession.carconame = carconame;
    }
    public static void setCarcoCd(String carcocd) {
        UserSession.carcocd = carcocd;
    }
    public static void setPhonenumber(String phonenumber) {
        UserSession.phonenumber = phonenumber;
    }
    public static void setName(String name) {
        UserSession.name = name;
    }
    public static void setUserid(String userid) {
        UserSession.userid = userid;
    }
    public static void setDevjid(String devjid) {
        UserSession.devjid = devjid;
    }

    /**
     * This reads from a separate "userinfo" preferences file, not the package-named one, and
     * returns "" for any key that is absent.
     */
    public static String getSPlastUser(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }
}
