/*
 * Collects a user id and password, checks that neither is blank, and posts them with device and
 * app identifiers to the login endpoint. When the status is success, the returned "entity"
 * supplies a "dev" object that is saved as the user session and an optional "mblnr" array that is
 * saved as the downloaded list. After that, MainActivity opens and this screen closes. Every
 * resume also starts the app update check.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.util.UpdateAppUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.support.http.CommonHttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    private EditText et_userid;
    private EditText et_password;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so returning to this screen repeats the
        // update check.
        UpdateAppUtil updateApp = new UpdateAppUtil(this);
        updateApp.Start();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.titlename);
        title.setText(R.string.menu_login);

        et_userid = (EditText) findViewById(R.id.et_userid);
        et_password = (EditText) findViewById(R.id.et_password);
    }


    /**
     * Only the login button id is handled; any other clicked view falls through the switch with no
     * effect.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                login();
            }
            break;
        }
    }

    public void login() {
        // Emptiness is tested on trimmed text, so input of only spaces is rejected, while the
        // request below sends the fields as typed, spaces included.
        String adminId = et_userid.getText().toString().trim();
        String adminPwd = et_password.getText().toString().trim();

        if (TextUtils.isEmpty(adminId)) {
            showShortToast("아이디를 입력 하세요");
            return;
        } else if (TextUtils.isEmpty(adminPwd)) {
            showShortToast("비밀 번호를 입력 하세요");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", et_userid.getText().toString());
        params.put("dripwd", et_password.getText().toString());
        params.put("dridevmac", getDeviceSsaid(LoginActivity.this));
        params.put("sddevgroupid",Constants.SDDEVGROUPID);
        params.put("sddevchanid",Constants.SDDEVCHANID);
        params.put("phonedisp",Constants.PHONE_DISP);
        setCommonParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("로그인 중..");
        pd.setCancelable(false);
        // The dialog cannot be dismissed by back or by an outside touch, so the form stays blocked
        // until a callback dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_User_Login_Username, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String responseBodyResult = new String(responseBody);
                    try {
                        JSONObject response = new JSONObject(responseBodyResult);
                        JSONObject body = response.getJSONObject("rs");
                        // A missing "status" key throws and reaches the error toast below. A
                        // status other than success shows "errmsg", or an empty toast when that
                        // key is absent.
                        if (body != null && Constants.Result_Status_Success.equals(body.get("status"))) {
                            JSONObject entity = body.getJSONObject("entity");
                            JSONObject dev = entity.getJSONObject("dev");

                            // optJSONArray returns null when "mblnr" is absent or not an array,
                            // and that null is passed on to saveDownlowdMblnrList.
                            JSONArray mblnr = entity.optJSONArray("mblnr");
                            saveDownlowdMblnrList(mblnr);
                            saveUserSession(dev);
                            startActivity(MainActivity.class);
                            // Finishing after starting MainActivity removes this screen from the
                            // back stack.
                            finish();
                        } else if (body != null) {
                            String errmsg = body.optString("errmsg");
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast("APP 에러！");
                    }
                } else {
                    // Reached for a non-200 code delivered to onSuccess, and the code appears in
                    // the message; for example, 204 gives "서버 에러：204".
                    showShortToast(String.format("서버 에러：%s", statusCode));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                showShortToast("서버에 연결 할 수 없습니다");
            }
        });
    }
}
