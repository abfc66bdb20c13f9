/*
 * Serves as a shared base screen for the driver app. On creation it records the device id, screen
 * size and app version into static Constants, and then offers helpers that subclasses call. Two
 * SharedPreferences files back the session: a main file, opened lazily through shareConfig, and a
 * separate userinfo file for last-user values. saveUserSession writes to both files and to
 * UserSession, while clearUserCache wipes only the main file. The list savers replace the local
 * SdLtsMblnr and SdVDelivery tables from a server JSON array, and any helper that reaches
 * mApplication needs onCreate to have run first.
 */
package com.telnovan.logisticsdriver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;
import com.quaritia.baselibrary.utils.common.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each subclass that calls super.onCreate refreshes the static Constants values every time one of
 * its screens is created.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Set in onCreate. It holds the last known location fields read by setGisParams and is the
	 * Context used to open both preference files.
	 */
	public BaseApplication mApplication;
	/**
	 * Opened lazily by initSharedPreferences on first use, so each accessor checks it for null
	 * before reading or writing. Once opened, it stays bound to the main preferences file for the
	 * life of the activity.
	 */
	private SharedPreferences shareConfig;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast assumes the manifest declares BaseApplication as the application class; any
		// other application class makes this throw ClassCastException.
		mApplication = (BaseApplication) this.getApplication();

		// Stores the device's ANDROID_ID in a static field shared by all screens, so the same
		// value is written again each time a screen is created.
		Constants.Mac = getDeviceSsaid(this);
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's metrics into dm so that widthPixels and heightPixels can be
		// joined below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Width and height are joined by an asterisk; for example, a 1080 by 2340 display gives
		// the string 1080*2340.
		Constants.PHONE_DISP = dm.widthPixels + "*" + dm.heightPixels;

		// If the package lookup fails, this takes the fixed fallback string from
		// getCurrentVersionName.
		Constants.AppVersion = getCurrentVersionName();

	}





	public void OnClickBack(View v) {
		// Only the view whose id is iv_goback closes the screen. A click on a view with any other
		// id passes through the switch and does nothing.
		int id = v.getId();
		switch (id) {
			case R.id.iv_goback:
				finish();
				break;
		}
	}


	protected void clearUserCache( ){

		// Clears the in-memory session first, then the main preferences file. The separate
		// userinfo file written by putSPlastUser is left intact, so last-user values such as
		// userid and devjid survive.
		UserSession.clearSession();

		if(shareConfig == null)
			initSharedPreferences( );
		SharedPreferences.Editor editor = shareConfig.edit();
		// Calling clear and then commit removes every key in the main file, synchronously on the
		// calling thread, before the method returns.
		editor.clear();
		editor.commit();

	}

	//公共参数
	public void setCommonParams(RequestParams params) {

		// Every request carries the device id from UserSession plus fixed platform and app tags.
		// The version and time stamp are read at the moment of the call, so params built early and
		// sent later carry the build time.
		params.put("devjid", UserSession.getDevjid(this));

		params.put("devos", "ANDROID");
		params.put("devver", "Android:" + Build.VERSION.RELEASE);
		params.put("devbrand", Build.BRAND + ":" + Build.MODEL);

		params.put("appsys", "LOGISTICS");
		params.put("apptype", "PHONE");
		params.put("appversion", getCurrentVersionName());
		params.put("devitime", DateUtil.getCurrentTime14());
	}

	//GIS参数，GIS坐标和当前地址信息
	public void setGisParams(RequestParams params) {

		// Copies the location fields as they stand on BaseApplication right now. If no fix has
		// been stored yet, whatever default those fields hold is sent.
		params.put("loclat", mApplication.Current_lat);
		params.put("loclng", mApplication.Current_lng);
		params.put("locaddr", mApplication.Current_Address);
		params.put("locprovince", mApplication.Current_province);
		params.put("loccity", mApplication.Current_city);
	}

	public String getDeviceSsaid(Context ctx){
		// Returns the Settings.Secure ANDROID_ID string. On Android 8 and later this value is
		// scoped to the app signing key and the user.
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}


	public String getCurrentVersion()   {
		try {
			// Performs the same lookup as getCurrentVersionName, but puts a display label in front
			// of the version name.
			return "현재 버전:" + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName; 
		}   
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package yields this fixed string instead of the real version name, and the
			// label used above is not added to it.
			return "V2.6.3";
		} 
	}



	public String getCurrentVersionName()   {
		try {

			// Flag 0 asks PackageManager for basic package info only; versionName is the value set
			// in the build.
			return getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

		}   
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "V2.6.3";
		} 
	}



	//参数配置文件初始化
	public void initSharedPreferences() {
		// Uses mApplication as the Context, so this must only run after onCreate. The file name is
		// a fixed string, separate from the userinfo file used by the last-user helpers.
		shareConfig = mApplication.getSharedPreferences(
				"com.telnovan.logisticsdriver",
				Context.MODE_PRIVATE);
	}


	public boolean putSharePrefrencesVal(String key,String value){
		if(shareConfig == null)
			initSharedPreferences( );
		SharedPreferences.Editor editor = shareConfig.edit();
		editor.putString(key, value);
		// commit writes synchronously and reports success, but its result is ignored, so this
		// method always returns true.
		editor.commit();
		return true;
	}

	public boolean putSPlastUser(String key,String value){
		// Writes to the separate userinfo file, which clearUserCache does not clear. The file is
		// reopened on every call rather than cached.
		SharedPreferences sharePre = mApplication.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}

	public String getSPlastUser(String key){
		SharedPreferences shareConfig = mApplication.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		// Returns an empty string when the key was never stored, so callers test for empty rather
		// than for null.
		return  shareConfig.getString(key, "");
	}

	public String getSharePrefrencesVal(String key){

		// Opens the file lazily, as putSharePrefrencesVal does, so either method can be called
		// first.
		if( shareConfig==null)
			initSharedPreferences();

		// A key that was never saved comes back as an empty string; for example, reading userid
		// before any login returns it.
		return  shareConfig.getString(key, "");

	}



	public String getSharePrefrencesVal(String key,String defValue){

		if( shareConfig==null)
			initSharedPreferences();

		// defValue is returned only when the key is absent. A stored empty string is returned as
		// it is.
		return  shareConfig.getString(key, defValue);

	}



	public void saveUserSession(JSONObject responseBody) throws JSONException{

		// optString returns an empty string for a missing key and the text null for a JSON null
		// value. That is why most checks below reject both the empty string and the literal text
		// null.
		String userid = responseBody.optString("driid");
		String devjid = responseBody.optString("dridevCd");
		String phonenumber = responseBody.optString("driphone");
		String name = responseBody.optString("driname");
		String carcode =  responseBody.optString("carcocd","");
		String carconame =  responseBody.optString("sddevMemo","");

		// Each field is saved only when the response carries a usable value. An absent field
		// therefore keeps whatever UserSession and the stored preference already held, rather than
		// being cleared.
		if(!TextUtils.isEmpty(phonenumber) && !"null".equals(phonenumber) ){
			UserSession.setPhonenumber(phonenumber);
			putSharePrefrencesVal("phonenumber", phonenumber);
		}
		// userid and devjid are also written to the userinfo file, and those copies survive
		// clearUserCache.
		if(userid!=null && !"".equals(userid) && !"null".equals(userid)) {
			UserSession.setUserid(userid);
			putSharePrefrencesVal("userid", userid);
			putSPlastUser("userid", userid);
		}

		if(name!=null && !"".equals(name)  && !"null".equals(name)) {
			UserSession.setName(name);
			putSharePrefrencesVal("name", name);
		}

		// The devjid saved here is the value setCommonParams later sends with every request.
		if(devjid!=null && !"".equals(devjid) && !"null".equals(devjid)) {
			UserSession.setDevjid(devjid);
			putSharePrefrencesVal("devjid", devjid);
			putSPlastUser("devjid", devjid);
		}

		// Car code and car name are checked only for emptiness, so a JSON null in these fields
		// arrives as the text null and is stored like any other value.
		if(!TextUtils.isEmpty(carcode)) {
			UserSession.setCarcoCd(carcode);
			putSharePrefrencesVal("carcocd", carcode);
			putSPlastUser("carcocd", carcode);

		}

		if(!TextUtils.isEmpty(carconame)) {
			UserSession.setCarcoName(carconame);
			putSharePrefrencesVal("carconame", carconame);
			putSPlastUser("carconame", carconame);
		}


	}


	public void saveDownlowdMblnrList(JSONArray listMblnrArray){
		SdLtsMblnrDao sdLtsMblnrDao = SdLtsMblnrDao.getInstance(BaseActivity.this);
		// Both tables are emptied before parsing. A null or empty array, or one with no usable
		// entries, therefore leaves the local lists empty rather than unchanged.
		sdLtsMblnrDao.deleteAll();

		SdVDeliveryDao sdVDeliveryDao = SdVDeliveryDao.getInstance(BaseActivity.this);
		sdVDeliveryDao.deleteAll();


		if(listMblnrArray!=null && listMblnrArray.length()>0){
			for(int i = 0;i<listMblnrArray.length();i++){
				try {
					// getJSONObject throws when an element is not an object. The catch below then
					// skips that entry before anything is inserted for it, and the loop moves on
					// to the next element.
					JSONObject listMblnrJson = listMblnrArray.getJSONObject(i);

					String mblnr = listMblnrJson.optString("mblnr");

					// Entries without an mblnr value are skipped, because optString gives an empty
					// string for a missing key.
					if(!"".equals(mblnr)){

						//保存物料凭证单级别
						SdLtsMblnr smdLtsMblnr=new SdLtsMblnr();
						smdLtsMblnr.setMblnr(listMblnrJson.optString("mblnr"));
						smdLtsMblnr.setKunnername(listMblnrJson.optString("kunneName"));
						smdLtsMblnr.setLtsstatus(listMblnrJson.optString("ltsStatus"));
						// Inserts one header row per document number; the deliveries added below
						// link to it through the same mblnr.
						sdLtsMblnrDao.insert(smdLtsMblnr);

						//保存交货单数据
						JSONArray Delilist=listMblnrJson.optJSONArray("subDeli");
						// The null check sits in the loop condition, so an entry with no subDeli
						// array inserts only its header row.
						for(int k=0;Delilist!=null && k<Delilist.length();k++){
							JSONObject SdVDeliveryjson=Delilist.optJSONObject(k);
							SdVDelivery sdVDelivery=new SdVDelivery();
							// The delivery row takes mblnr from the parent entry, not from the
							// child object, so the link holds even when the child omits that key.
							sdVDelivery.setMblnr(listMblnrJson.optString("mblnr"));
							sdVDelivery.setDelivery(SdVDeliveryjson.optString("delivery"));
							sdVDelivery.setLtsstatus(SdVDeliveryjson.optString("ltsStatus"));
							sdVDelivery.setKunner(SdVDeliveryjson.optString("kunnr"));
							sdVDelivery.setKunnername(SdVDeliveryjson.optString("kunneName"));
							sdVDeliveryDao.insert(sdVDelivery);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}


	/**
	 * Runs the same replace-all parse as saveDownlowdMblnrList. Its TextUtils.isEmpty test on
	 * mblnr behaves like the empty-string check there, because optString never returns null.
	 */
	public void saveDownlowdMblnrDeliList(JSONArray listMblnrArray){
		SdLtsMblnrDao sdLtsMblnrDao = SdLtsMblnrDao.getInstance(BaseActivity.this);
		sdLtsMblnrDao.deleteAll();

		SdVDeliveryDao sdVDeliveryDao = SdVDeliveryDao.getInstance(BaseActivity.this);
		sdVDeliveryDao.deleteAll();


		if(listMblnrArray!=null && listMblnrArray.length()>0){
			for(int i = 0;i<listMblnrArray.length();i++){
				try {
					JSONObject listMblnrJson = listMblnrArray.getJSONObject(i);

					String mblnr = listMblnrJson.optString("mblnr");

					if(!TextUtils.isEmpty(mblnr)){

						//保存物料凭证单级别
						SdLtsMblnr smdLtsMblnr=new SdLtsMblnr();
						smdLtsMblnr.setMblnr(listMblnrJson.optString("mblnr"));
						smdLtsMblnr.setKunnername(listMblnrJson.optString("kunneName"));
						smdLtsMblnr.setLtsstatus(listMblnrJson.optString("ltsStatus"));
						sdLtsMblnrDao.insert(smdLtsMblnr);

						//保存交货单数据
						JSONArray Delilist=listMblnrJson.optJSONArray("subDeli");
						for(int k=0;Delilist!=null && k<Delilist.length();k++){
							JSONObject SdVDeliveryjson=Delilist.optJSONObject(k);
							SdVDelivery sdVDelivery=new SdVDelivery();
							sdVDelivery.setMblnr(listMblnrJson.optString("mblnr"));
							sdVDelivery.setDelivery(SdVDeliveryjson.optString("delivery"));
							sdVDelivery.setLtsstatus(SdVDeliveryjson.optString("ltsStatus"));
							sdVDelivery.setKunner(SdVDeliveryjson.optString("kunnr"));
							sdVDelivery.setKunnername(SdVDeliveryjson.optString("kunneName"));
							sdVDeliveryDao.insert(sdVDelivery);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}



	 public void showToast(String message, int length) {
			// length is passed straight to Toast, so callers pass Toast.LENGTH_SHORT or
			// Toast.LENGTH_LONG.
			Toast.makeText(this, message, length).show();
		}




	protected void showShortToast(int resId) {
		// getString resolves the resource id first; an id that is not a string resource throws
		// Resources.NotFoundException.
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void showLongToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	protected void showLogDebug(String tag, String message) {
		Log.d(tag, message);

	}

	/**
	 * Starts the screen with request code -1, so no result is returned to this screen; the
	 * overloads given a request code of 0 or more start it for its result.
	 */
	protected void startActivity(Class<?> target) {
		startActivity(target, -1);
	}

	/**
	 * Passes a null Bundle, so the started screen receives no extras.
	 */
	protected void startActivity(Class<?> target, int requestCode) {
		startActivity(target, null, requestCode);
	}

	protected void startActivity(Class<?> target, Bundle b, int requestCode) {
		Intent intent = new Intent();
		// Builds an explicit intent that names the target class inside this app's package.
		intent.setClass(this, target);
		if (b != null)
			intent.putExtras(b);
		// A negative requestCode starts it as a plain startActivity does.
		startActivityForResult(intent, requestCode);
	}

	protected void startActivity(String action) {
		// Builds an implicit intent with no component set. The system resolves the action among
		// installed apps, and startActivity throws ActivityNotFoundException if nothing matches.
		startActivity(action, null);
	}

	protected void startActivity(String action, Bundle b) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (b != null)
			intent.putExtras(b);
		startActivity(intent);
	}

	protected AlertDialog showAlertDialog(String title, String message) {
		// Shows the dialog at once with no buttons. The returned instance lets the caller dismiss
		// it, and the back key cancels it by default.
		return new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).show();
	}

	protected AlertDialog showAlertDialog(String title, String message,
										  String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
										  String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {

		// Each AlertDialog button dismisses the dialog after its listener runs. A null listener
		// just dismisses it.
		return new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, positiveButtonListener)
				.setNegativeButton(negativeButtonText, negativeButtonListener)
				.show();
	}


	protected AlertDialog showAlertDialog(String title, String message, int icon,                                         String positiveButtonText, DialogInterface.OnClickListener

			positiveButtonListener,
										  String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
		// icon is a drawable resource id shown beside the title; the rest matches the two-button
		// overload above.
		return new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setIcon(icon)
				.setPositiveButton(positiveButtonText, positiveButtonListener)
				.setNegativeButton(negativeButtonText, negativeButtonListener)
				.show();
	}


	/**
	 * 显示服务条款
	 */
	public void registerContentView(String type) {

		// Builds a ConfirmDialog from the base library; type chooses which of two fixed HTML texts
		// is shown.
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		String msgHtml;
		// type must not be null, because equals is called on it. Any value other than the two
		// handled here shows the short fallback text.
		if(type.equals("personaldata")){
			msgHtml="<hr/><p style=\"text-align:center\"><strong>개인정보 및 개인위치정보 수집 · 이용 · 제3자 제공 동의서</strong></p><hr/><p>예시물산㈜(이하 '회사'라 합니다)는 예시물산㈜ 배송 APP(운전자용) / 영문명: HK Delivery(Ver. Driver) 에서 제공되는 위치정보 기반 서비스 이용과 관련하여 아래와 같이 귀하의 개인(위치)정보를 수집 및 이용하고자 하오니, 내용을 숙지하신 후 동의 여부를 표시해 주시기 바랍니다.</p><hr/><p><strong>0. 개인정보 수집 및 이용 동의 (필수)</strong></p><p>&nbsp;&nbsp;(1) 항목 : 이름, 전화번호, 단말기 고유 식별번호, 단말기 기종, 차량번호</p><p>&nbsp;&nbsp;(2) 수집목적 : 위치정보 기반 배송 이력 관리</p><p>&nbsp;&nbsp;(3) 보유기간 : 회원 탈퇴 시까지</p><p>&nbsp;&nbsp;※ 귀하는 위 개인정보 수집 및 이용에 대한 동의를 거부할 권리가 있습니다. 그러나 동의를 거부할 경우 위치정보 기반 배송 이력 관리 기능 사용에 제한을 받을 수 있습니다.</p><hr/><p><strong>1. 위치정보 이용약관 동의</strong></p><p>&nbsp;&nbsp;위치정보 이용약관의 내용은 예시물산㈜ 배송 APP(운전자용) 에서 그 내용을 확인하실 수 있습니다.</p><hr/><p><strong>2. 회사가 제공하는 위치정보 기반 서비스 내용</strong></p><p>&nbsp;&nbsp;(1) 위치기반서비스 내용<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;회사에서 제공하는 위치정보 기반 서비스는 사용자의 이동 경로 및 위치, 휴대전화 단말기 위치에 따른 배송차량의 운행 경로 및 배송소요시간 등을 알려주기 위한 것으로, 사용자의 위치 정보는 휴대전화 GPS 정보를 조회하여 파악</p><p>&nbsp;&nbsp;(2) 개인위치정보 수집 방법 및 수집 정보<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;수집 정보는 휴대전화 GPS 정보를 통해 획득한 곳의 위경도 좌표, 좌표 상의 지역명, '배송 시작' 및 '하차 완료' 시 촬영한 사진파일로, 좌표 수집 방법은 APP 기능 '배송 중' 상태일 경우 5분 단위로 자동 수집되고 '배송 시작', '목적지 도착', '하차 완료' 상태 처리 시 수집</p><hr/><p><strong>3. 기타사항</strong></p><p>&nbsp;&nbsp;회사의 상호, 주소, 전화번호 / 개인위치정보주체 및 법정대리인의 권리와 그 행사방법 / 회사가 제공하는 위치기반서비스의 상세내용 / 위치정보 이용·제공사실 확인자료의 보유근거 및 보유기간 등은 회사의 위치정보 이용약관에 기재된 바에 따릅니다.</p><hr/><p><strong>4. 개인위치정보 제3자 제공에 대한 동의</strong></p><p>&nbsp;&nbsp;(1) 개인위치정보를 제공받는 자 : 물품 수신인(대리점, 판매점)</p><p>&nbsp;&nbsp;(2) 개인위치정보의 이용 목적 : 물품 수신인의 배송차량 위치 및 배송현황 확인</p><p>&nbsp;&nbsp;(3) 제공하는 개인정보의 항목 : 휴대전화를 통해 수집된 위·경도를 이용한 지도에 위치 표시</p><hr/><p><strong>5. 개인정보 제3자 제공에 대한 동의</strong></p><p>&nbsp;&nbsp;(1) 개인정보를 제공받는 자 : 물품 수신인(대리점, 판매점)</p><p>&nbsp;&nbsp;(2) 개인정보를 제공받는 자의 이용 목적 : 배송차량 위치 및 배송현황 확인</p><p>&nbsp;&nbsp;(3) 제공하는 개인정보의 항목 : 이름, 전화번호, 단말기 고유 식별번호, 단말기 기종, 차량번호</p><p>&nbsp;&nbsp;(4) 개인정보를 제공받는 자의 개인정보 보유 및 이용기간 : [3년]</p><p>※ 귀하는 위 개인정보의 제3자 제공에 대한 동의를 거부할 권리가 있습니다. 그러나 동의를 거부할 경우 위치정보 기반 배송 이력 관리 기능 사용에 제한을 받을 수 있습니다.</p><hr/>";
		}else if(type.equals("locationdata")){
			msgHtml="<hr/><p style=\"text-align:center\"><strong>위치정보 이용약관</strong></p><hr/><p><strong>제1조 (목적)</strong></p><p>이 약관은 예시물산㈜(이하 &quot;회사&quot;라고 합니다)가 운영하는 스마트폰 등 이동통신기기를 통해 제공되는 예시물산㈜ 배송 APP(운전자용) / 영문명: HK Delivery(Ver. Driver) 모바일 애플리케이션(이하 &quot;앱&quot;이라고 합니다)을 통하여 제공하는 &quot;위치정보 기반 배송이력 관리&quot; 서비스의 이용과 관련하여 회사와 개인위치정보주체와의 권리와 의무 및 책임사항, 기타 필요한 사항을 규정함을 그 목적으로 합니다.</p><p>&nbsp;&nbsp;1. 예시물산㈜ 배송 APP(운전자용) / 영문명: HK Delivery (Ver. Driver)</p><hr/><p><strong>제2조 (정의)</strong></p><p>① 이 약관에서 사용하는 용어의 정의는 다음과 같습니다.</p><p>&nbsp;&nbsp;1. &quot;위치정보 기반 배송이력 관리&quot; 서비스 : 회원의 모바일 기기로부터 수집한 위치 정보를 활용하여 배송차량의 운행 경로 및 배송소요시간 등 배송 이력을 회원에게 무상으로 제공하는 관련 제반 서비스를 말합니다.</p><p>&nbsp;&nbsp;2. 회원 : 앱의 이용약관에 동의하고 회사와 서비스이용계약을 체결한 자를 말합니다.</p><p>② 제1항에서 정의되지 않은 이 약관상의 용어의 의미는 관계법령, 앱의 이용약관 기타 상관례에 의합니다.</p><hr/><p><strong>제3조 (약관의 명시와 개정 등)</strong></p><p>① 회사는 이 약관을 회원이 쉽게 알 수 있도록 &quot;위치정보 기반 배송이력 관리&quot; 서비스(이하 이 약관에서 &quot;서비스&quot;라고 합니다)가 제공되는 앱의 초기서비스 화면에 게시합니다. 다만, 약관의 내용은 이용자가 연결화면을 통하여 볼 수 있도록 할 수 있습니다.</p><p>② 회사는 &quot;약관의 규제에 관한 법률&quot;, &quot;위치정보의 보호 및 이용 등에 관한 법률&quot;, &quot;정보통신망 이용촉진 및 정보보호 등에 관한 법률&quot;, &quot;전기통신기본법&quot;, &quot;전기통신사업법&quot; 등 관련법령을 위반하지 않는 범위 내에서 이 약관을 개정할 수 있습니다. 회사가 약관을 개정하는 경우에는 개정된 약관의 적용일자 및 개정사유를 명시하여 현행약관과 함께 제1항의 방법으로 그 적용일자 7일 전부터 적용일자 전일까지 공지합니다. 다만, 회원의 권리·의무에 중대한 영향을 주는 변경인 경우에는 그 적용일자 30일 전부터 적용일자 전일까지 공지합니다.</p><p>③ 회사가 전항에 따라 개정약관을 공지한 경우 회원이 개정약관 적용일자 이전까지 명시적으로 거부의 의사표시를 하지 않은 경우에는 개정약관에 동의한 것으로 봅니다.</p><p>④ 이 약관에서 정하지 아니한 사항이나 해석에 대해서는 회사의 서비스 이용약관 및 개인정보처리방침 등 회사 지침, 관계법령 또는 상관례에 의합니다. 회원은 회사가 제공하는 서비스를 이용함에 있어 관련법령을 모두 준수하여야 하고, 이 약관의 규정을 들어 관련법령 위반에 대한 면책을 주장할 수 없습니다.</p><hr/><p><strong>제4조 (서비스의 내용)</strong></p><p>① 회원은 앱을 통해 '배송 시작', '배송 중', '목적지 도착', '하차 완료' 단계별 수집한 위치 정보를 자유로이 열람할 수 있습니다.</p><p>② 회사는 제1항에 따른 정보열람 서비스를 회원이 효율적으로 이용할 수 있도록 하기 위하여 배송이력 조회 등의 서비스를 제공할 수 있습니다.</p><p>③ 위치정보 기반 서비스의 이용요금은 무료입니다.</p><hr/><p><strong>제5조 (개인위치정보의 보유목적 및 보유기간)</strong></p><p>① 회사는 제4조에 따른 정보열람 서비스 및 배송이력 조회 등의 서비스를 제공하기 위하여 개인위치정보 수집, 이용 및 제공에 동의한 회원의 개인위치정보를 수집하고 보유합니다.</p><p>② 회사는 회원이 배송을 요청한 물품이 배송 완료되어 구매가 확정되는 즉시 수집한 개인위치정보를 파기합니다.</p><hr/><p><strong>제5조 (서비스의 변경 및 중지)</strong></p><p>① 회사는 위치정보사업자의 정책변경 등과 같이 회사의 제반 사정 또는 법률상의 장애 등으로 서비스를 유지할 수 없는 경우 서비스의 전부 또는 일부를 제한, 변경하거나 중지할 수 있습니다.</p><p>② 회사가 제1항에 의해 서비스를 중단하는 경우에는 사전에 인터넷 등에 공지하거나 회원에게 통지하여야 합니다.</p><hr/><p><strong>제6조 (개인위치정보의 이용 또는 제공)</strong></p><p>① 회사는 위치정보의 보호 및 이용 등에 관한 법률 제16조 제2항에 근거하여 회원에 대한 위치정보 수집·이용·제공사실 확인자료를 위치정보시스템에 자동으로 기록하며, 해당 자료는 동의 시로부터 1년간 보관합니다.</p><p>② 회사는 회원의 동의 없이 회원의 개인위치정보를 제3자에게 제공하지 아니하며, 제3자 제공 서비스를 제공하는 경우에는 제공 받는 자, 제공목적, 제공할 정보의 내용 등을 사전에 회원에게 고지하고 동의를 받습니다.</p><p>③ 회사는 개인위치정보를 회원이 지정하는 제3자에게 제공하는 경우에는 개인위치정보를 수집한 당해 통신 단말장치 또는 회원의 전자우편주소로 매회 회원에게 제공받는 자, 제공일시 및 제공목적 등을 즉시 통보합니다. 단, 아래 각 호의 1에 해당하는 경우에는 회원이 미리 특정하여 지정한 통신단말장치 또는 전자우편주소로 통보합니다.</p><p>&nbsp;&nbsp;1. 개인위치정보를 수집한 당해 통신단말장치가 문자, 음성 또는 영상의 수신기능을 갖추지 아니한 경우</p><p>&nbsp;&nbsp;2. 회원이 개인위치정보를 수집한 당해 통신단말장치 외의 통신단말장치 또는 전자우편주소 등으로 통보할 것을 미리 요청한 경우</p><hr/><p><strong>제7조 (개인위치정보주체의 권리)</strong></p><p>① 회원은 개인위치정보 수집의 범위 및 이용약관의 내용 중 일부 또는 개인위치정보의 이용·제공 목적, 제공받는 자의 범위 및 위치기반서비스의 일부에 대하여 동의를 유보할 수 있습니다.</p><p>② 회원은 회사에 대하여 언제든지 개인위치정보의 수집·이용·제공에 대한 동의의 전부 또는 일부를 철회할 수 있습니다. 이 경우 회사는 수집한 개인위치정보 및 위치정보의 수집·이용·제공사실 확인자료를 파기합니다(다만, 동의의 일부를 철회하는 경우에는 철회하는 부분의 개인위치정보 및 위치정보 수집·이용·제공사실 확인자료에 한합니다).</p><p>③ 회원은 회사에 대하여 언제든지 개인위치정보의 수집·이용·제공의 일시적인 중지를 요구할 수 있으며, 회사는 이를 거절할 수 없고 이를 위한 기술적 수단을 갖추고 있습니다.</p><p>④ 회원은 회사에 대하여 아래 각 호의 자료에 대한 열람 또는 고지를 요구할 수 있고, 당해 자료에 오류가 있는 경우에는 그 정정을 요구할 수 있습니다. 이 경우 회사는 정당한 사유 없이 회원의 요구를 거절할 수 없습니다.</p><p>&nbsp;&nbsp;1. 본인에 대한 위치정보 수집·이용·제공사실 확인자료</p><p>&nbsp;&nbsp;2. 본인의 개인위치정보가 위치정보의 보호 및 이용 등에 관한 법률 또는 다른 법률 규정에 의하여 제3자에게 제공된 이유 및 내용</p><p>⑤ 회원은 이 약관 부칙 제2조에 기재된 연락처 등을 이용하여 회사를 상대로 제①항 내지 제④항의 권리를 행사할 수 있습니다.</p><hr/><p><strong>제8조 (법정대리인의 권리)</strong></p><p>① 회사는 14세 미만의 회원에 대해서는 개인위치정보를 이용한 위치기반서비스 제공 및 개인위치정보의 제3자 제공에 대한 동의를 당해 회원과 당해 회원의 법정대리인으로부터 동의를 받아야 합니다. 이 경우 법정대리인은 제7조에 의한 회원의 권리를 모두 가집니다.</p><p>② 법정대리인은 14세 미만 아동의 개인위치정보를 수집·이용·제공에 동의하는 경우 동의유보권, 동의철회권 및 일시중지권, 열람·고지요구권을 행사할 수 있습니다.</p><p>③ 회사는 14세 미만의 아동의 개인위치정보 또는 위치정보 이용·제공사실 확인자료를 이용약관에 명시 또는 고지한 범위를 넘어 이용하거나 제3자에게 제공하고자 하는 경우에는 14세 미만의 아동과 그 법정대리인의 동의를 받아야 합니다. 단, 아래의 경우는 제외합니다.</p><p>&nbsp;&nbsp;1. 위치정보 및 위치기반서비스 제공에 따른 요금정산을 위하여 위치정보 이용·제공사실 확인자료가 필요한 경우</p><p>&nbsp;&nbsp;2. 통계작성, 학술연구 또는 시장조사를 위하여 특정 개인을 알아볼 수 없는 형태로 가공하여 제공하는 경우</p><hr/><p><strong>제9조 (8세 이하의 아동 등의 보호의무자의 권리)</strong></p><p>① 회사는 아래의 경우에 해당하는 자(이하 &quot;8세 이하의 아동&quot; 등이라 한다)의 보호의무자가 8세 이하의 아동 등의 생명 또는 신체보호를 위하여 개인위치정보의 이용 또는 제공에 동의하는 경우에는 본인의 동의가 있는 것으로 봅니다.</p><p>&nbsp;&nbsp;1. 8세 이하의 아동</p><p>&nbsp;&nbsp;2. 금치산자</p><p>&nbsp;&nbsp;3. 장애인복지법 제2조제2항제2호의 규정에 의한 정신적 장애를 가진 자로서 장애인 고용촉진 및 직업재활법 제2조제2호의 규정에 의한 중증장애인에 해당하는 자 (장애인복지법 제29조의 규정에 의하여 장애인등록을 한 자에 한한다)</p><p>② 8세 이하의 아동 등의 생명 또는 신체의 보호를 위하여 개인위치정보의 이용 또는 제공에 동의를 하고자 하는 보호의무자는 서면동의서에 보호의무자임을 증명하는 서면을 첨부하여 회사에 제출하여야 합니다.</p><p>③ 보호의무자는 8세 이하의 아동 등의 개인위치정보 이용 또는 제공에 동의하는 경우 개인위치정보주체 권리의 전부를 행사할 수 있습니다.</p><hr/><p><strong>제10조 (위치정보관리책임자의 지정)</strong></p><p>① 회사는 위치정보를 적절히 관리·보호하고 개인위치정보주체의 불만을 원활히 처리할 수 있도록 실질적인 책임을 질 수 있는 지위에 있는 자를 위치정보관리책임자로 지정해 운영합니다.</p><p>② 위치정보관리책임자는 위치기반서비스를 제공하는 부서의 부서장으로서 구체적인 사항은 이 약관의 부칙에 따릅니다.</p><hr/><p><strong>제11조 (손해배상 등)</strong></p><p>① 회사가 위치정보의 보호 및 이용 등에 관한 법률 제15조 내지 제26조의 규정을 위반한 행위로 회원에게 손해가 발생한 경우 회원은 회사에 대하여 손해배상 청구를 할 수 있습니다. 이 경우 회사는 고의, 과실이 없음을 입증하지 못하는 경우 책임을 면할 수 없습니다.</p><p>② 회사는 회원의 귀책사유로 인한 서비스 이용의 장애에 대하여는 책임을 지지 않습니다.</p><p>③ 회사는 회사 또는 다른 회원이 게재한 정보, 자료, 사실의 정확성 및 신뢰성 등을 보증하지 않으며, 이를 신뢰함으로써 회원 기타 제3자가 입은 손해에 대하여 책임을 지지 않습니다.</p><hr/><p><strong>제12조 (준거법 및 관할법원)</strong></p><p>이 약관과 관련하여 발생하는 일체의 분쟁은 대한민국 법령을 준거법으로 하며, 회사와 회원간 발생한 분쟁에 관한 소송은 민사소송법상의 관할법원에 제소합니다.</p><hr/><p><strong>제13조 (기타)</strong></p><p>① 회사는 회원이 제기하는 정당한 의견이나 불만을 반영하고 그 문제를 해결하고 회원 상호간의 분쟁을 조정하기 위하여 고객센터를 설치, 운영합니다. 회사는 회원으로부터 제기되는 불만사항 및 의견이 정당하다고 판단되는 경우 이를 신속하게 처리하며, 즉시처리가 곤란한 경우에는 그 사유와 처리기간을 통보합니다.</p><p>② 위치정보와 관련된 분쟁에 대하여 당사자간 협의가 이루어지지 아니하거나 협의를 할 수 없는 경우에 개인정보보호법 제43조의 규정에 의한 개인정보 분쟁조정위원회에 조정을 신청할 수 있다.</p><p>③ 회사정보</p><p>&nbsp;&nbsp;1. 상호 : 예시물산㈜</p><p>&nbsp;&nbsp;2. 소재지 : 서울특별시 예시구 예시로 1</p><p>&nbsp;&nbsp;3. 공동대표이사 : 홍길동, 김철수</p><p>&nbsp;&nbsp;4. 사업자 등록번호 : 000-00-00000</p><hr/><p style=\"text-align:center\"><strong>부 칙</strong></p><hr/><p><strong>제1조 (적용일자)</strong></p><p>이 약관은 2026년 6월 24일부터 적용됩니다. 이 약관 시행일 이전에 가입한 회원은 개정 전의 약관을 적용받으나, 이 약관 시행일 이후에도 서비스를 계속 이용하는 경우에는 개정된 약관에 동의한 것으로 간주합니다.</p><hr/><p><strong>제2조 (위치정보관리책임자의 정보)</strong></p><p>위치정보관리책임자는 2026년 6월 24일을 기준으로 다음과 같이 지정합니다.</p><p>&nbsp;&nbsp;1. 성명 : 이영희</p><p>&nbsp;&nbsp;2. 직책 : 한국판매물류팀장</p><p>&nbsp;&nbsp;3. 연락처 : 전화번호 000-0000-0000 / 이메일 주소 privacy@company.example</p><hr/>";
		}else{
			msgHtml="데이터 없음";
		}

		// The markup is converted to styled text before it reaches the dialog, which is why the
		// strings above carry paragraph and bold tags rather than plain text.
		builder.setMessage(Html.fromHtml(msgHtml));
		builder.setTitle("HK Delivery");
		builder.setBgcolor("#FF8B00");
		builder.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The only button just dismisses the dialog; nothing records that the text
						// was read or accepted.
						dialog.dismiss();
					}
				});

		// Passes false to the library's setCancelOutside before the dialog is created.
		builder.setCancelOutside(false);
		// Creates and shows the dialog in one step; no reference is kept, so this activity cannot
		// dismiss it later.
		builder.create().show();


	}

}
