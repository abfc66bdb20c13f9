/*
 * Runs the main screen of a driver's shipment workflow: it lists locked waybills with their
 * delivery points from two local tables, and turns each action button on or off according to the
 * stored status. Each user action (scan or type a waybill, lock, unlock, start transport, report
 * position, suspend, confirm arrival, upload a photo) posts a RequestParams form through
 * CommonHttpUtil. The server's "rs" JSON object decides whether local rows are updated or deleted,
 * and changeMblnrView then rebuilds the list and buttons from the tables. The progressDialog
 * field, CurrentStatus and the binding are shared by every request and redraw. onCreate builds the
 * screen, onResume either redraws or logs in again, and scanner, camera and arrival results return
 * through onActivityResult.
 */
package com.telnovan.mobile.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.telnovan.mobile.R;
import com.telnovan.mobile.adpter.MainExpandableListAdapter;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.databinding.ActivityMainBinding;
import com.telnovan.mobile.db.dao.SdLtsMblnrDao;
import com.telnovan.mobile.db.dao.SdVDeliveryDao;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.telnovan.mobile.db.entity.SdLtsSubMblnr;
import com.telnovan.mobile.db.entity.SdVDelivery;
import com.telnovan.mobile.utils.PermissionUtil;
import com.telnovan.mobile.utils.PhotoUtil;
import com.telnovan.mobile.utils.UpdateAppUtil;
import com.telnovan.mobile.view.DialogTips;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;
import com.quaritia.baselibrary.libs.dialog.InputMessageDialog;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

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
 * 首页
 */
public class MainActivity extends BaseActivity implements MainExpandableListAdapter.MainActivityInterface, View.OnClickListener {

    /**
     * Back-key double-press flag: set by the first press, cleared two seconds later by exitTask
     * (or, once that has run, by a new task); a second press while it is true finishes the
     * activity. Being static, it is shared by every instance of this class.
     */
    private static Boolean isExit = false;
    /**
     * Becomes true once exitTask has run, so onKeyDown never schedules the same TimerTask a second
     * time; scheduling a TimerTask twice throws IllegalStateException.
     */
    private static Boolean hasTask = false;
    /**
     * Source of the locked waybill rows that changeMblnrView reads and that the unlock, start and
     * suspend responses update or delete.
     */
    private SdLtsMblnrDao sdLtsMblnrDao;//运单
    /**
     * Created empty in initData and refilled by changeMblnrView; searchMblnr also asks it whether
     * a number is already listed.
     */
    private MainExpandableListAdapter adapter;
    /**
     * Delivery-point rows: changeMblnrView reads them per waybill for the list, and all of them
     * together to choose the button state.
     */
    private SdVDeliveryDao sdVDeliveryDao;//配送点
    /**
     * Created afresh on each lock-button press; itemsOnClick dismisses it before it handles the
     * chosen option.
     */
    private MainLockPopupWindow mainLockPopupWindow;//锁定运单弹窗

    /**
     * ltsstatus of the first stored waybill, or null when none is stored. searchMblnr and
     * searchMblnrScan accept new waybills only while it is null or "1".
     */
    private String CurrentStatus = null;//当前状态
    /**
     * Assigned "3" by changeMblnrView when any delivery row has status "3"; changeMblnrView never
     * clears it.
     */
    public String DeliveryStatus = null;//配送状态

    private ActivityMainBinding binding;
    private File file;

    /**
     * Gets both DAOs before initData runs, because initData may call changeMblnrView, which
     * queries them straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdVDeliveryDao = SdVDeliveryDao.getInstance(this);

        // Asks for storage, phone-state, camera and fine-location access in one call; the user's
        // answers come back through onRequestPermissionsResult, which hands them on to
        // PermissionUtil.
        PermissionUtil.checkPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
        );

        // onResume follows this, so a logged-in user with no Carcocd gets changeMblnrView run
        // twice at start-up.
        initData();
    }

    /**
     * Wires the buttons to onClick, starts the update check, attaches the adapter and fills the
     * header from UserSession. It then picks the first button state from the stored login.
     */
    private void initData() {
        // Starts the app version check as soon as the screen is built, before any waybill data is
        // loaded.
        new UpdateAppUtil(this).Start();//检测版本

        binding.btnArrive.setOnClickListener(this);
        binding.btnCamera.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.btnStart.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.btnArrival.setOnClickListener(this);
        binding.btnDischarge.setOnClickListener(this);
        binding.btnHistory.setOnClickListener(this);
        binding.btnSuspension.setOnClickListener(this);
        binding.btnTrajectory.setOnClickListener(this);
        binding.btnMainSearch.setOnClickListener(this);
        binding.ivCamera.setOnClickListener(this);

        // getCurrentVersion comes from the base class; its text follows the "版本号:" label.
        binding.titleLayout.tvVersion.setText("版本号:" + getCurrentVersion());

        // The list starts empty; real groups arrive only when changeMblnrView calls putDataList.
        adapter = new MainExpandableListAdapter(this, new ArrayList<SdLtsSubMblnr>());
        // Registering this activity as callback is what lets the adapter call unclockMblnr for a
        // row.
        adapter.setCallback(this);
        binding.listShipments.setAdapter(adapter);

        // A non-empty stored user id counts as logged in. The name label is made unclickable so it
        // cannot trigger a new login.
        if (!TextUtils.isEmpty(UserSession.getUserid(this))) {
            binding.titleLayout.tvName.setClickable(false);
            binding.titleLayout.tvName.setText("姓名:"+UserSession.getName(this));
            binding.titleLayout.tvCode.setText("编号:"+UserSession.getUserid(this));
            binding.titleLayout.tvPhone.setText("电话" + UserSession.getPhonenumber(this));

            // With a non-empty Carcocd only the lock button stays enabled and changeMblnrView is
            // not called here. These setEnabled flags are separate from the setClickable flags
            // that changeMblnrView toggles.
            if (!TextUtils.isEmpty(UserSession.getCarcocd(this))) {
                binding.btnArrive.setEnabled(true);
                binding.btnCamera.setEnabled(false);
                binding.btnStart.setEnabled(false);
                binding.btnConfirm.setEnabled(false);
                binding.btnArrival.setEnabled(false);
                binding.btnDischarge.setEnabled(false);
                binding.btnSuspension.setEnabled(false);
                binding.btnTrajectory.setEnabled(false);
            } else {
                // No Carcocd: the button state comes from the stored waybills instead.
                changeMblnrView();
            }
        } else {
            // Without a user id the name label turns into a clickable "重新登录" prompt.
            binding.titleLayout.tvName.setClickable(true);
            binding.titleLayout.tvName.setText("重新登录");
        }
    }

