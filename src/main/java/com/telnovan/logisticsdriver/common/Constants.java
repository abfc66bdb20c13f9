/*
 * Holds the app's shared static settings: storage paths under the external storage root, device
 * details read from Build when the class loads, mutable process-wide fields for the current driver
 * and trip, timer intervals, JSON keys, server endpoint strings and string status codes. Every
 * endpoint string is built from one private host value when the class initialises, so later
 * changes to that host or to Service_URL do not reach the endpoints. The three lookup methods turn
 * status or image codes into Korean labels for display and return any unknown code unchanged.
 */
package com.telnovan.logisticsdriver.common;

import android.os.Build;
import android.os.Environment;

public class Constants {

    public static final String PackageName = "com.telnovan.logisticsdriver";//包名
    /**
     * These paths are computed once, when the class loads, from the external storage root, and all
     * four sit in one app folder. LogPath, UpdateAPK and AppImagePath end with a slash, but
     * LogPathBak does not, so a file name appended to it needs its own separator.
     */
    public static final String LogPath = Environment.getExternalStorageDirectory().getPath() + "/HankookMobile/Log/";//日志路径
    public static final String LogPathBak = Environment.getExternalStorageDirectory().getPath() + "/HankookMobile/LogBak";//备份日志路径
    public static final String UpdateAPK = Environment.getExternalStorageDirectory().getPath() + "/HankookMobile/Update/";//更新路径
    public static final String AppImagePath = Environment.getExternalStorageDirectory().getPath() + "/HankookMobile/Imgs/";//物流专用图片存储路径

    /**
     * AppVersion, PHONE_DISP and Mac are declared without a value, so they stay null until
     * something assigns them.
     */
    public static String AppVersion;
    public static String APP_NAME = "LOGISTICS"; //APP名称
    public static String APP_TYPE = "PHONE"; //PHONE PAD
    public static String SDDEVGROUPID = "LOGISTICS";
    public static String SDDEVCHANID = "SDDEVCHANID";
    public static String PHONE_DISP;
    public static String PHONE_OS = "ANDROID"; //IOS
    /**
     * The Build values are read once, at class initialisation, and are not refreshed later.
     */
    public static String PHONE_MODE = Build.MODEL; //HTC one
    public static String PHONE_VERSION_RELEASE = Build.VERSION.RELEASE; //4.1.2
    public static String PHONE_BRAND = Build.BRAND; //品牌
    public static int PHONE_VERSION_SDK = Build.VERSION.SDK_INT; //api版本号
    public static String Mac; //MAC地址
    /**
     * This is a mutable static flag that starts as true and is shared by the whole process.
     */
    public static boolean service_status = true;

    /**
     * These trip and driver fields are mutable statics that start as null and have no locking. MAC
     * here is a separate field from Mac above, because the names differ in case.
     */
    public static String MAC = null;
    public static String DEPARTURE_CODE = null;
    public static String DESTINATION = null;
    public static String DEPART_TYPE = null;
    public static String DEVICEID = null;
    public static String PERSON_NAME = null;
    public static String PERSON_TEL = null;
    public static String SRC_DEPART = null;
    public static String TAR_DEPART = null;

    /**
     * 定位间隔
     */
    public static final int ServiceMapTime = 30000;//30秒调用一次
    /**
     * 更新状态间隔
     */
    public static final int ServiceUpdateTime = 5000;//5秒调用一次

    /**
     * JSON标签
     */
    public static final String Result_Root = "rs";
    /**
     * "rs" is the root key of a response, and errcode and errmsg are the error keys inside it; the
     * next two constants hold the plain words "success" and "error".
     */
    public static final String Result_Status_Errcode = "errcode";
    public static final String Result_Status_Errmsg = "errmsg";
    public static final String Result_Status_Success = "success";
    public static final String Result_Status_Error = "error";

    /**
     * Static fields initialise in textual order, so CONFIGIP must come before Service_URL and
     * Service_URL before every URL built from it. If that order is swapped, the later field reads
     * null and the URL contains the text "null".
     */
    private static String CONFIGIP = "dlvapp.example:8899";
    public static String Service_URL = "http://" + Constants.CONFIGIP + "/SALE";
    public static String Service_URL_IMG = Constants.Service_URL + "/img";

    /**
     * Each endpoint is Service_URL plus a fixed path. For example, URL_User_Login ends in
     * "/SALE/logistics/user/domaclogindriver.do" after the host.
     */
    public static String URL_User_Login = Constants.Service_URL + "/logistics/user/domaclogindriver.do";//通过MAC地址登录
    public static String URL_User_Login_Username = Constants.Service_URL + "/logistics/user/dopwdlogindriver.do";//通过账号登录
    public static String URL_User_Registe = Constants.Service_URL + "/logistics/user/doregistdriverphone.do";//通过手机号注册登录
    public static String URL_Regist_Search_Agree_Content = Constants.Service_URL + "/logistics/user/registsearchagreecontent.do";//查询注册同意内容
    public static String URL_Update_Consent = Constants.Service_URL + "/logistics/user/updateConsent.do";//修改同意状态

