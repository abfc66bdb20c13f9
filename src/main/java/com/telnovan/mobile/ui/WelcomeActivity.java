/*
 * Splash screen that restores a saved server address, plays a fade-in, requests five runtime
 * permissions and then logs in automatically with the stored user id and device identifier.
 * Control runs from onCreate to into, then to the delayed permission check, and then to login,
 * either directly or from onRequestPermissionsResult. login posts to Url.URL_User_Login. On
 * network failure it retries up to three times, switching between Url.CONFIGIP and
 * Url.CONFIGIP_123 and saving the choice in the "user" preferences. The response decides whether
 * the app goes to MainActivity or LoginActivity, or just closes.
 */
package com.telnovan.mobile.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.base.BaseApplication;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.utils.SharedPreferencesUtil;
import com.telnovan.mobile.view.DialogTips;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.support.http.CommonHttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块：引导页
 */
public class WelcomeActivity extends BaseActivity {
	private View view;
	/**
	 * Delay in milliseconds between the end of the fade and the permission check.
	 */
	private static int TIME = 100;
	private ProgressDialog pd;
	/**
	 * Kept across the recursive login calls, so the retry limit counts every failure since the
	 * activity was created.
	 */
	private int currentRetryCount = 0;//记录重试次数
	protected int RetryCount = 3;//重试的默认次数

