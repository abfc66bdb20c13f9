/*
 * Registers a driver account from a phone number, name, SMS verification code and password, and
 * also offers a login that uses only the device identifier. The code button checks the phone
 * number and name, posts a code request unless a countdown is running, and then starts a countdown
 * on the button. The register button checks all five inputs and posts them. Each network call
 * shows a non-cancelable progress dialog that its callbacks dismiss, or that is dismissed at once
 * when the request is not sent. A successful register or login saves the returned session, opens
 * MainActivity and closes this screen.
 */
package com.telnovan.mobile.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.utils.CountDownTimerUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.support.http.CommonHttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    private TextView tv_phone_status;
    /**
     * Bound in initView; every handler reads these on demand and trims the text, so leading or
     * trailing spaces never reach the server.
     */
    private EditText et_phonenumber, et_name, et_password, et_passwordagain, et_phoneyzm;
    /**
     * Reassigned by every request; each callback dismisses whatever dialog this field refers to
     * when that callback runs.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    private void initView() {
        TextView titlename = (TextView) findViewById(R.id.titlename);
        titlename.setText(R.string.menu_regist);
        tv_phone_status = (TextView) findViewById(R.id.tv_phone_status);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_passwordagain = (EditText) findViewById(R.id.et_passworagain);
        et_phoneyzm = (EditText) findViewById(R.id.et_phoneyzm);
    }


    /**
     * Phone and name are checked here as well as in doRegistUser, so this button requests no code
     * for incomplete input.
     */
    public void OnClickMenu(View v) {
        switch (v.getId()) {
            case R.id.bt_register_yzm:

                String phonenumber = et_phonenumber.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                // The number must be exactly 11 characters after trimming; a 10-character entry
                // gets the same prompt as an empty one.
                if (TextUtils.isEmpty(phonenumber) || phonenumber.length() != 11) {
                    showShortToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入司机姓名");
                    return;
                }
                // The code request is posted only while no countdown runs; otherwise SendPhoneYZM
                // just shows the wait message.
                if (!CountDownTimerUtils.is_no) {
                    loginYZM();
                }
                SendPhoneYZM((Button) v);
                break;
            case R.id.btn_regist:
                doRegistUser();
                break;
            case R.id.tv_login_again:
                loginagain();
                break;
        }
    }


    public void SendPhoneYZM(Button v) {

        // A new timer is built on every press, but start runs only while the static is_no flag is
        // false, so a countdown still running from an earlier press blocks the next one.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, v, 60000, 1000);
        if (!CountDownTimerUtils.is_no) {
            countDownTimerUtils.start();
        } else {
            showShortToast("请等待验证码时间");
        }
    }

    public void doRegistUser() {

        String phonenumber = et_phonenumber.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String yzm = et_phoneyzm.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String password_again = et_passwordagain.getText().toString().trim();

        // Same checks as the code button, plus a non-empty code, a non-empty password and a
        // matching repeat; the first check that fails shows its message and stops.
        if (TextUtils.isEmpty(phonenumber) || phonenumber.length() != 11) {
            showShortToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入司机姓名");
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            showShortToast("请输入手机验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast("请输入密码");
            return;
        }
        // Both values were trimmed, so "abc " and "abc" count as equal here.
        if (!TextUtils.equals(password, password_again)) {
            showShortToast("两次输入密码不一致");
            return;
        }


        RequestParams params = new RequestParams();
        params.put("driphone", phonenumber);
        params.put("driname", name);
        params.put("dripwd", password);
        params.put("vercode", yzm);
        // No user id exists yet, so "0" is sent; the device value comes from Url.Mac, not from the
        // form.
        params.put("userid", "0");
        params.put("dridevmac", Url.Mac);
        params.put("sddevgroupid", Url.SDDEVGROUPID);
        params.put("sddevchanid", Url.SDDEVCHANID);
        params.put("phonedisp", Url.PHONE_DISP);
        // Adds the shared request fields from BaseActivity after the registration fields.
        setCommonParams(params);

        // 显示加载框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在注册..");
        // Non-cancelable, so the Back key cannot close it; only the callbacks below dismiss it,
        // or the block after the call when the request is not sent.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_User_Registe, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss(); // 消除加载框
                if (statusCode == 200) {
                    // 获取响应的数据
                    String data = new String(responseBody);
                    JSONObject rsjson = null;
                    try {
                        // The reply must be an object whose "rs" member is an object; otherwise
                        // JSONException is thrown, only logged, and the user stays here with no
                        // message.
                        rsjson = new JSONObject(data).getJSONObject("rs");

                        if (rsjson != null && "success".equals(rsjson.get("status"))) {

                            String msg = rsjson.get("msg").toString();
                            showShortToast(msg);
                            JSONObject entity = rsjson.getJSONObject("entity");
                            // The returned entity is stored as the session before MainActivity
                            // opens, and finish removes this screen from the back stack.
                            saveUserSession(entity);
                            startActivity(MainActivity.class);
                            finish();

                        } else if (rsjson != null) {
                            // errmsg defaults to "", so a failure reply without a message shows
                            // nothing.
                            String errMsg = rsjson.optString("errmsg", "");
                            if (!"".equals(errMsg)) {
                                showShortToast(errMsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 404) {
                    // A 404 and a 500 get their own messages; any other status gets the generic
                    // one.
                    showShortToast(R.string.err_not_found);
                } else if (statusCode == 500) {
                    showShortToast(R.string.err_internal_server_error);
                } else {
                    showShortToast(R.string.err_msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressDialog.dismiss(); // 消除加载框
                // A network failure gets the same generic message as an unexpected status code.
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs in with only the identifier from getDeviceImie and user id "0"; the form fields are not
     * sent.
     */
    public void loginagain() {

        RequestParams params = new RequestParams();
        params.put("dridevmac", getDeviceImie(this));
        params.put("userid", "0");
        setCommonParams(params);

        // 显示加载框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_User_Login, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss(); // 消除加载框
                if (statusCode == 200) {
                    // 获取响应的数据
                    String data = new String(responseBody);
                    JSONObject rsjson = null;
                    try {
                        rsjson = new JSONObject(data).getJSONObject("rs");

                        if (rsjson != null && "success".equals(rsjson.get("status"))) {

                            JSONObject entity = rsjson.getJSONObject("entity");
                            // The session saved is the nested dev object, not the whole entity;
                            // mblnr is optional, so optJSONArray may hand null to
                            // saveDownlowdMblnrList.
                            JSONObject dev = entity.getJSONObject("dev");
                            JSONArray mblnrArr = entity.optJSONArray("mblnr");

                            saveDownlowdMblnrList(mblnrArr);
                            saveUserSession(dev);

                            startActivity(MainActivity.class);
                            finish();

                        } else if (rsjson != null) {

                            // get throws when errcode or errmsg is absent, which sends control to
                            // the catch that closes the screen.
                            String errCode = rsjson.get("errcode").toString();
                            String errMsg = rsjson.get("errmsg").toString();
                            // Cached user data is cleared for every failure reply before the code
                            // is checked; only ERR_100005 also opens LoginActivity, and codes not
                            // listed show no message.
                            clearUserCache();
                            if ("ERR_100001".equals(errCode)) {
                                showShortToast(errMsg);
                            } else if ("ERR_100003".equals(errCode)) {
                                showShortToast(errMsg);
                            } else if ("ERR_100004".equals(errCode)) {
                                showShortToast(errMsg);
                            } else if ("ERR_100005".equals(errCode)) {
                                showShortToast(errMsg);
                                startActivity(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    // Any status other than 200 just closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressDialog.dismiss(); // 消除加载框
                showShortToast("无法访问服务器");
                // A network failure clears cached user data but leaves this screen open.
                clearUserCache();
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requests an SMS code for the typed phone and name, with user type "D" and both ids "0"; the
     * reply body is not parsed, so any 200 reply counts as sent.
     */
    public void loginYZM() {

        RequestParams params = new RequestParams();
        params.put("empid", "0");
        params.put("userphone", et_phonenumber.getText().toString().trim());
        params.put("usertype", "D");
        params.put("userid", "0");
        params.put("username", et_name.getText().toString().trim());
        params.put("userdevcd", Url.Mac);


        setCommonParams(params);

        // 显示加载框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发送验证码..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_User_YZM, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss(); // 消除加载框
                if (statusCode == 200) {
                    // 获取响应的数据
                    String data = new String(responseBody);
                    showShortToast("发送成功");
                } else {

                    showShortToast("发送失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressDialog.dismiss(); // 消除加载框
                showShortToast("无法访问服务器");
                // Clears cached user data, as the login failure path does.
                clearUserCache();
            }
        })) {
            progressDialog.dismiss();
        }
    }
}
