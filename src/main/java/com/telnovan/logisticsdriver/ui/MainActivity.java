/*
 * Runs the driver's main screen, which lists the shipments stored on the device with their
 * deliveries and lets the driver add, start, end or remove a shipment. Shipment headers and
 * deliveries live in SQLite behind two DAOs. After every change, changeMblnrView reloads them into
 * the expandable list adapter and decides from their status values which menu buttons are
 * clickable. Most actions first check that location services are on and that location permissions
 * are granted, then post a form request through CommonHttpUtil while the shared progress dialog pd
 * is shown. Successful replies write the result into the DAOs and rebuild the view. Results from
 * the barcode scanner, the camera and SignActivity come back through onActivityResult, told apart
 * by request code.
 */
package com.telnovan.logisticsdriver.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.common.Utils;
import com.telnovan.logisticsdriver.databinding.DialogDriveEndAndConfirmBinding;
import com.telnovan.logisticsdriver.databinding.DialogDriveStartAndSignBinding;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.db.entity.SdLtsSubMblnr;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.telnovan.logisticsdriver.ui.adpter.MainExpandableListAdapter;
import com.telnovan.logisticsdriver.ui.view.PaintView;
import com.telnovan.logisticsdriver.util.UpdateAppUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;
import com.quaritia.baselibrary.utils.common.CameraUtil;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's callback, so removing a shipment from the list reaches unclockMblnr. It is
 * also the click listener for the refresh and modify views registered in initView. The menu views
 * are dispatched by id in OnClickMenu.
 */