	SharedPreferences share_ip;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_welcome, null);

		// The saved address is applied before any request, so login uses the server chosen by
		// earlier retries.
		share_ip = getSharedPreferences("user", MODE_PRIVATE);
		String new_ip = share_ip.getString("ip", "");
		Url.setNewIP(new_ip);
		setContentView(view);
		/**渐变动画*/
		into();

	}

	/**权限成功*/
	private boolean isPermission = true;
	private boolean shouldShowRequestFlas = false;
	private final int REQUESTCODE = 100,SREQUESTCODE = 101;
	/**
	 * 检验是否获取权限，如果获取权限，返回true，没有权限返回false,并且申请权限
	 *
	 * @param context
	 * @param permissions
	 * @return
	 */
	public boolean checkPermission(Activity context, String... permissions) {
		// Below Android 6.0 permissions are granted at install time, so true is returned without
		// asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isPermission = true;
			for (String applyPermission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, applyPermission) != PackageManager.PERMISSION_GRANTED) {
					isPermission = false;
				}
			}
			if (!isPermission) {
				requestPermissions(context, permissions);
			}
			return isPermission;
		}
		return true;
	}
	/**
	 * 申请运行时权限
	 *
	 * @param context
	 * @param permissions
	 */
	public void requestPermissions(Activity context, String... permissions) {
		ActivityCompat.requestPermissions(context, permissions, REQUESTCODE);
	}

	/**
	 * 渐变动画
	 */
	private void into() {
		Animation anima = AnimationUtils.loadAnimation(
				this, R.anim.alpha);
		view.startAnimation(anima);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						/**如果授权成功，跳转登录页面*/
						if (checkPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)){
							login();
						}


					}
				}, TIME);
			}
		});
	}
	/**申请权限后的回调*/
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isAllGranted = true;

		if (REQUESTCODE == requestCode) {
			//遍历是否授权
			for (int grantResult : grantResults) {
				isAllGranted = isAllGranted && grantResult == PackageManager.PERMISSION_GRANTED;
			}
			//未授权全部权限时，提示前往设置授权
			if (!isAllGranted) {
				for (String permisson : permissions) {
					// Each pass overwrites the flag, so only the result for the last permission in
					// the array decides whether the settings dialog appears; if it is true, the
					// permissions are asked for again.
					shouldShowRequestFlas = ActivityCompat.shouldShowRequestPermissionRationale(this, permisson);
				}
				if (!shouldShowRequestFlas) {
					final DialogTips dialog = new DialogTips(this);
					dialog.setMessage("存在未授权权限可能会导致应用无法使用，是否前往授权？");
					dialog.setOnClickListener(new DialogTips.OnClickListener() {
						@Override
						public void onYesClick() {
							//开启settingActivity
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivityForResult(intent, SREQUESTCODE);
							dialog.dismiss();
						}

						@Override
						public void onNoClick() {
							dialog.dismiss();
							finish();
						}
					});
					dialog.show();
				} else {
					// Declined without never-ask-again, so the system can still ask once more.
					requestPermissions(this, permissions);
				}
			} else {
				//授权多有权限，获取数据
				login();
			}
		}
	}
	/**从设置页返回后重新检查权限*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the settings page the check after the fade runs again: login once every
		// permission is granted, otherwise the missing ones are asked for again.
		if (SREQUESTCODE == requestCode && checkPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)) {
			login();
		}
	}
	//	进入登录页面
	public void login() {
		// Falls back to "0" when no user id is stored; the device identifier and whatever
		// setCommonParams adds go in the same request.
		String userId= SharedPreferencesUtil.getString(WelcomeActivity.this,"UserId","0");
		RequestParams params=new RequestParams();
		params.put("dridevmac",getDeviceImie(this));
		params.put("userid",userId);
		setCommonParams(params);
		pd=new ProgressDialog(WelcomeActivity.this);
		pd.setMessage("正在登录..");
		pd.show();
		boolean flag=CommonHttpUtil.post(WelcomeActivity.this, Url.URL_User_Login, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								   Throwable error) {
				pd.dismiss();
				showShortToast("正在连接...");
				// Only failures that carry a Throwable are retried; others, like the last failed
				// retry, clear the user cache and open LoginActivity.
				if(error!=null){
					if(currentRetryCount < RetryCount){
						currentRetryCount++;

						SharedPreferences.Editor editor = share_ip.edit();
						// Integer division picks the server: retry 1 gives 1/2 = 0 and uses
						// CONFIGIP, while retries 2 and 3 give 1 and use CONFIGIP_123.
						if(currentRetryCount/2 == 0){
							Url.setNewIP(Url.CONFIGIP);
							editor.putString("ip", Url.CONFIGIP);
						}else{
							Url.setNewIP(Url.CONFIGIP_123);
							editor.putString("ip", Url.CONFIGIP_123);
						}
						// stats is set to 禁用 only on retry 2, and stats2 only on retry 1; retry 3
						// writes 正常 to both.
						if(currentRetryCount == 2){
							editor.putString("stats", "禁用");
						}else{
							editor.putString("stats", "正常");
						}
						if(currentRetryCount == 1){
							editor.putString("stats2", "禁用");
						}else{
							editor.putString("stats2", "正常");
						}
						// commit writes synchronously, so the next onCreate reads the new address
						// even if the process ends during the retry.
						editor.commit();
						// Each retry builds a new progress dialog and request; after three
						// failures the user cache is cleared and LoginActivity opened.
						login();//循环调用登录函数
					}else{
						//重试次数超过上限，清除用户缓存
						clearUserCache();
						startActivity(LoginActivity.class);
						finish();
					}
				}else{
					clearUserCache();
					startActivity(LoginActivity.class);
					finish();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pd.dismiss();
				if(statusCode==200){
					String result = new String(responseBody);
					try {
							JSONObject jsonObject=new JSONObject(result);
							JSONObject rsObject = jsonObject.optJSONObject("rs");
							// A response without an rs object returns with the dialog already
							// dismissed, leaving the splash showing.
							if(rsObject==null) return;
							// get throws JSONException when status is missing, which is caught
							// below and closes the activity.
							if("success".equals(rsObject.get("status"))){
								JSONObject entityObject =rsObject.optJSONObject("entity");
								JSONObject userObject=entityObject.optJSONObject("dev");
								JSONArray mblnrs=entityObject.optJSONArray("mblnr");

								// The mblnr list is saved before the dev user object, and only
								// then does MainActivity start.
								saveDownlowdMblnrDeliList(mblnrs);
								//将后台返回的用户信息和相关权限存储到本地
								saveUserSession(userObject);
								startActivity(MainActivity.class);
								finish();
							}else{
								String errcode = rsObject.optString("errcode");
								String errmsg = rsObject.optString("errmsg");

								// Every non-success status clears the cached user first;
								// ERR_100003 is the only code that closes the app without opening
								// LoginActivity.
								clearUserCache();

								if("ERR_100001".equals(errcode)){

									showShortToast(errmsg);
									startActivity(LoginActivity.class);
									finish();

								}else if("ERR_100003".equals(errcode)){

									showShortToast(errmsg);
									finish();

								}else if("ERR_100004".equals(errcode)){

									showShortToast(errmsg);
									startActivity(LoginActivity.class);
									finish();

								}else if("ERR_100005".equals(errcode)){

									showShortToast(errmsg);
									startActivity(LoginActivity.class);
									finish();

								}else{
									Toast.makeText(BaseApplication.applicationContext,  errmsg, Toast.LENGTH_SHORT).show();
									startActivity(LoginActivity.class);
									finish();
								}
							}

					} catch (JSONException e) {
						e.printStackTrace();
						finish();
					}
				}else{
					Toast.makeText(WelcomeActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});
		// When CommonHttpUtil.post returns false, the cache is cleared and LoginActivity opened
		// right away instead of waiting for a callback.
		if(!flag){
			clearUserCache();
			startActivity(LoginActivity.class);
			finish();
		}
	}

}