    /**
     * 配送
     */
    public static String URL_LOGIS_Shipment = Constants.Service_URL + "/logistics/transport/shipment.do";//获取出货单
    /**
     * The delivery endpoints share the "/logistics/transport/" path under Service_URL.
     */
    public static String URL_LOGIS_Upload_location = Constants.Service_URL + "/logistics/transport/doaddlocation.do";//上传位置信息和状态信息
    public static String URL_LOGIS_Arrive_location = Constants.Service_URL + "/logistics/transport/doaddlocbydelivery.do";//上传到达位置信息
    public static String URL_LOGIS_Arrive_Query_deliverys = Constants.Service_URL + "/logistics/transport/doquerydelivery.do";//上传位置信息时，选择交货单
    public static String URL_LOGIS_Upload_Image = Constants.Service_URL + "/logistics/transport/douploadimage.do";//上传图片
    public static String URL_LOGIS_Query_Traj = Constants.Service_URL + "/logistics/transport/dogetloclist.do";//查询轨迹
    public static String URL_WLCX_DELIVERY = Constants.Service_URL + "/logistics/transport/dogthisdeli.do";//物流查询交货单
    public static String URL_WLCX_DELIVERYDETAIL = Constants.Service_URL + "/logistics/transport/dogthisdelidtl.do";//物流查询交货单明细
    public static String URL_LOGIS_Delivery_End = Constants.Service_URL + "/logistics/transport/doenddelivery.do";//交货单物流完成

    /**
     * 开票
     */
    public static String URL_INVOICE_Shipment = Constants.Service_URL + "/logistics/invoice/selectdeliverylist.do";//查询交货单列表
    /**
     * The invoice endpoints share the "/logistics/invoice/" path under Service_URL.
     */
    public static String URL_INVOICE_Delivery = Constants.Service_URL + "/logistics/invoice/selectdeliveryview.do";//查询交货单详情
    public static String URL_INVOICE_Invoice = Constants.Service_URL + "/logistics/invoice/saveinvoicercv.do";//交货单开票
    public static String URL_INVOICE_Invoice_sign = Constants.Service_URL + "/logistics/invoice/saveinvoicesign.do";//回签

    /**
     * 操作状态
     */
    public static final String Operatioin_Status_Houtai = "0";
    /**
     * The codes are digit strings, not ints, and the operation codes reuse the same digits as the
     * Mblnr codes below: "2", "6", "3", "4", "9", "1" and "8". Because of that, a status from
     * either set matches both sets when compared with equals.
     */
    public static final String Operatioin_Status_Yunshukaishi = "2";
    public static final String Operatioin_Status_Tuzhongqueren = "6";
    public static final String Operatioin_Status_Daohuoqueren = "3";
    public static final String Operatioin_Status_Xiehuowancheng = "4";
    public static final String Operatioin_Status_Yunshuzhongzhi = "9";
    public static final String Operatioin_Status_Clock = "1";
    public static final String Operatioin_Status_UnClock = "8";

    /**
     * 出货单状态（默认0）
     */
    public static final String Mblnr_Status_default = "0";
    public static final String Mblnr_Status_clock = "1";
    public static final String Mblnr_Status_yunshukaishi = "2";
    public static final String Mblnr_Status_tuzhong = "6";
    public static final String Mblnr_Status_daohuo = "3";
    public static final String Mblnr_Status_xiehuowancheng = "4";
    public static final String Mblnr_Status_unclock = "8";
    public static final String Mblnr_Status_except_close = "9";

    /**
     * 获取位置状态名称
     */
    public static String getLocType(String status) {
        // Each comparison calls equals on the constant, so a null status never throws; it reaches
        // the final else and is returned as null. Both "0" and "8" map to an empty label. Any code
        // not listed is returned as it is, so "5" yields "5".
        if (Constants.Operatioin_Status_Houtai.equals(status)) {
            return "";
        } else if (Constants.Operatioin_Status_Yunshukaishi.equals(status)) {//运输开始
            return "운송시작";
        } else if (Constants.Operatioin_Status_Tuzhongqueren.equals(status)) {//途中确认
            return "도중확인";
        } else if (Constants.Operatioin_Status_Daohuoqueren.equals(status)) {//到货确认
            return "도착확인";
        } else if (Constants.Operatioin_Status_Xiehuowancheng.equals(status)) {//卸货完成
            return "하차완료";
        } else if (Constants.Operatioin_Status_Yunshuzhongzhi.equals(status)) {//运输中止
            return "운송중지";
        } else if (Constants.Operatioin_Status_Clock.equals(status)) {//配车
            return "배차확인";
        } else if (Constants.Operatioin_Status_UnClock.equals(status)) {//解除配车，不显示
            return "";
        } else {
            return status;
        }
    }

    /**
     * Unlike getLocType, this method has no case for "0", so "0" is returned unchanged. Code "8"
     * gets a visible label here instead of an empty one, and the label for "9" starts with a
     * space. An unknown or null status is returned unchanged.
     */
    public static String getMblnrStatus(String status) {
        if (Constants.Mblnr_Status_clock.equals(status)) {
            return "배차확인";
        } else if (Constants.Mblnr_Status_yunshukaishi.equals(status)) {
            return "운송시작";
        } else if (Constants.Mblnr_Status_daohuo.equals(status)) {
            return "도착확인";
        } else if (Constants.Mblnr_Status_xiehuowancheng.equals(status)) {
            return "하차완료";
        } else if (Constants.Mblnr_Status_unclock.equals(status)) {
            return "배차해제";
        } else if (Constants.Mblnr_Status_except_close.equals(status)) {
            return " 운송중지";
        } else if (Constants.Mblnr_Status_tuzhong.equals(status)) {
            return "도중확인";
        } else {
            return status;
        }
    }

    public static String getImgType(String imgType) {
        // There are exactly five fixed image codes. "LG000002" maps to an empty label, and any
        // other value, including null, is returned as it was passed in.
        if ("LG000001".equals(imgType)) {
            return "운송시작";
        } else if ("LG000002".equals(imgType)) {
            return "";
        } else if ("LG000003".equals(imgType)) {
            return "도중확인";
        } else if ("LG000004".equals(imgType)) {
            return "하차완료";
        } else if ("LG000005".equals(imgType)) {
            return "기타 사진";
        } else {
            return imgType;
        }
    }
}
