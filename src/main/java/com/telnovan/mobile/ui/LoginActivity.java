/*
 * Drives a login screen where account and password are checked and posted by login() together with
 * device and channel fields. A success response stores the returned waybill list and device
 * session, then opens MainActivity and finishes this screen. loginagain() posts only the device id
 * to a separate login URL and clears the user cache on any error status. A server panel lets the
 * user pick one of two addresses from str_ip, which is saved under key "ip" and shown again as the
 * title label on the next onCreate. Opening the panel fires two status probes whose results land
 * in tv_stats and tv_stats2, and tapping mIv expands or collapses ll_view_login with a height
 * animation.
 */
package com.telnovan.mobile.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.support.http.CommonHttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Preferences file "user", opened in onCreate; it holds the chosen server address under key
	 * "ip".
	 */
	SharedPreferences share_ip;
	private Button bt_login, bt_rigister, bt_login_forget;
	private TextView tv_login_http;

	private EditText et_userid, et_password;
	
	ProgressDialog progressDialog;
	ProgressDialog pd;
	// 服务器切换
	private View ll_login_inter;
	private Button bt_two_select_cancel, bt_two_select_ok;
	private TextView tv_login_build_id, tv_login_build_version,
			tv_login_version;

	private EditText edt_login_count, edt_login_pawwword;
	private ImageView mIv;
	private LinearLayout ll_view_login;

	/**
	 * Screen density from the display metrics, used to turn the 80dp open height into pixels.
	 */
	private float mDensity;
	
	private TextView title_left;
	/**
	 * Server addresses whose indexes match the labels built in onCreate and the ll_fwq_1 and
	 * ll_fwq_2 handlers, so reordering one list means reordering the others.
	 */
	final String[] str_ip = { Url.CONFIGIP,Url.CONFIGIP_123};
	SharedPreferences.Editor editor;
	View ll_fwq_1, ll_fwq_2, ll_fwq_3, ll_fwq_4;
	TextView tv_stats,tv_stats2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_login);
		// Must be opened before the loop below reads "ip"; initViews then sets the default label
		// "服务器（120）", which the loop may replace.
		share_ip = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
		// 服务器切换
		final String[] str = { "服务器（120）",
				"服务器（123）" };
		// The empty default matches no entry in str_ip, so the title keeps the default label set
		// by initViews.
		String ip = share_ip.getString("ip","");
		// Matches the saved address to a label by index; str and str_ip must stay the same length
		// or str[i] goes out of range.
		for (int i = 0; i < str_ip.length; i++) {
			if(str_ip[i].equals(ip)){
				title_left.setText(str[i]);
			}
		}
	}

	private void initViews() {
		bt_login = (Button) findViewById(R.id.bt_login_login);
		bt_rigister = (Button) findViewById(R.id.bt_login_register);
		bt_login_forget = (Button) findViewById(R.id.bt_login_agin);
		tv_login_http = (TextView) findViewById(R.id.tv_login_http);
		et_userid = (EditText) findViewById(R.id.edt_login_count);
		et_password = (EditText) findViewById(R.id.edt_login_password);
		tv_login_build_id = (TextView) findViewById(R.id.tv_login_build_id);
		tv_login_build_version = (TextView) findViewById(R.id.tv_login_build_version);
		tv_login_version = (TextView) findViewById(R.id.tv_login_version);
		tv_login_build_id.setText("设备编号: " + Url.Mac);
		tv_login_build_version.setText("手机系统: " + Url.PHONE_VERSION_RELEASE);
		tv_login_version.setText("APP版本: " + Url.AppVersion);

		bt_rigister.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_login_forget.setOnClickListener(this);
		tv_login_http.setOnClickListener(this);

		// Same view ids as et_userid and et_password, so both field pairs read the same input.
		edt_login_count = (EditText) findViewById(R.id.edt_login_count);
		edt_login_pawwword = (EditText) findViewById(R.id.edt_login_password);
		// 服务器切换
		ll_login_inter = findViewById(R.id.ll_login_inter);
		bt_two_select_cancel = (Button) findViewById(R.id.bt_two_select_cancel);
		bt_two_select_cancel.setOnClickListener(this);
		bt_two_select_ok = (Button) findViewById(R.id.bt_two_select_ok);
		bt_two_select_ok.setOnClickListener(this);

		// -------------------延伸效果
		mIv = (ImageView) findViewById(R.id.my_iv);
		ll_view_login = (LinearLayout) findViewById(R.id.ll_view_login);
		mDensity = getResources().getDisplayMetrics().density;
		// 服务器切换显示
		title_left = (TextView)findViewById(R.id.title_left);
		title_left.setText("服务器（120）");
		title_left.setVisibility(View.VISIBLE);
		// 打開初始化高度，80dp
		mHiddenViewMeasuredHeight = (int) (80.0f * mDensity + 0.5);
		mIv.setOnClickListener(this);
		// 服务器按键点击初始化
		ll_fwq_1 = findViewById(R.id.ll_fwq_1);
		ll_fwq_2 = findViewById(R.id.ll_fwq_2);
		ll_fwq_3 = findViewById(R.id.ll_fwq_3);
		ll_fwq_4 = findViewById(R.id.ll_fwq_4);
		ll_fwq_1.setOnClickListener(this);
		ll_fwq_2.setOnClickListener(this);
		ll_fwq_3.setOnClickListener(this);
		ll_fwq_4.setOnClickListener(this);
		tv_stats = (TextView)findViewById(R.id.tv_stats);
		tv_stats2 = (TextView)findViewById(R.id.tv_stats_2);
	}

	/**
	 * Pixel height that animateOpen grows ll_view_login to; it is set in initViews, so initViews
	 * must run before any open.
	 */
	private int mHiddenViewMeasuredHeight;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_iv:
			// GONE is the state animateClose leaves behind, so it means collapsed; the icon
			// switches to xltc when opening and sltc when closing.
			if (ll_view_login.getVisibility() == View.GONE) {
				animateOpen(ll_view_login);
				mIv.setImageResource(R.drawable.xltc);
			} else {
				animateClose(ll_view_login);
				mIv.setImageResource(R.drawable.sltc);
			}
			break;
		case R.id.bt_login_login:
			// Empty checks here run before login(), which repeats them on et_userid and
			// et_password.
			if (edt_login_count.getText().toString().trim().length() == 0) {
				showShortToast("请输入账号");
				return;
			}

			if (edt_login_pawwword.getText().toString().trim().length() == 0) {
				showShortToast("请输入密码");
				return;
			}
			login();

			break;
		case R.id.bt_login_agin:

			loginagain();

			break;
		case R.id.bt_login_register:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.tv_login_http:
			//下面两个调用是为了判断两台服务器是否正常；
			logina_1();
			logina_2();
			ll_login_inter.setVisibility(View.VISIBLE);

			break;
		case R.id.bt_two_select_cancel:
			ll_login_inter.setVisibility(View.GONE);
			break;
		// OK only hides the panel; the server choice is applied in the ll_fwq handlers.
		case R.id.bt_two_select_ok:
			ll_login_inter.setVisibility(View.GONE);
			break;
		case R.id.ll_fwq_1:
			title_left.setText("服务器（120）");
			// The address takes effect in Url at once and is then written with commit, a
			// synchronous write, so the next launch shows the same label.
			Url.setNewIP(str_ip[0]);
			editor = share_ip.edit();
			editor.putString("ip", str_ip[0]);
			editor.commit();
			ll_login_inter.setVisibility(View.GONE);
			break;
		case R.id.ll_fwq_2:
			title_left.setText("服务器（123）");
			Url.setNewIP(str_ip[1]);
			editor = share_ip.edit();
			editor.putString("ip", str_ip[1]);
			editor.commit();
			ll_login_inter.setVisibility(View.GONE);
			break;
		// Only the label changes here; Url and the stored "ip" keep their earlier value.
		case R.id.ll_fwq_3:
			title_left.setText("服务器3");
			ll_login_inter.setVisibility(View.GONE);
			break;
		case R.id.ll_fwq_4:
			title_left.setText("服务器4");
			ll_login_inter.setVisibility(View.GONE);
			break;
		}
	}

	private void animateOpen(View view) {
		// Made visible before animating from height 0 so the growing frames are drawn.
		view.setVisibility(View.VISIBLE);
		ValueAnimator animator = createDropAnimator(view, 0,
				mHiddenViewMeasuredHeight);
		animator.start();
	}

	/**
	 * View渐变动画：关闭
	 * 
	 * @param view
	 *            要关闭的View视图
	 */
	private void animateClose(final View view) {
		// Starts from the current laid-out height, so a collapse begun mid-open shrinks from
		// wherever the view is.
		int origHeight = view.getHeight();
		ValueAnimator animator = createDropAnimator(view, origHeight, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Set GONE only once the animation ends, so the view visibly shrinks and onClick
				// treats it as collapsed only after it finishes.
				view.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	/**
	 * 利用ValueAnimator提供属性动画，逐帧改变目标视图的高度
	 * 
	 * @param target
	 *            要改变高度的View视图
	 * @param start
	 *            起始高度
	 * @param end
	 *            结束高度
	 * @return 未启动的动画
	 */
	private ValueAnimator createDropAnimator(final View target,
			final int start, final int end) {
		// Each update writes the animated int into the target's layout height and reapplies the
		// params; for example ofInt(0, 160) steps the height from 0 to 160 px.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
				layoutParams.height = value;
				target.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	/**
	 * 登入授权
	 */

	public void loginagain() {
		// Device-only login: userid is fixed to "0" and no password is sent before setCommonParams
		// adds its fields.
		RequestParams params = new RequestParams();
		params.put("dridevmac", getDeviceImie(this));
		params.put("userid", "0");
		setCommonParams(params);

		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("正在登录..");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// A false return from post dismisses the dialog immediately instead of waiting for a
		// callback.
		if (!CommonHttpUtil.post(LoginActivity.this, Url.URL_User_Login, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						progressDialog.dismiss();
						if (statusCode == 200) {
							String json = new String(response);
							try {
								JSONObject job = new JSONObject(json);
								// org.json's getJSONObject throws when "rs" is missing, which
								// lands in the catch and shows "APP 错误！".
								JSONObject rs = job.getJSONObject("rs");
								if (rs != null
										&& "success".equals(rs.get("status"))) {
									JSONObject entity = rs
											.getJSONObject("entity");
									JSONObject dev = entity.getJSONObject("dev");
									JSONArray mblnr = entity.optJSONArray("mblnr");
									// The waybill list is stored before the session; optJSONArray
									// yields null when "mblnr" is absent, and that null is passed
									// on.
									saveDownlowdMblnrList(mblnr);
									saveUserSession(dev);
									startActivity(MainActivity.class);
									finish();
								} else if (rs != null) {
									String errcode = rs.get("errcode")
											.toString();
									String errmsg = rs.get("errmsg").toString();
									// Every non-success status clears the user cache, but only the
									// four listed codes show a toast; any other code shows
									// nothing.
									clearUserCache();
									if ("ERR_100001".equals(errcode)) {
										showShortToast(errmsg);
									} else if ("ERR_100003".equals(errcode)) {
										showShortToast(errmsg);
									} else if ("ERR_100004".equals(errcode)) {
										showShortToast(errmsg);
									} else if ("ERR_100005".equals(errcode)) {
										showShortToast(errmsg);
									}	
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showShortToast("APP 错误！");
							}
						} else
							showShortToast(String.format("服务器错误是是：%s", statusCode));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// A transport failure also clears the user cache, matching the
						// error-status path.
						progressDialog.dismiss();
						showShortToast("无法访问服务器");
						clearUserCache();
					}
				})) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 开始登入
	 */
	public void login() {
		
		 // Validation uses trimmed values, but the request below reads the raw field text, so
		 // surrounding spaces are sent.
		 String name = et_userid.getText().toString().trim();
	        String password = et_password.getText().toString().trim();
	        if (TextUtils.isEmpty(name)) {
	        	showShortToast("请输入登录帐号");
	            return;
	        }
	        if (TextUtils.isEmpty(password)) {
	        	showShortToast("请输入密码");
	            return;
	        }
		RequestParams params = new RequestParams();
		params.put("userid", et_userid.getText().toString());// userid==UserCode
		params.put("dripwd", et_password.getText().toString());// dripwd==UserPassword
		params.put("dridevmac", getDeviceImie(this));// dridevmac==DeviceID
		params.put("sddevgroupid", Url.SDDEVGROUPID);
		params.put("sddevchanid", Url.SDDEVCHANID);
		params.put("phonedisp", Url.PHONE_DISP);
		setCommonParams(params);

		pd = new ProgressDialog(this);
		pd.setMessage("正在登录..");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		if (!CommonHttpUtil.post(this, Url.URL_User_Login_Username,
				params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						pd.dismiss();
						if (statusCode == 200) {
							String json = new String(response);
							try {
								JSONObject job = new JSONObject(json);
								JSONObject rs = job.getJSONObject("rs");
								if (rs != null
										&& "success".equals(rs.get("status"))) {
									JSONObject entity = rs
											.getJSONObject("entity");
									JSONObject dev = entity
											.getJSONObject("dev");
								    JSONArray mblnr = entity.optJSONArray("mblnr");
									// The account is stored as "UserId", trimmed, and only on
									// success.
									SharedPreferencesUtil
											.putString(
													LoginActivity.this,
													"UserId",
													edt_login_count.getText().toString().trim());
									//下载运单号文件
									saveDownlowdMblnrList(mblnr);
									saveUserSession(dev);
									
									
									startActivity(MainActivity.class);
									finish();
								} else if (rs != null) {
									// optString gives "" when "errmsg" is absent, so the toast can
									// be blank; unlike loginagain, no cache is cleared here.
									String errmsg = rs.optString("errmsg");
									showShortToast(errmsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showShortToast("APP 错误！");
							}
						} else{
							showShortToast(String.format("服务器错误是是：%s", statusCode));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						pd.dismiss();
						showShortToast("无法访问服务器");
					}
				})) {
			pd.dismiss();
		}
	}
	/**判断120服务器是正常*/
    public void logina_1() {
    	// Posts a device-only login to a fixed address; any success callback sets "正常" and any
    	// failure sets "禁用", with the body and post's return value ignored.
    	String	url ="http://203.0.113.120:8087/demosale/logistics/user/domaclogindriver.do";
		RequestParams params = new RequestParams();
		params.put("dridevmac", getDeviceImie(this));
		params.put("userid", "0");
		setCommonParams(params);
		CommonHttpUtil.post(LoginActivity.this, url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {

						// Reached for any success callback, whatever the response body says.
						tv_stats.setText("正常");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {

						tv_stats.setText("禁用");
					}
				});
    	

    }
    /**判断123服务器是正常*/
    public void logina_2() {
    	// Same probe as logina_1 against the second address, reporting into tv_stats2.
    	String	url ="http://203.0.113.123:8087/demosale/logistics/user/domaclogindriver.do";
		RequestParams params = new RequestParams();
		params.put("dridevmac", getDeviceImie(this));
		params.put("userid", "0");
		setCommonParams(params);
		CommonHttpUtil.post(LoginActivity.this, url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {

						tv_stats2.setText("正常");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {

						tv_stats2.setText("禁用");
					}
				});
    	

    }
}