    /**
     * Dispatches every registered click by view id. Actions that change server state first check
     * the location and list preconditions, then ask for confirmation, then call doSaveLocation
     * with a loctype code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_about://设置
                startActivity(SettingsActivity.class);
                break;
            // The barcode scanner opens only if checkPermission reports all three permissions
            // granted; otherwise the tap only asks for them. Its result returns as request code 1
            // and is read as a barcode in onActivityResult.
            case R.id.iv_camera:
                if (PermissionUtil.checkPermission(this,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(MainActivity.this, BarCodeScannerActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_camera://拍照
                // The photo result comes back through onActivityResult, where
                // PhotoUtil.onActivityResult turns it into a File.
                PhotoUtil.camera(this);
                break;
            case R.id.btn_arrive://锁定运单
                // The popup offers scan or manual entry; both paths end in a waybill search
                // handled by itemsOnClick.
                mainLockPopupWindow = new MainLockPopupWindow(this, itemsOnClick);
                mainLockPopupWindow.showAtLocation(MainActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_start://运输开始
                // Starting transport needs a current latitude and longitude on mApplication; if
                // either is empty, only a toast is shown.
                if (TextUtils.isEmpty(mApplication.Current_lat) || TextUtils.isEmpty(mApplication.Current_lng)) {
                    Toast.makeText(mApplication, "请重新获取位置信息！！", Toast.LENGTH_SHORT).show();
                } else {
                    // With no waybill in the list the tap does nothing at all, not even a toast.
                    if (adapter.getGroupCount() == 0) {
                        return;
                    }
                    final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    builder.setMessage(new StringBuffer().append("请确认运输单已全部录入，开始后将不能再更改运单信息\n是否确定运输开始？").toString());
                    builder.setTitle("韩泰提示");
                    builder.setBgcolor("#FF8B00");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // loctype "2" on success sets ltsstatus "2" on every local waybill and
                            // delivery row, which moves the screen out of the "1" (not yet
                            // started) state.
                            doSaveLocation("2");
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Turning off cancel-outside means only the two buttons can close the dialog.
                    builder.setCancelOutside(false);
                    builder.create().show();
                }
                break;
            case R.id.btn_confirm://上报位置
                // Same location and non-empty-list preconditions as start transport.
                if (TextUtils.isEmpty(mApplication.Current_lat) || TextUtils.isEmpty(mApplication.Current_lng)) {
                    Toast.makeText(mApplication, "请重新获取位置信息！！", Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter.getGroupCount() == 0) {
                        return;
                    }
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    StringBuffer sb = new StringBuffer();
                    // Shows the last known address from mApplication, so the driver sees what will
                    // be reported.
                    sb.append("当前位置:\n\t").append(mApplication.Current_Address).append("\n\n");
                    builder.setMessage(sb.append("是否确定上报位置信息？").toString());
                    builder.setTitle("韩泰提示");
                    builder.setBgcolor("#FF8B00");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // loctype "6" only reports the position; on success no local row
                            // changes and the screen is just redrawn.
                            doSaveLocation("6");
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelOutside(false);
                    builder.create().show();
                }
                break;
            case R.id.btn_arrival:
                //到货确认
                Bundle bundle_arrival = new Bundle();
                bundle_arrival.putString("title", getResources().getString(R.string.menu_daohuoqueren));
                // loctype "3" tells ArriveConfirmActivity it is doing arrival confirmation; the
                // same screen with "4" does discharge.
                bundle_arrival.putString("loctype", "3");
                Intent intent = new Intent(this, ArriveConfirmActivity.class);
                intent.putExtras(bundle_arrival);
                // Request code 1000 makes onActivityResult redraw the buttons when that screen
                // returns, whatever its result code.
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_discharge:
                //卸货完成
                Bundle bundle_discharge = new Bundle();
                bundle_discharge.putString("title", getResources().getString(R.string.menu_xiehuowancheng));
                bundle_discharge.putString("loctype", "4");
                // Started through the base class helper with -1, so onActivityResult does not
                // redraw afterwards; onResume redraws on return.
                startActivity(ArriveConfirmActivity.class, bundle_discharge, -1);
                break;
            case R.id.btn_history://历史查询
                startActivity(HistorySearchActivity.class);
                break;
            case R.id.btn_suspension://运输中止
                // Suspension needs no location, only at least one waybill in the list.
                if (adapter.getGroupCount() == 0) {
                    return;
                }
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                builder.setMessage(new StringBuffer().append("运输中止后所有运单将作为异常结束\n是否确定运输中止？").toString());
                builder.setTitle("韩泰提示");
                builder.setBgcolor("#FF8B00");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // loctype "9" on success deletes every local waybill and delivery row,
                        // returning the screen to the no-waybill state.
                        doSaveLocation("9");
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelOutside(false);
                builder.create().show();
                break;
            case R.id.btn_trajectory:
                startActivity(TrajectoryActivity.class);
                break;
            case R.id.btn_main_search:
                // Searching needs a logged-in user id, because the request sends it as userid.
                if (!TextUtils.isEmpty(UserSession.getUserid(this))) {
                    searchMblnr();
                } else
                    showShortToast("登录失效，请重新登录！");
                break;
            case R.id.tv_username:
                loginagain();
                break;
            case R.id.iv_refresh:
                loginRefresh();
                break;
            default:
        }
    }

    /**
     * Shared by every request: each request puts a new dialog here, and the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * Every result first goes to PhotoUtil, which returns a File only for its own camera request.
     * The switch below then handles the arrival-screen and scanner codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
        if (file != null && file.exists()) {
            DialogTips dialogTips = new DialogTips(this);
            // A final copy so the anonymous listener can use the file.
            final File finalFile = file;
            dialogTips.setMessage("当前位置:\n\t" + mApplication.Current_Address + "\n\n" + "是否确定上传该照片？");
            dialogTips.setOnClickListener(new DialogTips.OnClickListener() {

                @Override
                public void onYesClick() {
                    // The photo is compressed on the UI thread when the user confirms, and only
                    // the compressed file is uploaded.
                    File newFile = CompressHelper.getDefault(MainActivity.this).compressToFile(finalFile);
                    doUploadImage(newFile);
                    dialogTips.dismiss();
                }

                @Override
                public void onNoClick() {
                    dialogTips.dismiss();
                }
            });
            dialogTips.show();
        }


        switch (requestCode) {
            case 1000:
                //到货确认刷新
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("请稍后...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                changeMblnrView();
                progressDialog.dismiss();
                break;
            case 1://摄像头
                // A cancelled scan gives null data, which is ignored without a message.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    String result = extras.getString("barcode");
                    // Only a 35-character scan counts as a waybill code, and the whole string is
                    // sent as mblnr. Typed numbers must instead be exactly 10 characters (see
                    // searchMblnr).
                    if (result != null && result.length() == 35) {
                        searchMblnrScan(result);
                    } else
                        showShortToast("扫描二维码非韩泰运单号码！");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionUtil handle the answers to the requests it made.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 刷新运单信息
     */
    private void changeMblnrView() {
        // Rebuilds the list from the tables and sets the buttons in two passes: first every action
        // button gets its disabled look and is made unclickable, then the stored state switches
        // some back on. No waybill gives only the lock button. Status "1" gives start and camera.
        // Otherwise delivery statuses decide. Example: deliveries "2","3","3" map to [2,3,3], so
        // arrival, camera and discharge are turned on while confirm and suspension stay off. All
        // "3" gives discharge and camera. No delivery rows gives confirm, suspension, arrival and
        // camera.
        List<SdLtsMblnr> sdLtsMblnrList = sdLtsMblnrDao.queryAllBeans(null);
        List<SdLtsSubMblnr> subMblnrs = new ArrayList<SdLtsSubMblnr>();

        // One group per stored waybill, in the order queryAllBeans returns them; each gets its own
        // delivery rows as children.
        for (SdLtsMblnr data : sdLtsMblnrList) {
            SdLtsSubMblnr bean = new SdLtsSubMblnr();
            bean.setMblnr(data.getMblnr());
            // Passes a one-element array holding "mblnr=" plus the waybill number; queryByMblbr
            // decides how it filters.
            List<SdVDelivery> dlist = sdVDeliveryDao.queryByMblbr(new String[]{String.format("mblnr=%s", data.getMblnr())});
            bean.setSubDeli(dlist);
            subMblnrs.add(bean);
        }


        // The adapter's data is replaced and then notifyDataSetChanged redraws the list; without
        // the notify the list would not update.
        adapter.putDataList(subMblnrs);
        adapter.notifyDataSetChanged();

        Drawable vo = getResources().getDrawable(R.drawable.ic_lock_disable);
        //必须设置图片大小，否则不显示
        vo.setBounds(0, 0, vo.getMinimumWidth(), vo.getMinimumHeight());
        // The lock button also gets its disabled look and becomes unclickable here. Only the
        // no-waybill branch makes it clickable again, so while waybills are stored it cannot be
        // tapped.
        binding.btnArrive.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnArrive.setClickable(false);
        binding.btnArrive.setCompoundDrawables(null, vo, null, null);

        Drawable vo1 = getResources().getDrawable(R.drawable.ic_start_disable);
        vo1.setBounds(0, 0, vo1.getMinimumWidth(), vo1.getMinimumHeight());
        binding.btnStart.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnStart.setClickable(false);
        binding.btnStart.setCompoundDrawables(null, vo1, null, null);

        Drawable vo2 = getResources().getDrawable(R.drawable.ic_pause_disable);
        vo2.setBounds(0, 0, vo2.getMinimumWidth(), vo2.getMinimumHeight());
        binding.btnConfirm.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnConfirm.setClickable(false);
        binding.btnConfirm.setCompoundDrawables(null, vo2, null, null);

        Drawable vo3 = getResources().getDrawable(R.drawable.ic_stop_disable);
        vo3.setBounds(0, 0, vo3.getMinimumWidth(), vo3.getMinimumHeight());
        binding.btnSuspension.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnSuspension.setClickable(false);
        binding.btnSuspension.setCompoundDrawables(null, vo3, null, null);

        Drawable vo4 = getResources().getDrawable(R.drawable.ic_confirm_disable);
        vo4.setBounds(0, 0, vo4.getMinimumWidth(), vo4.getMinimumHeight());
        binding.btnArrival.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnArrival.setClickable(false);
        binding.btnArrival.setCompoundDrawables(null, vo4, null, null);

        Drawable vo5 = getResources().getDrawable(R.drawable.ic_finish_disable);
        vo5.setBounds(0, 0, vo5.getMinimumWidth(), vo5.getMinimumHeight());
        binding.btnDischarge.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnDischarge.setClickable(false);
        binding.btnDischarge.setCompoundDrawables(null, vo5, null, null);

        Drawable vo8 = getResources().getDrawable(R.drawable.ic_camera0_disable);
        vo8.setBounds(0, 0, vo8.getMinimumWidth(), vo8.getMinimumHeight());
        binding.btnCamera.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnCamera.setClickable(false);
        binding.btnCamera.setCompoundDrawables(null, vo8, null, null);

        Drawable vo9 = getResources().getDrawable(R.drawable.ic_map_disable);
        vo9.setBounds(0, 0, vo9.getMinimumWidth(), vo9.getMinimumHeight());
        binding.btnTrajectory.setBackgroundResource(R.drawable.btn_menu_business_disabled);
        binding.btnTrajectory.setClickable(false);
        binding.btnTrajectory.setCompoundDrawables(null, vo9, null, null);

        // Only the first row's status is read. This works because start transport updates every
        // row to "2" at once, so the rows move through the statuses together.
        if (sdLtsMblnrList.size() > 0) {
            CurrentStatus = sdLtsMblnrList.get(0).getLtsstatus();
            // The trajectory button becomes clickable whenever a waybill exists. Only its icon
            // changes; the background keeps the disabled style.
            binding.btnTrajectory.setClickable(true);
            Drawable lock = getResources().getDrawable(R.drawable.ic_map);
            lock.setBounds(0, 0, lock.getMinimumWidth(), lock.getMinimumHeight());
            binding.btnTrajectory.setCompoundDrawables(null, lock, null, null);
            //运输开始键,摄像头启用
            if ("1".equals(CurrentStatus)) {
                // Status "1": waybills are locked but transport has not started, so only start and
                // camera are offered besides trajectory.
                binding.btnStart.setBackgroundResource(R.drawable.btn_menu_business);
                binding.btnStart.setClickable(true);
                Drawable idwon = getResources().getDrawable(R.drawable.ic_start);
                idwon.setBounds(0, 0, idwon.getMinimumWidth(), idwon.getMinimumHeight());
                binding.btnStart.setCompoundDrawables(null, idwon, null, null);
                binding.btnCamera.setBackgroundResource(R.drawable.btn_menu_business);
                binding.btnCamera.setClickable(true);
                Drawable re = getResources().getDrawable(R.drawable.ic_camera0);
                re.setBounds(0, 0, re.getMinimumWidth(), re.getMinimumHeight());
                binding.btnCamera.setCompoundDrawables(null, re, null, null);
            } else {
                // All delivery rows of all waybills are read together here, not just the first
                // waybill's rows.
                List<SdVDelivery> sdVDeliveryList = sdVDeliveryDao.queryAllBeans(null);
                if (sdVDeliveryList != null && sdVDeliveryList.size() > 0) {
                    // Each delivery is reduced to "3" (its own status is "3") or "2" (any other
                    // status). The contains checks below then only need to test for these two
                    // values.
                    List<String> menuStatus = new ArrayList<String>();//获取配送状态
                    for (int i = 0; i < sdVDeliveryList.size(); i++) {
                        SdVDelivery sdVDelivery = sdVDeliveryList.get(i);
                        if ("3".equals(sdVDelivery.getLtsstatus())) {
                            // Records that at least one delivery has reached status "3".
                            DeliveryStatus = sdVDelivery.getLtsstatus();
                            menuStatus.add(sdVDelivery.getLtsstatus());
                        } else
                            menuStatus.add("2");
                    }

                    // At least one delivery has a status other than "3", so arrival confirmation
                    // and camera stay available.
                    if (menuStatus.contains("2")) {
                        binding.btnArrival.setBackgroundResource(R.drawable.btn_menu_business);
                        binding.btnArrival.setClickable(true);
                        Drawable confirm_enal = getResources().getDrawable(R.drawable.ic_confirm);
                        confirm_enal.setBounds(0, 0, confirm_enal.getMinimumWidth(), confirm_enal.getMinimumHeight());
                        binding.btnArrival.setCompoundDrawables(null, confirm_enal, null, null);

                        binding.btnCamera.setBackgroundResource(R.drawable.btn_menu_business);
                        binding.btnCamera.setClickable(true);
                        Drawable camera = getResources().getDrawable(R.drawable.ic_camera0);
                        camera.setBounds(0, 0, camera.getMinimumWidth(), camera.getMinimumHeight());
                        binding.btnCamera.setCompoundDrawables(null, camera, null, null);

                        // A mix of "3" and other statuses turns on discharge. Confirm and
                        // suspension are turned on only when no delivery is at "3".
                        if (menuStatus.contains("3")) {
                            //卸货完成
                            binding.btnDischarge.setBackgroundResource(R.drawable.btn_menu_business);
                            binding.btnDischarge.setClickable(true);
                            Drawable finish = getResources().getDrawable(R.drawable.ic_finish);
                            finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
                            binding.btnDischarge.setCompoundDrawables(null, finish, null, null);
                        } else {
                            binding.btnConfirm.setBackgroundResource(R.drawable.btn_menu_business);
                            binding.btnConfirm.setClickable(true);
                            Drawable pause_enal = getResources().getDrawable(R.drawable.ic_pause);
                            pause_enal.setBounds(0, 0, pause_enal.getMinimumWidth(), pause_enal.getMinimumHeight());
                            binding.btnConfirm.setCompoundDrawables(null, pause_enal, null, null);
                            //运输中止
                            binding.btnSuspension.setClickable(true);
                            // Suspension becomes clickable here, but its background stays the
                            // disabled style from the reset above; only the no-delivery branch
                            // gives it the red background.
                            Drawable destroy_enal = getResources().getDrawable(R.drawable.ic_stop);
                            destroy_enal.setBounds(0, 0, destroy_enal.getMinimumWidth(), destroy_enal.getMinimumHeight());
                            binding.btnSuspension.setCompoundDrawables(null, destroy_enal, null, null);
                        }
                    } else if (menuStatus.contains("3")) {
                        // Every delivery is at "3", so only discharge and camera are turned on.
                        binding.btnDischarge.setBackgroundResource(R.drawable.btn_menu_business);
                        binding.btnDischarge.setClickable(true);
                        Drawable finish = getResources().getDrawable(R.drawable.ic_finish);
                        finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
                        binding.btnDischarge.setCompoundDrawables(null, finish, null, null);

                        binding.btnCamera.setBackgroundResource(R.drawable.btn_menu_business);
                        binding.btnCamera.setClickable(true);
                        Drawable camera = getResources().getDrawable(R.drawable.ic_camera0);
                        camera.setBounds(0, 0, camera.getMinimumWidth(), camera.getMinimumHeight());
                        binding.btnCamera.setCompoundDrawables(null, camera, null, null);
                    } else {
                        // This branch is reached only with a non-empty list where menuStatus holds
                        // neither value; it keeps discharge off but shows the enabled icon.
                        binding.btnDischarge.setBackgroundResource(R.drawable.btn_menu_business_disabled);
                        binding.btnDischarge.setClickable(false);
                        Drawable finish = getResources().getDrawable(R.drawable.ic_finish);
                        finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
                        binding.btnDischarge.setCompoundDrawables(null, finish, null, null);
                    }
                } else {
                    // Transport has started but no delivery rows exist, so report position,
                    // suspension, arrival and camera are all turned on.
                    binding.btnConfirm.setBackgroundResource(R.drawable.btn_menu_business);
                    binding.btnConfirm.setClickable(true);
                    Drawable pause_enal = getResources().getDrawable(R.drawable.ic_pause);
                    pause_enal.setBounds(0, 0, pause_enal.getMinimumWidth(), pause_enal.getMinimumHeight());
                    binding.btnConfirm.setCompoundDrawables(null, pause_enal, null, null);
                    //运输中止
                    binding.btnSuspension.setBackgroundResource(R.drawable.btn_menu_business_red);
                    binding.btnSuspension.setClickable(true);
                    Drawable destroy_enal = getResources().getDrawable(R.drawable.ic_stop);
                    destroy_enal.setBounds(0, 0, destroy_enal.getMinimumWidth(), destroy_enal.getMinimumHeight());
                    binding.btnSuspension.setCompoundDrawables(null, destroy_enal, null, null);
                    //配送开始之前  到货确认键，摄像头启用
                    binding.btnArrival.setBackgroundResource(R.drawable.btn_menu_business);
                    binding.btnArrival.setClickable(true);
                    Drawable confirm_enal = getResources().getDrawable(R.drawable.ic_confirm);
                    confirm_enal.setBounds(0, 0, confirm_enal.getMinimumWidth(), confirm_enal.getMinimumHeight());
                    binding.btnArrival.setCompoundDrawables(null, confirm_enal, null, null);

                    binding.btnCamera.setBackgroundResource(R.drawable.btn_menu_business);
                    binding.btnCamera.setClickable(true);
                    Drawable camera = getResources().getDrawable(R.drawable.ic_camera0);
                    camera.setBounds(0, 0, camera.getMinimumWidth(), camera.getMinimumHeight());
                    binding.btnCamera.setCompoundDrawables(null, camera, null, null);
                }
            }
        } else {
            //无运单
            CurrentStatus = null;
            // With no stored waybill the lock button becomes clickable again, so a new waybill can
            // be searched and locked. Its background keeps the disabled style and only the icon
            // changes to ic_lock.
            Drawable vo0 = getResources().getDrawable(R.drawable.ic_lock);
            vo0.setBounds(0, 0, vo0.getMinimumWidth(), vo0.getMinimumHeight());
            binding.btnArrive.setBackgroundResource(R.drawable.btn_menu_business_disabled);
            binding.btnArrive.setClickable(true);
            binding.btnArrive.setCompoundDrawables(null, vo0, null, null);
        }
    }