public class MainActivity extends BaseActivity implements MainExpandableListAdapter.MainActivityInterface, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Every requestPermissions call in this class uses this code. onRequestPermissionsResult
     * ignores any result with another code, or with a result count different from
     * REQUIRED_PERMISSIONS.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1001;
    /**
     * Request code for SignActivity. onActivityResult must keep it distinct from the literal codes
     * 1 (barcode), 2 (photo) and 1000, and from Utils.GPS_ENABLE_REQUEST_CODE.
     */
    private static final int RESULT_REQUEST_SIGN_CODE = 21312;

    private ExpandableListView expandlv_shipments;
    private TextView tv_username;
    private EditText et_mblnr;
    private Button btn_yunshukaishi, btn_delivery_end, btn_invoice_sign;
    /**
     * Both DAOs are fetched in onCreate before initView runs, because initView may call
     * changeMblnrView, which queries both tables.
     */
    SdLtsMblnrDao sdLtsMblnrDao;
    SdVDeliveryDao sdVDeliveryDao;
    private MainExpandableListAdapter mainExpandableListAdapter;
    private DialogDriveStartAndSignBinding mDialogDriveStartAndSignBinding;
    private DialogDriveEndAndConfirmBinding mDialogDriveEndAndConfirmBinding;
    private AlertDialog mDriveStartAndSignDialog, mDriveEndAndConfirmDialog;
    private PaintView mPaintView;
    /**
     * photo_name is set when the camera is launched and read later in onActivityResult and
     * doUploadImage to rebuild the image path. It is cleared when no file was written.
     */
    private String photo_name, mRefreshMain;
    /**
     * Index order matters: the code reads index 0 (fine location) and 2 (camera) by position, and
     * index 1 (coarse location) in onRequestPermissionsResult.
     */
    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
    /**
     * Each network call assigns a new ProgressDialog here. Its callbacks dismiss whatever dialog
     * the field holds when they run.
     */
    ProgressDialog pd;
    /**
     * Holds the status of the first stored shipment header, or null when no header exists.
     * searchMblnr refuses a new search while it is non-null and not "1".
     */
    String CurrentStatus = null;
    /**
     * Written only in changeMblnrView, and only with "3", when some stored delivery has that
     * status.
     */
    String DeliveryStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdVDeliveryDao = SdVDeliveryDao.getInstance(this);

        // The extra "refresh_main" with the same string as its value asks for a server refresh as
        // soon as the screen opens.
        if (getIntent() != null) {
            mRefreshMain = getIntent().getStringExtra("refresh_main");
            if ("refresh_main".equals(mRefreshMain)) {
                // The refresh runs before initView. tv_username is only touched inside the
                // response handler, which runs after onCreate has returned and initView has set
                // the field.
                loginRefresh();
            }
        }
        initView();

        new UpdateAppUtil(this).Start();
    }

    /**
     * These flags are static, so they are shared by every MainActivity instance and survive after
     * one instance finishes. isExit marks that the first back press has happened. hasTask records
     * that the single TimerTask has already run. Both are volatile, because the Timer thread
     * writes them and the main thread reads them.
     */
    private static volatile Boolean isExit = false;
    private static volatile Boolean hasTask = false;
    /**
     * One Timer per activity instance runs the back-press reset tasks scheduled in onKeyDown.
     */
    Timer tExit = new Timer();
    /**
     * A java.util.TimerTask can be scheduled only once. This instance is used for the first
     * double-back window, and later windows get a fresh task.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false; //取消退出
            hasTask = true; //标记已经完成任务
        }
    };

    /**
     * Finds the views, attaches an empty adapter, then picks one of three states from the stored
     * session. With a user id and an empty carrier code, it loads the shipment list. With a user
     * id and a carrier code, it disables the menu, search and scan views. Without a user id, it
     * makes the user name text a login trigger.
     */
    private void initView() {
        TextView tv_appversion = (TextView) findViewById(R.id.tv_appversion);
        tv_username = (TextView) findViewById(R.id.tv_username);

        et_mblnr = (EditText) findViewById(R.id.et_mblnr);
        expandlv_shipments = (ExpandableListView) findViewById(R.id.expandlv_shipments);
        btn_yunshukaishi = (Button) findViewById(R.id.btn_yunshukaishi);
        btn_delivery_end = (Button) findViewById(R.id.btn_delivery_end);
        btn_invoice_sign = (Button) findViewById(R.id.btn_invoice_sign);
        ImageView iv_modify = (ImageView) findViewById(R.id.iv_modify);
        iv_modify.setOnClickListener(this);
        ImageButton main_ib_shuaxin = (ImageButton) findViewById(R.id.main_ib_shuaxin);
        main_ib_shuaxin.setOnClickListener(this);
        tv_appversion.setText(getCurrentVersion());

        // The adapter starts with an empty list. changeMblnrView later fills it with rows from the
        // database.
        mainExpandableListAdapter = new MainExpandableListAdapter(this, new ArrayList<SdLtsSubMblnr>());
        expandlv_shipments.setAdapter(mainExpandableListAdapter);
        // Registering this activity lets the adapter call unclockMblnr when a shipment is removed
        // from the list.
        mainExpandableListAdapter.setCallback(this);

        // A null or empty stored user id both count as not logged in. The same test is repeated in
        // OnClickMenu, the login handlers and onResume.
        if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
            tv_username.setText(String.format("User ID：%s", UserSession.getUserid(this)));
            tv_username.setClickable(false);

            // A non-empty carrier code puts the screen in a read-only mode where the list is never
            // loaded here.
            if (TextUtils.isEmpty(UserSession.getCarcocd(MainActivity.this))) {
                changeMblnrView();
            } else {
                // These views are disabled with setEnabled. changeMblnrView only changes the
                // background and the clickable flag, so a later call does not make them respond
                // again.
                btn_yunshukaishi.setEnabled(false);
                btn_delivery_end.setEnabled(false);
                btn_invoice_sign.setEnabled(false);
                findViewById(R.id.btn_main_search).setEnabled(false);
                findViewById(R.id.iv_camera).setEnabled(false);
            }
        } else {
            // In the logged-out state, tapping the user name is routed through OnClickMenu to
            // loginagain.
            tv_username.setClickable(true);
            tv_username.setText(R.string.loginagain);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the refresh button and the modify icon. All other menu views go through
        // OnClickMenu.
        switch (v.getId()) {
            case R.id.main_ib_shuaxin:
                loginRefresh();
                break;
            case R.id.iv_modify:
                // Opens the incomplete-invoice list for the shipment number the adapter currently
                // reports.
                Intent intent = new Intent(getApplicationContext(), InvoiceUncompleteListActivity.class);
                intent.putExtra("shipment_number", mainExpandableListAdapter.getMblnr());
                startActivity(intent);
                break;
        }
    }

    /**
     * Rebuilds the list and the menu button state from SQLite. It creates one SdLtsSubMblnr per
     * stored header, with the deliveries whose mblnr matches, and replaces the adapter data. It
     * then disables all three action buttons and re-enables them by status. For example, a first
     * header with status "1" enables only the start button. Any other header status enables
     * delivery-end and invoice sign when at least one stored delivery has a status other than "3".
     */
    private void changeMblnrView() {
        List<SdLtsMblnr> listMblnrs = sdLtsMblnrDao.queryAllBeans(null);
        List<SdLtsSubMblnr> listMblnrs2 = new ArrayList<SdLtsSubMblnr>();
        for (SdLtsMblnr bean : listMblnrs) {
            SdLtsSubMblnr sdLtsSubMblnr = new SdLtsSubMblnr();
            sdLtsSubMblnr.setMblnr(bean.getMblnr());
            // The selection is built as text, so a header with number 0123456789 queries with
            // "mblnr=0123456789", the value inserted without quotes.
            sdLtsSubMblnr.setSubDeli(sdVDeliveryDao.queryByMblbr(new String[]{String.format("mblnr=%s", bean.getMblnr())}));
            listMblnrs2.add(sdLtsSubMblnr);
        }
        mainExpandableListAdapter.putDataList(listMblnrs2);
        mainExpandableListAdapter.notifyDataSetChanged();

        // Every button is reset to the disabled look and made unclickable first, so the status
        // checks below only ever turn buttons on.
        btn_yunshukaishi.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        btn_yunshukaishi.setClickable(false);
        btn_delivery_end.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        btn_delivery_end.setClickable(false);
        btn_invoice_sign.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        btn_invoice_sign.setClickable(false);
        // With no stored headers, all three buttons stay disabled and CurrentStatus is cleared
        // below.
        if (listMblnrs.size() > 0) {
            // Only the first header's status is consulted, whatever the number of headers stored.
            CurrentStatus = listMblnrs.get(0).getLtsstatus();

            if ("1".equals(CurrentStatus)) {
                btn_yunshukaishi.setBackgroundResource(R.drawable.btn_menu_business);
                btn_yunshukaishi.setClickable(true);
            } else {
                // This reads every stored delivery, not only those of the first header.
                List<SdVDelivery> mArrayList = sdVDeliveryDao.queryAllBeans(null);
                if (mArrayList != null && mArrayList.size() > 0) {
                    List<String> list_LtsStatus = new ArrayList<String>();
                    for (int i = 0; i < mArrayList.size(); i++) {
                        SdVDelivery mbean = mArrayList.get(i);
                        // Statuses are folded into two values: "3" is kept as is, and anything
                        // else, including "1" and null, is recorded as "2".
                        if ("3".equals(mbean.getLtsstatus())) {
                            DeliveryStatus = mbean.getLtsstatus();
                            list_LtsStatus.add(mbean.getLtsstatus());
                        } else {
                            list_LtsStatus.add("2");
                        }
                    }

                    // A single delivery not yet at "3" is enough to enable both buttons. When
                    // every delivery is "3", they stay disabled.
                    if (list_LtsStatus.contains("2")) {
                        btn_delivery_end.setBackgroundResource(R.drawable.btn_menu_business);
                        btn_delivery_end.setClickable(true);

                        btn_invoice_sign.setBackgroundResource(R.drawable.btn_menu_business);
                        btn_invoice_sign.setClickable(true);
                    }
                    if (list_LtsStatus.contains("3")) {
                    }
                }
            }
        } else {
            // Clearing the status lets searchMblnr accept a new shipment number once the tables
            // are empty.
            CurrentStatus = null;
        }
    }

    /**
     * 菜单点击方法
     */
    public void OnClickMenu(View view) {
        // Dispatches the menu views by id. The start, delivery-end, invoice and search buttons
        // share one gate. When location services are off, the settings dialog is shown. When both
        // location permissions are granted, the action runs. Otherwise all three
        // REQUIRED_PERMISSIONS are requested. The scan icon checks only the camera permission, and
        // the photo button launches the camera without a permission check.
        Bundle bundle = new Bundle();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);

        // Permission states are read once per click, before the switch, so every case sees the
        // same snapshot.
        int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        switch (view.getId()) {
            // Takes a photo with request code 2. The result is handled in onActivityResult, which
            // looks for the file named below.
            case R.id.btn_camera: // 사진찍기
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File fpath = new File(Constants.AppImagePath);
                // The directory must exist before the FileProvider URI for a file inside it is
                // handed to the camera app.
                if (!fpath.exists()) {
                    fpath.mkdirs();
                }
                // The name comes from the current time plus ".jpg". It is stored in a field
                // because the file is looked up again in a later callback.
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                // The camera writes the full image to this file (through the app's FileProvider), so onActivityResult reads it
                // from disk instead of from the returned Intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(Constants.AppImagePath + photo_name)));
                startActivityForResult(cameraIntent, 2);
                break;
            case R.id.btn_yunshukaishi: // 운송 시작
                if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Utils.showDialogForLocationServiceSetting(MainActivity.this, new Utils.IUtilsInterfaceListener() {
                        @Override
                        public void showDialogForLocationServiceSettingCancelClick() {
                            Toast.makeText(MainActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                    // With no shipments in the list, the tap does nothing. Otherwise SignActivity
                    // opens, and its result starts the transport in onActivityResult.
                    if (mainExpandableListAdapter.getGroupCount() == 0) {
                        return;
                    } else {
                        goSignPage();
                    }
                } else {
                    // Both branches request the same three permissions. The rationale branch only
                    // adds a toast before the request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0])) {
                        // 요청 코드는 PERMISSIONS_REQUEST_CODE 이며 인덱스가 0인 퍼미션이 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                        Toast.makeText(MainActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        // 거부만 누른 적이 있다면, 여기에 조건이 추가된다. 사용자가 거부만 했던적이 있다면, shouldShowRequestPermissionRationale의 리턴 값은 true이다.
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;
            // Delivery end first asks for an end password in a dialog, and only a correct entry
            // reaches doDeliveryEnd.
            case R.id.btn_delivery_end: // 배송종료
                if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Utils.showDialogForLocationServiceSetting(MainActivity.this, new Utils.IUtilsInterfaceListener() {
                        @Override
                        public void showDialogForLocationServiceSettingCancelClick() {
                            Toast.makeText(MainActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                    showDriveEndAndConfirmDialog();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0])) {
                        // 요청 코드는 PERMISSIONS_REQUEST_CODE 이며 인덱스가 0인 퍼미션이 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                        Toast.makeText(MainActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        // 거부만 누른 적이 있다면, 여기에 조건이 추가된다. 사용자가 거부만 했던적이 있다면, shouldShowRequestPermissionRationale의 리턴 값은 true이다.
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;
            // Opens the invoice list for the shipment number the adapter currently reports.
            case R.id.btn_invoice_sign: // Invoice사인
                if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Utils.showDialogForLocationServiceSetting(MainActivity.this, new Utils.IUtilsInterfaceListener() {
                        @Override
                        public void showDialogForLocationServiceSettingCancelClick() {
                            Toast.makeText(MainActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this, InvoiceNumberListActivity.class); // Invoice사인
                    intent.putExtra("shipment_number", mainExpandableListAdapter.getMblnr());
                    startActivity(intent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0])) {
                        // 요청 코드는 PERMISSIONS_REQUEST_CODE 이며 인덱스가 0인 퍼미션이 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                        Toast.makeText(MainActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        // 거부만 누른 적이 있다면, 여기에 조건이 추가된다. 사용자가 거부만 했던적이 있다면, shouldShowRequestPermissionRationale의 리턴 값은 true이다.
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;
            // Besides location, a shipment search needs a stored user id. Without one, only a
            // toast is shown.
            case R.id.btn_main_search: // Shipment번호 입력
                if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Utils.showDialogForLocationServiceSetting(MainActivity.this, new Utils.IUtilsInterfaceListener() {
                        @Override
                        public void showDialogForLocationServiceSettingCancelClick() {
                            Toast.makeText(MainActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                    if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
                        searchMblnr();
                    } else {
                        showShortToast("로그인 실패 하였습니다.다시 로그인 해주세요！");
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0])) {
                        // 요청 코드는 PERMISSIONS_REQUEST_CODE 이며 인덱스가 0인 퍼미션이 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                        Toast.makeText(MainActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        // 거부만 누른 적이 있다면, 여기에 조건이 추가된다. 사용자가 거부만 했던적이 있다면, shouldShowRequestPermissionRationale의 리턴 값은 true이다.
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;
            // Starts the barcode scanner with request code 1. The scanned value comes back through
            // onActivityResult.
            case R.id.iv_camera:
                if (permission3 == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MainActivity.this, BarCodeScannerActivity.class), 1); // 바코드 검출
                } else {
                    // The rationale check here is for the camera permission at index 2, but the
                    // request still covers all three permissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[2])) {
                        // 인덱스가 2인 퍼미션(카메라)을 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                        Toast.makeText(MainActivity.this, "바코드스캔을 실행하려면 카메라 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;
            // Re-runs login, for the logged-out state where initView made the user name clickable.
            case R.id.tv_username: // 로그인
                loginagain();// 更新登录
                break;
        }
    }

    /**
     * 唐 返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles one request code: 1 scanner, 2 camera, GPS settings, 1000, and the
        // sign screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 바코드
                // A cancelled scan usually returns no data, and then nothing happens.
                if (data != null && data.getExtras() != null) {
                    String StrBar = data.getExtras().getString(BarCodeScannerActivity.EXTRA_BARCODE);
                    // Values of at least ten characters are cut to the first ten, so a
                    // 12-character scan "ABCDEFGHIJKL" becomes "ABCDEFGHIJ". Shorter values only
                    // produce a toast. searchMblnr then checks the length again.
                    if (StrBar != null && StrBar.length() >= 10) {
                        if (StrBar.length() > 10) {
                            StrBar = StrBar.substring(0, 10);
                        }
                        et_mblnr.setText(StrBar);
                        searchMblnr();
                    } else {
                        showShortToast("10자리 숫자가 아닙니다");
                        return;
                    }
                }
                break;
            case 2: // 拍照
                // The result code is not checked here. Whether the camera actually wrote the file
                // decides the outcome.
                String uri = Constants.AppImagePath + photo_name;
                File file = new File(uri);
                if (!file.exists()) {
                    photo_name = null;
                } else {
                    // The photo file is compressed in place with the limits 480 and 800 before the
                    // upload prompt appears.
                    CameraUtil.compressImageFromFile(uri, 480F, 800F);

                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    // The prompt shows the address last stored in the application object.
                    // Confirming uploads the file named by photo_name.
                    builder.setMessage("현재위치:\n\t" + mApplication.Current_Address + "\n\n사진 업로드 하시겠습니까？");
                    builder.setTitle("메시지");
                    builder.setBgcolor("#FF8B00");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUploadImage();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelOutside(false);
                    builder.create().show();
                }
                break;
            // Back from the location settings screen: if location is now on, permission checking
            // continues.
            case Utils.GPS_ENABLE_REQUEST_CODE: // 위치 서비스 설정 확인
                if (Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Log.e(TAG, "onActivityResult : GPS 활성화 되있음");
                    checkRunTimePermission();
                }
                break;
            case 1000://更新
                // Reloads the list from the database. The progress dialog is shown and dismissed
                // around a synchronous call on the main thread.
                pd = new ProgressDialog(this);
                pd.setMessage("업로드중...");
                pd.setCancelable(false);
                pd.show();
                changeMblnrView();
                pd.dismiss();

                break;
            case RESULT_REQUEST_SIGN_CODE:
                // Only a confirmed sign result starts the transport. A cancelled one is ignored.
                if (resultCode == Activity.RESULT_OK) {

                    // Missing extras default to 0, which addZero turns into "00".
                    int YYYY = data.getIntExtra("yyyy", 0);
                    int mm = data.getIntExtra("mm", 0);
                    int dd = data.getIntExtra("dd", 0);
                    int hour = data.getIntExtra("hour", 0);
                    int minut = data.getIntExtra("minute", 0);
                    String imgData = data.getStringExtra("imgData");
                    String drivertel = data.getStringExtra("drivertel");
                    String vehicleNo = data.getStringExtra("vehicleNo");
                    Log.d(TAG, "YYYY: " + YYYY);
                    Log.d(TAG, "mm: " + mm);
                    Log.d(TAG, "dd: " + dd);
                    Log.d(TAG, "hour: " + hour);
                    Log.d(TAG, "minut: " + minut);
                    Log.d(TAG, "imgData: " + imgData);
                    Log.d(TAG, "drivertel: " + drivertel);
                    Log.d(TAG, "vehicleNo: " + vehicleNo);
                    // Builds the start time as the year, then month plus one, day, hour and
                    // minute, each padded to two digits, then "00" for seconds. For example, mm 2,
                    // dd 7, hour 9 and minute 5 give "03", "07", "09", "05" and "00" after the
                    // year, which is 14 characters for a four-digit year. Loctype "2" makes
                    // doSaveLocation mark stored rows as in transport.
                    doSaveLocation("2", toString(YYYY) + addZero(mm + 1) + addZero(dd) + addZero(hour) + addZero(minut)
                            + "00", imgData, drivertel, vehicleNo);
                }

                break;
        }
    }

    /**
     * 0添加
     */
    private String addZero(int i) {
        // Pads single-digit values to two characters, so 7 gives "07" while 12 stays "12".
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * Int到STring
     */
    private String toString(int i) {
        // The int parameter makes this an overload, not an override of Object.toString().
        return "" + i;
    }

    /**
     * 按shipment번호 검색
     */
    private void searchMblnr() {
        // Guards run in order: the current shipment status, an empty field, a length other than
        // ten, and the adapter's two membership checks. Only then does a query request go out with
        // tag "0".
        if (CurrentStatus != null && !"1".equals(CurrentStatus)) {
            showShortToast("운송 중입니다, 운송 조회 하실수 없습니다！");
            return;
        }

        final String Mblnr = et_mblnr.getText().toString();
        if (TextUtils.isEmpty(Mblnr)) {
            showShortToast("Shipment 번호를 입력 또는 스캔 하세요");
            return;
        }
        // Only the length is checked. The digits themselves are left to the server.
        if (Mblnr.length() != 10) {
            showShortToast("Shipment번호는 10자리 숫자 입니다");
            return;
        }

        if (mainExpandableListAdapter.containsMblnr(Mblnr)) {
            showShortToast("이미 추가 완료 했습니다 ");
            return;
        } else if (mainExpandableListAdapter.existMblnr(Mblnr)) {
            showShortToast("이미 운송중인 다른 Shipment 번호가 존재 합니다.");
            return;
        }

        // The same shipment URL serves three operations, told apart by tag: "0" here for a query,
        // "1" in clockMblnr to register, "2" in unclockMblnr to remove.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Constants.Mac);
        params.put("tag", "0");
        params.put("mblnr", Mblnr);
        params.put("phoneos", "ANDROID");
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("조회중..");
        pd.setCancelable(false);
        pd.show();
        // On success, the reply's "rs" object decides the outcome. A success status shows the
        // confirm dialog for the returned entity, and any other status shows the server's errmsg.
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pd.dismiss();
                if (i == 200) {
                    String ret = new String(bytes);
                    Log.d(TAG, "Shipment response: " + ret);
                    try {
                        // A reply without "rs" throws a JSONException, which is only printed, so
                        // the user sees nothing beyond the closed progress dialog.
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.get("status"))) {
                            JSONObject entityJson = json.getJSONObject("entity");
                            showConfirmDialog(entityJson);

                            // The consent dialog opens right after the confirm dialog whenever the
                            // server sends "Y". It is full width and stays until consent succeeds.
                            String isConsentRequired = entityJson.optString("isConsentRequired", "");
                            Log.d(TAG, "isConsentRequired: " + isConsentRequired);
                            if ("Y".equals(isConsentRequired)) {
                                showConsentDialog(UserSession.getUserid(MainActivity.this));
                            }
                        } else if (json != null) {
                            String errmsg = json.get("errmsg").toString();
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * Shows a consent dialog with two checkboxes and two buttons that open the consent texts.
     * Registering requires both boxes ticked and posts both agreements as "TRUE". The dialog
     * closes only when the server answers with the success status, because back presses and
     * outside touches are turned off below.
     */
    private void showConsentDialog(String userId) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consent);

        Window window = dialog.getWindow();
        if (window != null) {
            // The window can be null before the dialog is shown, hence the check before widening
            // it to full width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        CheckBox cbDialogPersonalDataCheck = (CheckBox) dialog.findViewById(R.id.cb_dialog_personaldatacheck);
        CheckBox cbDialogLocationUseCheck = (CheckBox) dialog.findViewById(R.id.cb_dialog_locationusecheck);
        View btnDialogPersonalDataContent = dialog.findViewById(R.id.btn_dialog_personaldatacontent);
        View btnDialogLocationUseContent = dialog.findViewById(R.id.btn_dialog_locationusecontent);
        View btnDialogRegist = dialog.findViewById(R.id.btn_dialog_regist);

        btnDialogPersonalDataContent.setOnClickListener(v -> {
            registerContentView("personaldata");
        });
        btnDialogLocationUseContent.setOnClickListener(v -> {
            registerContentView("locationdata");
        });

        btnDialogRegist.setOnClickListener(v -> {
            if (!cbDialogPersonalDataCheck.isChecked()) {
                showShortToast("개인정보 수집 및 이용에 동의 하셔야 합니다.");
                return;
            }
            if (!cbDialogLocationUseCheck.isChecked()) {
                showShortToast("위치정보 이용에 동의 하셔야 합니다.");
                return;
            }

            // Inside the lambda, this still refers to the activity, because lambdas do not rebind
            // this the way anonymous classes do.
            pd = new ProgressDialog(this);
            pd.setMessage("처리 중...");
            pd.setCancelable(false);
            pd.show();

            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("personalAgree", "TRUE");
            params.put("locationAgree", "TRUE");
            CommonHttpUtil.post(this, Constants.URL_Update_Consent, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    pd.dismiss();
                    // A non-200 success code leaves the dialog open with no message, so the user
                    // can tap register again.
                    if (i == 200) {
                        String ret = new String(bytes);
                        try {
                            JSONObject json = new JSONObject(ret).getJSONObject("rs");
                            String status = json.optString("status", "");
                            if (Constants.Result_Status_Success.equals(status)) {
                                dialog.dismiss();
                            } else {
                                String errmsg = json.optString("errmsg", "");
                                showShortToast(errmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    pd.dismiss();
                    showShortToast(getString(R.string.err_msg));
                }
            });
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds and shows the "transport this shipment?" prompt from the query reply, and stores the
     * driver's phone number in BaseApplication first. The entity must contain mblnr, a subDeli
     * array and driverTelNo. A missing mblnr or driverTelNo throws a JSONException, which is
     * printed, and no dialog appears.
     */
    private void showConfirmDialog(JSONObject entityJson) {
        try {
            final String Mblnr = entityJson.getString("mblnr");
            String kunnerName = "\n";
            final JSONArray subDeli = entityJson.optJSONArray("subDeli");
            for (int i = 0; i < subDeli.length(); i++) {
                // Names are joined after a leading newline, each followed by ";". Two entries A
                // and B give "\nA;B;". Entries without kunneName add just ";".
                kunnerName += subDeli.getJSONObject(i).optString("kunneName", "") + ";";
            }

            String driverTelNo = entityJson.getString("driverTelNo");
            Log.d("TLOG", " driverTelNo " + driverTelNo);

            BaseApplication.setDriverTelNo(driverTelNo);

            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setMessage("Shipment 번호：" + Mblnr + "\n도착지：" + kunnerName + "\n Shipment 번호를 운송 하시겠습니까？");
            builder.setBgcolor("#FF8B00");
            // Copied into a final local so the anonymous listener below can capture it.
            final String KunnrName = kunnerName;
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming registers the shipment with the joined names and the raw subDeli
                    // array, which clockMblnr turns into delivery rows.
                    clockMblnr(Mblnr, KunnrName, subDeli);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelOutside(false);
            builder.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result comes back under RESULT_REQUEST_SIGN_CODE and is handled in onActivityResult.
     */
    private void goSignPage() {
        Intent intent = new Intent(this, SignActivity.class);
        startActivityForResult(intent, RESULT_REQUEST_SIGN_CODE);
    }

    /**
     * Inflates the sign layout and places a PaintView as the first child of its canvas. The
     * binding and mPaintView are kept in fields because saveSign reads both.
     */
    private void showDriveStartAndSignDialog() {
        mDialogDriveStartAndSignBinding = DataBindingUtil.bind(getLayoutInflater().inflate(R.layout.dialog_drive_start_and_sign, null));

        mPaintView = new PaintView(getApplicationContext(), null);
        mDialogDriveStartAndSignBinding.llCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus();

        mDialogDriveStartAndSignBinding.rlSignRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting inserts a new PaintView at index 0 instead of removing the old one.
                // saveSign captures child 0, which is always the newest view.
                mPaintView = new PaintView(getApplicationContext(), null);
                mDialogDriveStartAndSignBinding.llCanvas.addView(mPaintView, 0);
                mPaintView.requestFocus();
            }
        });
    }

    /**
     * Inflates the end-password dialog and wires OK and cancel before the AlertDialog exists. The
     * listeners only run after show, when mDriveEndAndConfirmDialog has been assigned.
     */
    private void showDriveEndAndConfirmDialog() {
        View dialog_drive_end_and_confirm = getLayoutInflater().inflate(R.layout.dialog_drive_end_and_confirm, null);
        mDialogDriveEndAndConfirmBinding = DataBindingUtil.bind(dialog_drive_end_and_confirm);

        mDialogDriveEndAndConfirmBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mDialogDriveEndAndConfirmBinding.etEndPassword.getText().toString())) {
                    showShortToast("종료 비밀번호를 입력해주십시오.");
                } else if ("123456".equalsIgnoreCase(mDialogDriveEndAndConfirmBinding.etEndPassword.getText().toString())) {
                    mDriveEndAndConfirmDialog.dismiss();
                    doDeliveryEnd();
                } else {
                    showShortToast("올바른 종료 비밀번호를 입력해주십시오.");
                }
            }
        });
        mDialogDriveEndAndConfirmBinding.llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDriveEndAndConfirmDialog.dismiss();
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setView(dialog_drive_end_and_confirm);
        mDriveEndAndConfirmDialog = alertDialogBuilder.create();
        mDriveEndAndConfirmDialog.show();
    }

    /**
     * Returns the signature as Base64 PNG text, or null with a toast when mPaintView.arl is empty.
     */
    private String saveSign() {
        if (mPaintView.arl.size() == 0) {
            Toast.makeText(MainActivity.this, "사인을 입력해주세요.", Toast.LENGTH_LONG).show();
            return null;
        }

        View view = mDialogDriveStartAndSignBinding.llCanvas.getChildAt(0);
        view.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is switched off, because turning the
        // drawing cache off discards that bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        // NO_WRAP keeps the Base64 text on one line, so it can be sent as a single form value.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Shipment번호 운송 등록
     */
    private void clockMblnr(final String Mblnr, final String KunnrName, final JSONArray subDeli) {
        // Registers the shipment on the server with tag "1" and the current 14-digit time. On
        // success, it stores one header and one delivery per subDeli entry, all with status "1".
        // It then clears the search box and rebuilds the view, which makes the start button
        // clickable.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Constants.Mac);
        params.put("tag", "1");
        params.put("mblnr", Mblnr);
        params.put("devitime", DateUtil.getCurrentTime14());
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("저장 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.optString("status"))) {
                            SdLtsMblnr bean = new SdLtsMblnr();
                            bean.setMblnr(Mblnr);
                            bean.setKunnername(KunnrName);
                            bean.setLtsstatus("1");
                            // 清空掉搜索框
                            et_mblnr.setText("");
                            // 更新SQLite数据库
                            sdLtsMblnrDao.insert(bean);
                            for (int j = 0; j < subDeli.length(); j++) {
                                SdVDelivery mSdVDelivery = new SdVDelivery();
                                mSdVDelivery.setMblnr(Mblnr);
                                // A subDeli entry missing delivery, kunnr or kunneName throws.
                                // Rows inserted for earlier entries, and the header, stay in the
                                // database, and the catch below only closes the progress dialog.
                                mSdVDelivery.setDelivery(subDeli.getJSONObject(j).getString("delivery"));
                                mSdVDelivery.setKunner(subDeli.getJSONObject(j).getString("kunnr"));
                                mSdVDelivery.setKunnername(subDeli.getJSONObject(j).getString("kunneName"));
                                mSdVDelivery.setLtsstatus("1");
                                sdVDeliveryDao.insert(mSdVDelivery);
                            }
                            mainExpandableListAdapter.notifyDataSetChanged();
                            changeMblnrView();

                            pd.dismiss();
                        } else {
                            pd.dismiss();
                            if (json != null) {
                                String errmsg = json.optString("errmsg");
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * Shipment번호 삭제
     */
    @Override
    public void unclockMblnr(final String mblnr, final int position) {
        // Called by the adapter to remove a shipment. It posts tag "2" with device and app fields
        // set one by one, not through setCommonParams. Local rows for that mblnr are deleted only
        // after the server answers with success or ERR_00001.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Constants.Mac);
        params.put("tag", "2");
        params.put("mblnr", mblnr);
        params.put("devos", Constants.PHONE_OS);
        params.put("devver", Constants.PHONE_VERSION_RELEASE);
        params.put("devbrand", Constants.PHONE_BRAND);
        params.put("appsys", Constants.APP_NAME);
        params.put("apptype", Constants.APP_TYPE);
        params.put("appversion", Constants.AppVersion);
        params.put("devitime", DateUtil.getCurrentTime14());
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("삭제 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.optString("status"))) {
                            // 删除本地SQLite数据
                            sdLtsMblnrDao.delete("mblnr", mblnr);
                            sdVDeliveryDao.delete("mblnr", mblnr);
                            changeMblnrView();
                            pd.dismiss();
                        } else if (json != null) {
                            String errcode = json.optString("errcode");
                            String errmsg = json.optString("errmsg");
                            // ERR_00001 also removes the local header and deliveries, so the local list
                            // drops the shipment just as on success, and the error message is still shown.
                            if ("ERR_00001".equals(errcode)) {
                                sdLtsMblnrDao.delete("mblnr", mblnr);
                                sdVDeliveryDao.delete("mblnr", mblnr);
                                changeMblnrView();
                            }
                            pd.dismiss();
                            showShortToast(errmsg);
                        } else {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 发送服务器（位置 / 签名）
     */
    private void doSaveLocation(final String loctype, final String startDate, String imgData,
                                String idriTel,
                                String carNo) {
        // Posts a location event with the sign image, start time, phone and vehicle number. A
        // success reply with loctype "2" sets ltsstatus "2" in both tables, and loctype "9"
        // empties both. The only caller in this class passes "2".
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        params.put("devitime", DateUtil.getCurrentTime14());
        params.put("loctype", loctype);
        params.put("drisign", imgData);
        params.put("starttime", startDate);
        params.put("drivertel", idriTel);
        params.put("vehicleNo", carNo);
        Log.d(TAG, "startDate:" + startDate);
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("저장 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Upload_location, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.optString("status"))) {
                            Map<String, String> lValuesMap = new HashMap<String, String>();
                            if ("2".equals(loctype)) {
                                lValuesMap.put("ltsstatus", "2");
                                // The empty selection passed with null means the update is not
                                // limited to one shipment by this call.
                                sdLtsMblnrDao.udpate(lValuesMap, null);
                                sdVDeliveryDao.udpate(lValuesMap, null);
                            } else if ("9".equals(loctype)) {
                                sdLtsMblnrDao.deleteAll();
                                sdVDeliveryDao.deleteAll();
                            }
                            // Rebuilding the view after the status change to "2" makes
                            // delivery-end and invoice sign clickable, as long as some delivery is
                            // not at "3".
                            changeMblnrView();

                            btn_delivery_end.setBackgroundResource(R.drawable.btn_menu_business_disabled);
                            btn_delivery_end.setClickable(false);
                            // The last two calls decide the final state, so the delivery-end
                            // button always ends enabled and clickable here, whatever
                            // changeMblnrView chose.
                            btn_delivery_end.setBackgroundResource(R.drawable.btn_menu_business);
                            btn_delivery_end.setClickable(true);

                            pd.dismiss();
                        } else {
                            if (json != null) {
                                String errcode = json.optString("errcode");
                                String errmsg = json.optString("errmsg");
                                showShortToast(errmsg);
                                // ERR_00001 wipes both local tables and rebuilds the now-empty
                                // list. The error message is shown as well.
                                if ("ERR_00001".equals(errcode)) {
                                    sdLtsMblnrDao.deleteAll();
                                    sdVDeliveryDao.deleteAll();
                                    changeMblnrView();
                                }
                            }
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 发送图片到服务器（拍照）
     */
    private void doUploadImage() {
        // Uploads the photo named by photo_name with the driver id and the common and GPS fields.
        // A success reply changes nothing locally, and failures show a toast.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Constants.Mac);
        setCommonParams(params);
        setGisParams(params);
        String uri = Constants.AppImagePath + photo_name;
        try {
            // If the file is gone, the exception is only printed and the request is still sent,
            // without the "img" part.
            params.put("img", new File(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("저장 중..");
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Upload_Image, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pd.dismiss();

                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.get("status"))) {
                            // 成功
                        } else if (json != null) {
                            String errmsg = json.get("errmsg").toString();
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 登录
     */
    public void loginagain() {
        // Logs in with the device SSAID and user id "0". On success, it stores the downloaded
        // shipments, saves the session and rebuilds the screen. Any failed status clears the
        // cached user. ERR_100001 then opens RegistActivity and finishes this screen, ERR_100005
        // opens LoginActivity and finishes it, ERR_100003 and ERR_100004 only show the message,
        // and other codes show nothing.
        RequestParams params = new RequestParams();
        params.put("dridevmac", getDeviceSsaid(this));
        params.put("userid", "0");
        setCommonParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("로그인 중..");
        pd.setCancelable(false);
        pd.show();

        // The boolean result tells whether the request was handed off. It is checked after the
        // call to handle the case where no callback will come.
        boolean isSuccess = CommonHttpUtil.post(this, Constants.URL_User_Login, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pd.dismiss();

                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        // get("status") throws when the key is missing. The catch prints the error
                        // and leaves the session untouched.
                        if (json != null && Constants.Result_Status_Success.equals(json.get("status"))) {
                            JSONObject entity = json.getJSONObject("entity");
                            JSONObject dev = entity.getJSONObject("dev");
                            JSONArray mblnr = entity.optJSONArray("mblnr");

                            BaseApplication.setDriverTelNo(entity);
                            saveDownlowdMblnrDeliList(mblnr);
                            saveUserSession(dev);

                            showShortToast("로그인 성공！");
                            if (UserSession.getUserid(MainActivity.this) != null && !"".equals(UserSession.getUserid(MainActivity.this))) {
                                tv_username.setText(String.format("User ID：%s", UserSession.getUserid(MainActivity.this)));
                                tv_username.setClickable(false);
                            }
                            changeMblnrView();
                        } else if (json != null) {// 错误
                            String errcode = json.get("errcode").toString();
                            String errmsg = json.get("errmsg").toString();

                            clearUserCache();
                            if ("ERR_100001".equals(errcode)) {
                                showShortToast(errmsg);
                                startActivity(RegistActivity.class);
                                finish();
                            } else if ("ERR_100003".equals(errcode)) {
                                showShortToast(errmsg);
                            } else if ("ERR_100004".equals(errcode)) {
                                showShortToast(errmsg);
                            } else if ("ERR_100005".equals(errcode)) {
                                showShortToast(errmsg);
                                startActivity(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast("无法访问服务器");
                clearUserCache();
            }
        });
        if (!isSuccess) {
            pd.dismiss();
            clearUserCache();
        }
    }

    /**
     * 重新登录更新数据
     */
    public void loginRefresh() {
        // Same login request as loginagain, but it sends the stored user id, or "0" when none is
        // stored, and reacts differently. A failed status does nothing at all. A non-200 code or
        // bad JSON shows a toast. Only a transport failure clears the cached user.
        RequestParams params = new RequestParams();
        params.put("dridevmac", getDeviceSsaid(this));
        String userid = UserSession.getUserid(this) == null ? "0" : UserSession.getUserid(this);
        params.put("userid", userid);
        setCommonParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("데이터 리프레시 중...");
        pd.setCancelable(false);
        pd.show();

        boolean isSuccess = CommonHttpUtil.post(this, Constants.URL_User_Login, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.get("status"))) {
                            JSONObject entity = json.getJSONObject("entity");
                            JSONObject dev = entity.getJSONObject("dev");
                            JSONArray mblnr = entity.optJSONArray("mblnr");

                            BaseApplication.setDriverTelNo(entity);
                            saveDownlowdMblnrDeliList(mblnr);
                            saveUserSession(dev);

                            if (UserSession.getUserid(MainActivity.this) != null && !"".equals(UserSession.getUserid(MainActivity.this))) {
                                tv_username.setText(String.format("User ID：%s", UserSession.getUserid(MainActivity.this)));
                                tv_username.setClickable(false);
                            }
                            changeMblnrView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast("클라이언트 오류！");
                    }

                } else {
                    showShortToast("서버에 연결 할 수 없습니다！");
                }
                // Placed after the status handling, so the progress dialog stays up until the
                // session and list have been saved and redrawn.
                pd.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast("서버에 연결 할 수 없습니다");
                clearUserCache();
            }
        });
        // A request that was never sent gets no callback, so the dialog is dismissed here along
        // with clearing the cached user.
        if (!isSuccess) {
            pd.dismiss();
            clearUserCache();
        }
    }

    /**
     * Requires two back presses within 2000 ms to finish the activity. The first press sets isExit
     * and schedules a reset after 2000 ms. A second press while isExit is still true finishes. A
     * press after the reset starts the cycle again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(MainActivity.this, "돌아가기 버튼을 더블 클릭시 시스템 종료 합니다！", Toast.LENGTH_LONG).show();
                // hasTask is static, so after the shared task has run once in any instance, later
                // windows, including in a new activity instance, use a fresh task.
                if (!hasTask) {
                    tExit.schedule(task, 2000);
                } else {
                    // task has run and cannot be scheduled again, so a new one resets isExit.
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                }
            } else {
                this.finish();
            }
            // Back is consumed in both branches, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
            Utils.showDialogForLocationServiceSetting(MainActivity.this, new Utils.IUtilsInterfaceListener() {
                @Override
                public void showDialogForLocationServiceSettingCancelClick() {
                    Toast.makeText(MainActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            checkRunTimePermission();
        }
        // 当登录状态的时候
        if (UserSession.getUserid(MainActivity.this) != null && !"".equals(UserSession.getUserid(MainActivity.this))) {
            changeMblnrView();
        } else {
            loginagain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, final String[] permissions, final int[] grantResults) {
        if (permsRequestCode == PERMISSIONS_REQUEST_CODE && grantResults.length == REQUIRED_PERMISSIONS.length) {
            // 요청한 퍼미션 항목들에 대하여 퍼미션 받았는지 검사합니다.
            boolean check_result = true;

            // 모든 퍼미션을 허용했는지 체크합니다.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {// -1
                    check_result = false;
                    break;
                }
            }

            // With every permission granted, location tracking starts in the application object.
            if (check_result) {
                mApplication.initMyLocation();
            } else {
                // 사용자가 거부와 다시 묻지 않음（Don't ask again）을 모두 눌렀다면, 설정(앱 정보)에서 퍼미션을 허용해야 한다면, 아래 설명문 구현
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[2])) {
                    mApplication.initMyLocation();
                } else {
                    // When location permission was denied but can be asked again, the toast says
                    // to restart the app. When it cannot, the toast points to the app settings.
                    // Either way the activity finishes.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[1])) {
                        // 거부를 누른 적이 있다면, 강제로 퍼미션 허용을 요청하지 않고 사용자가 필요해서 앱을 사용할 때 다시 요청할 기회를 준다. 이 경우에도 다시 묻지 않음 클릭에 대한 처리가 필요하다.
                        Toast.makeText(MainActivity.this, "퍼미션이 거부되었습니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainActivity.this, "퍼미션이 거부되었습니다. 설정(앱 정보)에서 퍼미션을 허용해야 합니다. ", Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            }
        }
    }

    /**
     * 운송 종료
     */
    private void doDeliveryEnd() {
        // Ends the delivery for the shipment number the adapter reports, posting loctype "4". On
        // success, loginRefresh downloads the shipment state again and rebuilds the list.
        final String YunShuMblnr = mainExpandableListAdapter.getMblnr();

        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        params.put("loctype", "4");
        params.put("mblnr", YunShuMblnr);
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(this);
        pd.setMessage("저장 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Delivery_End, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pd.dismiss();
                if (i == 200) {
                    String ret = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(ret).getJSONObject("rs");
                        if (json != null && Constants.Result_Status_Success.equals(json.get("status"))) {
                            showShortToast("저장 완료 하였습니다！");
                            // The progress dialog is already dismissed at the top of this handler,
                            // so loginRefresh can create and show its own.
                            loginRefresh();
                        } else if (json != null) {
                            String errmsg = json.get("errmsg").toString();
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 런타임 퍼미션 처리
     */
    private void checkRunTimePermission() {
        // 1. 위치 퍼미션을 가지고 있는지 체크합니다.
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the two location permissions are checked here. A missing one triggers a request for
        // all three REQUIRED_PERMISSIONS, including the camera.
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both granted, location tracking starts at once. Otherwise the outcome arrives in
        // onRequestPermissionsResult.
        if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
            //위치 값을 가져올 수 있음
            mApplication.initMyLocation();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0])) {
                // 요청 코드는 PERMISSIONS_REQUEST_CODE 이며 인덱스가 0인 퍼미션이 사용자가 거부만 눌렀던 이력이 있다면, 이 부분이 실행된다.
                Toast.makeText(MainActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                // 거부만 누른 적이 있다면, 여기에 조건이 추가된다. 사용자가 거부만 했던적이 있다면, shouldShowRequestPermissionRationale의 리턴 값은 true이다.
                // 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                ActivityCompat.requestPermissions(MainActivity.this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
            } else {// 요청 퍼미션을 실행한다. 사용자에게 퍼미션 동의를 얻는다.
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
            }
        }
    }
}
