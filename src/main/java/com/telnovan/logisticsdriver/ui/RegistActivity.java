/*
 * Registers a driver by phone number and can also sign a device back in automatically. Tapping
 * register goes through permissionPhoneNumner, which reads the SIM's line number, asking for
 * READ_PHONE_NUMBERS first on API 30 and above. When no number is available it falls back to a
 * Base64 Widevine device id. The result is passed to doRegistUser, which requires both consent
 * checkboxes before posting. loginagain posts the device SSAID with a fixed user id of "0". Both
 * requests share the progressDialog field, and on a success status both open MainActivity and
 * finish this screen.
 */
package com.telnovan.logisticsdriver.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    private static final int PERMISSIONS_REQUEST_CODE = 1001;
    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private EditText et_name;
    private EditText et_phonenumber;
    private EditText et_password;
    private EditText et_passwordagain;
    /**
     * Shared by doRegistUser and loginagain; each call replaces it with a new dialog that its own
     * callbacks dismiss.
     */
    ProgressDialog progressDialog;
    private CheckBox cb_personaldatacheck;
    private CheckBox cb_locationusecheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.titlename);
        title.setText(R.string.menu_regist);

        TextView tv_phone_status = (TextView) findViewById(R.id.tv_phone_status);
        // Device details come from Constants fields; the line labelled IMEI shows Constants.Mac,
        // the same value sent as dridevmac when registering.
        tv_phone_status.setText("App 버전："+Constants.AppVersion+"\n"
                +"브랜드："+Constants.PHONE_BRAND+"\n"
                +"모델："+Constants.PHONE_MODE+"\n"
                +"화면크기："+Constants.PHONE_DISP+"\n"
                +"OS：Android "+Constants.PHONE_VERSION_RELEASE+"\n"
                + "IMEI ："+Constants.Mac+"\n");
        // ScrollingMovementMethod lets the text view scroll when the details exceed its height.
        tv_phone_status.setMovementMethod(new ScrollingMovementMethod());

        cb_personaldatacheck =(CheckBox) findViewById(R.id.cb_personaldatacheck);
        cb_locationusecheck = (CheckBox) findViewById(R.id.cb_locationusecheck);
    }


    /**
     * Dispatches on view id. The two content buttons open the consent text through
     * registerContentView with one key per consent type, and the register button starts the
     * phone-number lookup that ends in doRegistUser.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_personaldatacontent: {
                registerContentView("personaldata");
            }
            break;
            case R.id.btn_locationusecontent: {
                registerContentView("locationdata");
            }
            break;
            case R.id.btn_regist:{
                permissionPhoneNumner();
            }
            break;
        }
    }


    /**
     * data is either a phone number or the fallback device id. A leading "+82" is turned into "0",
     * so "+821012345678" becomes "01012345678", while a device id that does not start with "+82"
     * passes through unchanged.
     */
    public void doRegistUser(String data) {
        if (data.startsWith("+82")) {
            data = data.replace("+82", "0");
        }
        // The consent checks run after the number is known but before any request. Personal-data
        // consent is checked first, so with both boxes unchecked only its message appears.
        if (cb_personaldatacheck.isChecked() == false) {
            showShortToast("개인정보 수집 및 이용에 동의 하셔야 가입이 가능합니다.");
            return;
        }
        if (cb_locationusecheck.isChecked() == false) {
            showShortToast("위치정보 이용에 동의 하셔야 가입이 가능합니다.");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("driphone", data);
        // Name and password are sent empty and userid as "0", so in this request the driver is
        // identified by the phone value and the device fields.
        params.put("driname", "");
        params.put("dripwd", "");
        params.put("userid", "0");
        params.put("dridevmac", Constants.Mac);
        params.put("sddevgroupid",Constants.SDDEVGROUPID);
        params.put("sddevchanid",Constants.SDDEVCHANID);
        params.put("phonedisp",Constants.PHONE_DISP);
        // Both flags are always true at this point, because unchecked boxes returned early above.
        params.put("personaldatacheck",cb_personaldatacheck.isChecked());
        params.put("locationusecheck",cb_locationusecheck.isChecked());
        setCommonParams(params);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("회원 가입중..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CommonHttpUtil.post(this, Constants.URL_User_Registe, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String responseBodyResult = new String(responseBody);
                    try {
                        JSONObject response = new JSONObject(responseBodyResult);
                        JSONObject body = response.getJSONObject("rs");
                        // "msg" is read before the session is saved, so a missing key throws,
                        // shows err_msg1 and saves nothing, even though the status was success.
                        if (body != null && Constants.Result_Status_Success.equals(body.get("status"))) {
                            String msg = body.get("msg").toString();
                            showShortToast(msg);
                            JSONObject data = body.getJSONObject("entity");
                            saveUserSession(data);
                            startActivity(MainActivity.class);
                            finish();
                        } else if (body != null) {
                            // A missing "errmsg" yields an empty string, and then no toast
                            // appears.
                            String errmsg = body.optString("errmsg","");
                            if(!"".equals(errmsg))showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                } else if (statusCode == 404) {
                    showShortToast(R.string.err_not_found);
                } else if (statusCode == 500) {
                    showShortToast(R.string.err_internal_server_error);
                } else {
                    showShortToast(R.string.err_msg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
                Log.e("Jun", "statusCode : "+statusCode);
                Log.e("Jun", "headers : "+headers);
                Log.e("Jun", "responseBody : "+responseBody);
                Log.e("Jun", "error : "+error.toString());
            }
        });
    }


    /**
     * Adds only the device SSAID and a fixed userid of "0" before the common params, so the SSAID
     * is the one per-device value this request carries from here.
     */
    public void loginagain() {
        RequestParams params = new RequestParams();
        params.put("dridevmac", getDeviceSsaid(RegistActivity.this));
        params.put("userid", "0");
        setCommonParams(params);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("로그인 중..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        CommonHttpUtil.post(this, Constants.URL_User_Login, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String responseBodyResult = new String(responseBody);
                    try {
                        JSONObject response = new JSONObject(responseBodyResult);
                        JSONObject body = response.getJSONObject("rs");
                        if (body != null && Constants.Result_Status_Success.equals(body.get("status"))) {
                            JSONObject entity = body.getJSONObject("entity");
                            JSONObject dev = entity.getJSONObject("dev");
                            JSONArray mblnr = entity.optJSONArray("mblnr");
                            // BaseApplication receives the whole entity, in addition to the saved
                            // mblnr list and the session built from "dev".
                            BaseApplication.setDriverTelNo(entity);
                            saveDownlowdMblnrList(mblnr);
                            saveUserSession(dev);
                            startActivity(MainActivity.class);
                            finish();
                        } else if (body != null) {
                            // Both "errcode" and "errmsg" are required, and a missing one throws
                            // and finishes the activity. Cached user data is cleared before the
                            // code is examined, so it is gone for every non-success status,
                            // including unlisted codes, which show no message.
                            String errorCode = body.get("errcode").toString();
                            String errorMessage = body.get("errmsg").toString();
                            clearUserCache();
                            if ("ERR_100001".equals(errorCode)) {
                                showShortToast(errorMessage);
                            } else if ("ERR_100003".equals(errorCode)) {
                                showShortToast(errorMessage);
                            } else if ("ERR_100004".equals(errorCode)) {
                                showShortToast(errorMessage);
                            } else if ("ERR_100005".equals(errorCode)) { //수동 로그인 필요
                                showShortToast(errorMessage);
                                // Only ERR_100005 leaves for the manual LoginActivity; the other
                                // listed codes show the message and keep this screen open.
                                startActivity(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON and any non-200 success code both close the activity
                        // without a message.
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast("서버에 연결 할 수 없습니다");
                // A connection failure keeps the activity open but still clears the cached user
                // data.
                clearUserCache();
            }
        });
    }

    /**
     * On API 30 and above the number is read only after the permission is confirmed. Denial or a
     * rationale request shows a long toast and closes the activity, so the user must relaunch to
     * try again. If neither a number nor a device id is found, the method returns without a
     * message or a request.
     */
    public void permissionPhoneNumner(){

        if(Build.VERSION.SDK_INT >=30){
            Dexter.withActivity(this )
                    .withPermissions(
                            Manifest.permission.READ_PHONE_NUMBERS)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                // Rechecks the grant directly with ActivityCompat after Dexter
                                // reports it, and treats a mismatch the same as a denial.
                                if (ActivityCompat.checkSelfPermission(RegistActivity.this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(RegistActivity.this, "이 앱을 실행하려면 휴대폰 접근 권한이 필요합니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                                    finish();
                                }else{
                                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    String phoneNumber = telManager.getLine1Number();
                                    Log.d("TLOG", "phonenumnber : " +  phoneNumber);
                                    // A null or empty line number switches to the Widevine device
                                    // id as the value passed to doRegistUser.
                                    if(phoneNumber!=null && phoneNumber.length()>0){
                                        doRegistUser(phoneNumber);
                                    }else{
                                        String widevineUuid = getWidevineUuid();
                                        if(widevineUuid!=null){
                                            doRegistUser(widevineUuid);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(RegistActivity.this, "이 앱을 실행하려면 휴대폰 접근 권한이 필요합니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                                finish();
                            }

                        }
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            Toast.makeText(RegistActivity.this, "이 앱을 실행하려면 휴대폰 접근 권한이 필요합니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    })
                    .check();
        }else{
            // 단말의 모바일 전화 번호를 확인 한다.
            TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 30 no runtime request is made here; the number is read directly and the
            // same fallback applies.
            String phoneNumber = telManager.getLine1Number();
            Log.d("TLOG", "phonenumnber : " +  phoneNumber);
            if(phoneNumber!=null && phoneNumber.length()>0){
                doRegistUser(phoneNumber);
            }else{
                String widevineUuid = getWidevineUuid();
                if(widevineUuid!=null){
                    doRegistUser(widevineUuid);
                }
            }
        }

    }

    /**
     * Returns the device unique id that MediaDrm reports for the scheme UUID built below, or null
     * when the device does not support that scheme.
     */
    public String getWidevineUuid(){
        String wvSsid = null;
        UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L); //고정갑
        try {
            MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] wvSsidByte = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            wvSsid = Arrays.toString(wvSsidByte);
            // Base64.DEFAULT ends its output with a line break, and trim removes it so the id can
            // be sent as a single-line form value.
            wvSsid = Base64.encodeToString(wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.DEFAULT).trim();
            // Frees the MediaDrm object once the id has been read.
            wvDrm.release();
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        }
        return wvSsid;
    }

}