    /**
     * 查询运单
     */
    private void searchMblnr() {
        // Checks run in order: transport not started, input not empty, exactly 10 characters, not
        // already in the list. For example, "123456789" gets the 10-character message and no
        // request is sent.
        if (CurrentStatus != null && !"1".equals(CurrentStatus)) {
            showShortToast("运输已开始，不能再查询新的运单！");
            return;
        }
        String mblnr = binding.etMblnr.getText().toString();
        if (TextUtils.isEmpty(mblnr)) {
            showShortToast("请输入或扫描运单号码");
            return;
        }
        if (mblnr.length() != 10) {
            showShortToast("运单号码必须为10位");
            return;
        }
        // containsMblnr checks the adapter's current groups, which mirror the local waybill table
        // after the last redraw.
        if (adapter.containsMblnr(mblnr)) {
            showShortToast("该运单号已存在列表中");
            return;
        }

        // tag "0" on URL_LOGIS_Shipment is a lookup only; clockMblnr sends "1" and unclockMblnr
        // sends "2" to the same endpoint.
        RequestParams params = new RequestParams();

        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        params.put("tag", "0");
        params.put("mblnr", mblnr);
        params.put("phoneos", "ANDROID");
        // The base class adds its shared fields and the location fields before the request is
        // posted.
        setCommonParams(params);
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在查询..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The response is read as {"rs":{"status",...}}. On "success" the "entity" object goes to
        // showConfirmDialog; otherwise "errmsg" is shown as a toast.
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before the status check, so a non-200 success response
                // or a JSON error leaves no dialog and shows no message.
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        if (datajb != null && "success".equals(datajb.get("status"))) {
                            JSONObject data = datajb.getJSONObject("entity");
                            showConfirmDialog(data);
                        } else {
                            if (datajb != null) {
                                // get throws JSONException when "errmsg" is missing; the catch
                                // below only prints it.
                                String errmsg = datajb.get("errmsg").toString();
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or server failures end in the generic err_msg toast.
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * 扫描查询运单
     *
     * @param mblnr 运单号
     */
    private void searchMblnrScan(String mblnr) {
        // Same request and response handling as searchMblnr, but only the transport-status guard
        // applies. The 35-character check was done in onActivityResult, and no duplicate check is
        // made here.
        if (CurrentStatus != null && !"1".equals(CurrentStatus)) {
            showShortToast("运输已开始，不能再查询新的运单！");
            return;
        }

        RequestParams params = new RequestParams();

        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        params.put("tag", "0");
        params.put("mblnr", mblnr);
        params.put("phoneos", "ANDROID");
        setCommonParams(params);
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在查询..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        if (datajb != null && "success".equals(datajb.get("status"))) {
                            JSONObject data = datajb.getJSONObject("entity");
                            showConfirmDialog(data);
                            // Logs the whole "rs" object at error level after the dialog is
                            // opened.
                            Log.e("onSuccess: ", datajb.toString());
                        } else {
                            if (datajb != null) {
                                String errmsg = datajb.get("errmsg").toString();
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * 锁定运单提示弹窗
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes before either option runs, so a permission prompt or input dialog
            // is not drawn beneath it.
            mainLockPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_scan:
                    // Same permission gate and request code 1 as the camera icon, so a scan from
                    // the popup lands in the same onActivityResult branch.
                    if (PermissionUtil.checkPermission(MainActivity.this,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent(MainActivity.this, BarCodeScannerActivity.class);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.btn_input:
                    final InputMessageDialog.Builder builder = new InputMessageDialog.Builder(MainActivity.this);
                    builder.setTitle("请输入运输单号");
                    builder.setBgcolor("#FF8B00");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The typed number is put into etMblnr before searchMblnr, because
                            // searchMblnr reads the field; typed input therefore goes through the
                            // same empty, length and duplicate checks.
                            binding.etMblnr.setText(builder.getMessage());
                            searchMblnr();
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelOutside(false);
                    builder.create().show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 确认运单信息
     *
     * @param data 运单信息
     */
    private void showConfirmDialog(JSONObject data) {
        // Shows the waybill number and its agent names and asks whether to lock it; the lock
        // button hands the data to clockMblnr. A missing "mblnr" key throws JSONException, which
        // is only printed, so no dialog appears.
        try {
            final String mblnr = data.getString("mblnr");
            // Puts the server's number into the input field, so a scanned code is replaced by the
            // number the server returned.
            binding.etMblnr.setText(mblnr);
            // Agent names are joined with ";" after a leading newline. For example, subDeli
            // [{"kunneName":"A"},{"kunneName":"B"}] gives "\nA;B;", and an entry with no kunneName
            // adds just ";". A reply without subDeli lists no agents.
            StringBuffer sb = new StringBuffer("\n");
            JSONArray array = data.optJSONArray("subDeli");

            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                String kunnename = temp.optString("kunneName", "");
                sb.append(kunnename).append(";");
            }
            final String kunnename = sb.toString();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            StringBuffer sb1 = new StringBuffer();
            sb1.append("运单号：").append(mblnr).append("\n").append("代理商：").append(kunnename).append("\n ").append("是否锁定该运单号吗？");
            builder.setMessage(sb1.toString());
            builder.setTitle("韩泰提示");
            builder.setBgcolor("#FF8B00");
            // Locking happens only on the positive button; cancel closes the dialog and leaves the
            // number in the input field.
            builder.setPositiveButton("锁定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clockMblnr(mblnr, kunnename, array);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * 锁定运单
     *
     * @param mblnr        运单号
     * @param kunnename    代理商
     * @param sub_deliList 配送点
     */
    private void clockMblnr(final String mblnr, final String kunnename, JSONArray sub_deliList) {
        // Posts tag "1" with the current time from DateUtil.getCurrentTime14. On "success" it
        // clears the input field and shows the server's errmsg text as the toast. No local table
        // is written here; stored waybills change only when a later login or refresh saves the
        // server's list.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(MainActivity.this));
        params.put("dridevmac", Url.Mac);
        params.put("tag", "1");
        params.put("mblnr", mblnr);
        Log.e("clockMblnr: ", mblnr);
        params.put("devitime", DateUtil.getCurrentTime14());
        setCommonParams(params);
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Unlike the search handlers, the dialog is dismissed in each branch, including non-200
        // and JSON errors.
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        // optString returns "" for a missing key instead of throwing, so a missing
                        // status just counts as failure.
                        if (datajb != null && "success".equals(datajb.optString("status"))) {
                            progressDialog.dismiss();

                            binding.etMblnr.setText("");
                            String errmsg = datajb.optString("errmsg");
                            showShortToast(errmsg);

                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            if (datajb != null) {
                                String errmsg = datajb.optString("errmsg");
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * 取消锁定
     *
     * @param mblnr    运单号
     * @param position 位置
     */
    @Override
    public void unclockMblnr(final String mblnr, final int position) {

        // Called by the adapter for a row. Posts tag "2" and sends the device and app fields one
        // by one instead of calling setCommonParams. On "success", or on errcode "ERR_00001", the
        // local waybill row is deleted by mblnr and the screen redrawn. Any other error keeps the
        // row and shows errmsg.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(MainActivity.this));
        params.put("dridevmac", Url.Mac);
        params.put("tag", "2");
        params.put("mblnr", mblnr);
        params.put("devos", Url.PHONE_OS);
        params.put("devver", Url.PHONE_VERSION_RELEASE);
        params.put("devbrand", Url.PHONE_BRAND);
        params.put("appsys", Url.APP_NAME);
        params.put("apptype", Url.APP_TYPE);
        params.put("appversion", Url.AppVersion);
        params.put("devitime", DateUtil.getCurrentTime14());
        // Location fields are still added through the base class.
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在删除..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {

                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");

                        if (datajb != null && "success".equals(datajb.optString("status"))) {
                            sdLtsMblnrDao.delete("mblnr", mblnr);
                            // Redrawing after the delete removes the group from the list. If it
                            // was the last waybill, the lock button becomes clickable again.
                            changeMblnrView();
                            progressDialog.dismiss();
                        } else {
                            if (datajb != null) {
                                String errcode = datajb.optString("errcode");
                                String errmsg = datajb.optString("errmsg");
                                //删除运单
                                if ("ERR_00001".equals(errcode)) {
                                    // ERR_00001 also deletes the local copy, so the waybill leaves
                                    // the list even though the server reported an error.
                                    sdLtsMblnrDao.delete("mblnr", mblnr);
                                    changeMblnrView();
                                }
                                progressDialog.dismiss();
                                showShortToast(errmsg);
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * 上报位置/开始运输/运输中止
     *
     * @param loctype 位置类型
     */
    private void doSaveLocation(String loctype) {
        // Posts a location event to URL_LOGIS_Upload_location. The key here is "devmac" rather
        // than "dridevmac". On "success": "2" sets every local row to ltsstatus "2", "9" empties
        // both tables, and "6" changes nothing locally; then the screen is redrawn.
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Url.Mac);
        params.put("devitime", DateUtil.getCurrentTime14());
        // loctype is used inside the callback below, which needs it effectively final; it must not
        // be reassigned in this method.
        params.put("loctype", loctype);
        setCommonParams(params);
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Upload_location, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        if (datajb != null && "success".equals(datajb.optString("status"))) {
                            Map<String, Object> data = new HashMap<>();
                            if ("2".equals(loctype)) {
                                data.put("ltsstatus", "2");
                                // A null where-clause is passed to udpate for both tables, so
                                // every waybill and delivery row gets status "2" and CurrentStatus
                                // becomes "2" on the redraw.
                                sdLtsMblnrDao.udpate(data, null);
                                sdVDeliveryDao.udpate(data, null);
                            } else if ("9".equals(loctype)) {
                                // Suspension wipes all local data, since every waybill ends at
                                // once.
                                sdLtsMblnrDao.deleteAll();
                                sdVDeliveryDao.deleteAll();
                            }
                            changeMblnrView();
                            progressDialog.dismiss();
                        } else {

                            if (datajb != null) {
                                String errcode = datajb.optString("errcode");
                                String errmsg = datajb.optString("errmsg");
                                showShortToast(errmsg);
                                //删除运单
                                if ("ERR_00001".equals(errcode)) {
                                    // Any loctype that gets ERR_00001 wipes both tables and
                                    // redraws; other error codes keep local data and only show the
                                    // message.
                                    sdLtsMblnrDao.deleteAll();
                                    sdVDeliveryDao.deleteAll();
                                    changeMblnrView();
                                }
                            }
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            progressDialog.dismiss();
        }
    }

    /**
     * 上传图片
     */
    private void doUploadImage(File file) {
        // Sends the compressed photo with user and device ids to URL_LOGIS_Upload_Image. Only a
        // toast reports the outcome; no local state changes.
        Log.e("sss", file.getName());
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        // If the file cannot be attached, the exception is only printed and the request is still
        // posted without "img".
        try {
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        setCommonParams(params);
        setGisParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存..");
        // Unlike the other requests, this dialog is left cancelable, so the user can close it
        // before the upload ends.
        progressDialog.show();
        CommonHttpUtil.post(this, Url.URL_LOGIS_Upload_Image, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        // A non-200 status in onSuccess and a JSON error both end with no message
                        // after the dialog closes.
                        if (datajb != null && "success".equals(datajb.get("status"))) {
                            showShortToast("图片上传成功");
                        } else {
                            if (datajb != null) {
                                String errmsg = datajb.get("errmsg").toString();
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 重新登录
     */
    public void loginagain() {
        // Logs in again with the device id and userid "0". On "success" it stores the returned
        // waybill array and the "dev" session, then redraws. Every server error clears the login
        // cache first; ERR_100001 then opens RegistActivity and ERR_100005 opens LoginActivity,
        // finishing this screen.
        RequestParams params = new RequestParams();

        params.put("dridevmac", getDeviceImie(this));
        params.put("userid", "0");
        setCommonParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在重新登录..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // post returns a boolean; when it is false no callback is expected, so the dialog is
        // dismissed and the cache cleared below.
        if (!CommonHttpUtil.post(this, Url.URL_User_Login, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        if (datajb != null && "success".equals(datajb.get("status"))) {
                            JSONObject data = datajb.getJSONObject("entity");
                            JSONObject dev = data.getJSONObject("dev");
                            // optJSONArray gives null when "mblnr" is missing, and that null is
                            // what saveDownlowdMblnrDeliList receives.
                            JSONArray mblnrArry = data.optJSONArray("mblnr");
                            //保存运单ＪＳＯＮ数组
                            saveDownlowdMblnrDeliList(mblnrArry);
                            //保存车辆登陆信息
                            saveUserSession(dev);

                            // Waybills and session are saved before this toast and before
                            // changeMblnrView, so the redraw reads the new rows.
                            showShortToast("登录成功！");

                            // Only the name label is updated here, without the "姓名:" prefix and
                            // without the code and phone labels that initData sets.
                            if (UserSession.getUserid(MainActivity.this) != null && !"".equals(UserSession.getUserid(MainActivity.this))) {
                                binding.titleLayout.tvName.setClickable(false);
                                binding.titleLayout.tvName.setText(UserSession.getName(MainActivity.this));
                            }
                            changeMblnrView();

                        } else {
                            if (datajb != null) {
                                String errcode = datajb.get("errcode").toString();
                                String errmsg = datajb.get("errmsg").toString();
                                // The cache is cleared for every error code, including codes that
                                // match none of the branches below, which then show no message.
                                clearUserCache();//清除登录信息缓存
                                if ("ERR_100001".equals(errcode)) {
                                    showShortToast(errmsg);
                                    startActivity(RegistActivity.class);
                                    finish();
                                } else if ("ERR_100003".equals(errcode)) {
                                    showShortToast(errmsg);
                                } else if ("ERR_100004".equals(errcode)) {
                                    showShortToast(errmsg);
                                } else if ("ERR_100005".equals(errcode)) {
                                    // ERR_100005 sends the user to LoginActivity; ERR_100003 and
                                    // ERR_100004 only show the message and stay on this screen.
                                    showShortToast(errmsg);
                                    startActivity(LoginActivity.class);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast("无法访问服务器");
                // A network failure also clears the stored login, so the next onResume calls
                // loginagain again.
                clearUserCache();//清除登录信息缓存
            }
        })) {
            progressDialog.dismiss();
            clearUserCache();//清除登录信息缓存
        }
    }

    /**
     * 刷新运单数据
     */
    public void loginRefresh() {
        // Uses the same login endpoint as loginagain but sends the stored user id, falling back to
        // "0". A successful response replaces the local waybills and session and then redraws; a
        // non-success "rs" leaves everything unchanged and shows no message.
        RequestParams params = new RequestParams();

        params.put("dridevmac", getDeviceImie(this));
        // An empty stored id is sent as it is; only null is replaced by "0".
        params.put("userid", UserSession.getUserid(this) == null ? "0" : UserSession.getUserid(this));
        setCommonParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在刷新数据...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!CommonHttpUtil.post(this, Url.URL_User_Login, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject datajb = new JSONObject(result).getJSONObject("rs");
                        // get throws JSONException when "status" is missing, which leads to the
                        // "客户端错误！" toast.
                        if (datajb != null && "success".equals(datajb.get("status"))) {
                            JSONObject data = datajb.getJSONObject("entity");
                            JSONObject dev = data.getJSONObject("dev");
                            JSONArray mblnrArry = data.optJSONArray("mblnr");
                            //保存运单ＪＳＯＮ数组
                            saveDownlowdMblnrDeliList(mblnrArry);
                            //保存车辆登陆信息
                            saveUserSession(dev);

                            changeMblnrView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast("客户端错误！");
                    }

                } else {
                    showShortToast("访问服务器错误！");
                }
                // The dialog is dismissed after every branch of onSuccess, including the non-200
                // and JSON-error paths.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showShortToast("无法访问服务器");
                clearUserCache();//清除登录信息缓存
            }
        })) {
            // When post returns false no callback comes, so the dialog is closed here and the
            // cache cleared.
            progressDialog.dismiss();
            clearUserCache();//清除登录信息缓存
        }
    }

    /**
     * Consumes the back key and asks for a second press: the first press sets isExit and shows a
     * toast, and a second press while isExit is still true finishes the activity. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(MainActivity.this, "再按一次返回键退出！", Toast.LENGTH_LONG).show();
                if (!hasTask) {
                    // Scheduled only while hasTask is false; exitTask sets hasTask when it runs,
                    // so it is scheduled at most once.
                    exitTimer.schedule(exitTask, 2000);
                } else {
                    // exitTask has run and cannot be scheduled again, so a new task clears the
                    // flag two seconds after this press.
                    exitTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                }
            } else {
                this.finish();//退出当前Activity
            }
            // Returning true stops the system from finishing the activity on the first press.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs exitTask on the Timer's own background thread, not the UI thread.
     */
    Timer exitTimer = new Timer();
    TimerTask exitTask = new TimerTask() {

        @Override
        public void run() {
            // Clears the flag two seconds after the first back press, so a later press counts as a
            // new first press.
            isExit = false;
            // Marks the task as used, so onKeyDown never schedules it again.
            hasTask = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen redraws from the tables when a user id is stored; otherwise it
        // starts a new login.
        if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
            changeMblnrView();
        } else {
            // With no stored user id, coming back to this screen always starts a login request.
            loginagain();
        }
    }
}
