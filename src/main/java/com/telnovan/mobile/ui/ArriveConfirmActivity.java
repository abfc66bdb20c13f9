/*
 * Lists the shipments awaiting an arrival step, lets the user pick one, confirms its arrival with
 * the server and then brings the local delivery tables up to date. onCreate gets the two DAOs, and
 * initView reads the title and loctype extras before starting the query. When the query succeeds,
 * displayMalnrList turns the JSON into groups: one group per mblnr, with its deliveries as
 * children, shown in an always-expanded list backed by SubShipmentsListAdapter. The save button
 * reads the checked mblnr and deliveries back from that adapter and posts them. After the server
 * accepts, it updates or deletes rows through sdVDeliveryDao and sdLtsMblnrDao, returns result
 * code 12 and closes.
 */
package com.telnovan.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnovan.mobile.R;
import com.telnovan.mobile.adpter.SubShipmentsListAdapter;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.dao.SdLtsMblnrDao;
import com.telnovan.mobile.db.dao.SdVDeliveryDao;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.telnovan.mobile.db.entity.SdLtsMblnrDelivery;
import com.telnovan.mobile.db.entity.SdVDelivery;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArriveConfirmActivity extends BaseActivity {
    /**
     * UI
     */
    TextView titlename;
    /**
     * Expandable list whose groups are shipments (mblnr) and whose children are that shipment's
     * deliveries.
     */
    private ExpandableListView lv_shipments;
    /**
     * A new dialog is created for each request; both callbacks of that request dismiss it.
     */
    ProgressDialog pd;

    SdLtsMblnrDao sdLtsMblnrDao;
    SdVDeliveryDao sdVDeliveryDao;
    /**
     * 扩展成员
     */
    private SubShipmentsListAdapter subShipmentsListAdapter;
    /**
     * File name of the last photo, relative to Url.AppImagePath; set each time the camera is
     * launched.
     */
    private String photo_name = "";
    /**
     * Comes from the intent extras. The values "3" and "4" choose both the loctype sent in the
     * query and how local rows change after a save.
     */
    String loctype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_confirm);
        // The DAOs must exist before initView, because initView starts the query whose success
        // path and the later save use them.
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdVDeliveryDao = SdVDeliveryDao.getInstance(this);
        initView();
    }


    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ExpandableListView) findViewById(R.id.lv_shipments);
        // Removes the expand arrow, since every group is kept expanded and cannot be collapsed.
        lv_shipments.setGroupIndicator(null);//去掉展开图标
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            titlename.setText(title);
            // loctype has to be read here, before searchMblnrDeliverlist, because that method
            // compares it.
            loctype = bundle.getString("loctype");
        }
        searchMblnrDeliverlist();
    }

    /**
     * Handles clicks by view id: btn_save starts the arrival save, and btn_camera launches the
     * camera. Any other id does nothing.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                doSaveArriveLocation();
                break;
            case R.id.btn_camera:
                Intent intentc = new Intent("android.media.action.IMAGE_CAPTURE");
                File dirc = new File(Url.AppImagePath);
                if (!dirc.exists()) {
                    dirc.mkdirs();
                }
                // The photo is named after the current time, and EXTRA_OUTPUT tells the camera to
                // write the full image to that file. Request code 1 identifies this capture.
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                // From API 24 a file Uri may not be handed to another app, so the photo file is
                // shared through the app's FileProvider there, as PhotoUtil does.
                File photo = new File(Url.AppImagePath + photo_name);
                intentc.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, "com.telnovan.mobile.provider", photo)
                        : Uri.fromFile(photo));
                startActivityForResult(intentc, 1);
                break;
        }
    }

    /**
     * 申请送货回单 ；获取送货单列表
     */
    private void searchMblnrDeliverlist() {
        RequestParams params = new RequestParams();
        // Sends "0" when the session has no user id.
        params.put("userid", TextUtils.isEmpty(UserSession.getUserid(this)) ? "0" : UserSession.getUserid(this));
        params.put("devmac", Url.Mac);
        // The screen's loctype is mapped down by one for the query: "3" sends "2" and "4" sends
        // "3". Any other value sends no loctype.
        if (loctype.equals("3")) {
            params.put("loctype", "2");
        } else if (loctype.equals("4")) {
            params.put("loctype", "3");
        }
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);
        pd.setMessage("正在查询..");
        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it; a request that is not sent (no network) has no callback and closes it at once.
        pd.setCancelable(false);
        pd.show();
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Arrive_Query_deliverys, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A success callback with any status other than 200 only dismisses the dialog.
                if (statusCode == 200) {
                    String json_content = new String(responseBody);
                    try {
                        JSONObject res_json = new JSONObject(json_content);
                        JSONObject rs = res_json.getJSONObject("rs");
                        if (rs != null && "success".equals(rs.get("status"))) {
                            JSONArray dataList = rs.getJSONArray("dataList");
                            displayMalnrList(dataList);
                        } else {
                            if (rs != null) {
                                String errmsg = rs.get("errmsg").toString();
                                showShortToast(errmsg);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure closes the screen, because there is no list to act on.
                pd.dismiss();
                showShortToast(R.string.err_msg);
                finish();
            }
        })) {
            pd.dismiss();
        }
    }

    /**
     * Builds one SdLtsMblnrDelivery per element of dataList. Each element must have mblnr and
     * subDataDeliveries, and each child must have delivery; these use getString or getJSONArray
     * and throw if missing. kunneName, kunnr and ltsStatus use optString, which gives "" when
     * absent. Any exception jumps to the catch at the end, so the adapter is never set, the
     * list stays empty and a data error message is shown.
     */
    private void displayMalnrList(JSONArray dataList) {
        List<SdLtsMblnrDelivery> sdLtsMblnrDeliveryList = new ArrayList<>();
        try {
            for (int i = 0; i < dataList.length(); i++) {
                SdLtsMblnrDelivery sld = new SdLtsMblnrDelivery();
                JSONObject jsonObject = dataList.getJSONObject(i);
                String mbnr = jsonObject.getString("mblnr");
                sld.setMblnr(mbnr);
                JSONArray subdeliveryList = jsonObject.getJSONArray("subDataDeliveries");
                List<SdVDelivery> sdVDeliveryList = new ArrayList<>();
                // The empty list is attached first and then filled through the same reference by
                // the loop below.
                sld.setSdVDeliveryList(sdVDeliveryList);
                String kunnername = null;
                for (int j = 0; j < subdeliveryList.length(); j++) {
                    JSONObject subobject = subdeliveryList.getJSONObject(j);
                    SdVDelivery sdVDelivery = new SdVDelivery();
                    sdVDelivery.setDelivery(subobject.getString("delivery"));
                    // Overwritten on each child, so after the loop it holds the last delivery's
                    // name, or null if the group has no deliveries.
                    kunnername = subobject.optString("kunneName");
                    sdVDelivery.setKunnername(kunnername);
                    sdVDelivery.setKunner(subobject.optString("kunnr"));
                    sdVDelivery.setMblnr(mbnr);
                    sdVDelivery.setLtsstatus(subobject.optString("ltsStatus"));
                    sdVDeliveryList.add(sdVDelivery);
                }
                // Single quotes are doubled so the mblnr fits inside the quoted SQL literal. For
                // example, A'1 becomes mblnr='A''1'.
                String condition = " mblnr='" + mbnr.replace("'", "''") + "' ";
                String[] str = new String[1];
                str[0] = condition;
                int intCount = sdLtsMblnrDao.queryCountList(str);
                // When no local shipment row has this mblnr, an SdLtsMblnr is filled with the
                // mblnr, the last child's name and the group's ltsStatus, and stored. ltsStatus is
                // read with getString, so a group without it throws and aborts the whole list.
                if (intCount == 0) {
                    SdLtsMblnr sdLtsMblnr = new SdLtsMblnr();
                    sdLtsMblnr.setMblnr(mbnr);
                    sdLtsMblnr.setKunnername(kunnername);
                    sdLtsMblnr.setLtsstatus(jsonObject.getString("ltsStatus"));
                    sdLtsMblnrDao.insert(sdLtsMblnr);
                }
                sdLtsMblnrDeliveryList.add(sld);
            }
            // The adapter is created only after every group has been parsed successfully.
            subShipmentsListAdapter = new SubShipmentsListAdapter(this, sdLtsMblnrDeliveryList);
            lv_shipments.setAdapter(subShipmentsListAdapter);
            // 展开所有分组
            for (int i = 0; i < subShipmentsListAdapter.getGroupCount(); i++) {
                lv_shipments.expandGroup(i);
            }
            // 屏蔽分组点击，禁止收起
            lv_shipments.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning true consumes the group click, so the always-expanded groups
                    // cannot be collapsed.
                    return true;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.err_msg1);
        }
    }


    /**
     * 到达回单的保存操作
     */
    private void doSaveArriveLocation() {
        // An empty result means nothing is checked, or no list has been shown yet (the adapter is
        // set only once the query has parsed). In that case a toast is shown and no request is sent.
        String mblnr = subShipmentsListAdapter == null ? "" : subShipmentsListAdapter.getCheckedValue();
        if (TextUtils.isEmpty(mblnr)) {
            showShortToast("请选择要操作的订单！");
            return;
        }
        RequestParams params = new RequestParams();
        // Unlike the query, the user id is sent without the "0" fallback.
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Url.Mac);
        // The raw screen value ("3" or "4") is sent here, not the mapped value used by the query.
        params.put("loctype", loctype);
        params.put("mblnr", mblnr);
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);
        pd.setMessage("正在保存..");
        pd.setCancelable(false);
        pd.show();
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Arrive_location, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String json_content = new String(responseBody);
                    try {
                        JSONObject res_json = new JSONObject(json_content);
                        JSONObject rs = res_json.getJSONObject("rs");
                        if (rs != null && "success".equals(rs.get("status"))) {
                            showShortToast("保存成功！");
                            // Keys are mblnr values; each value is a list of delivery numbers,
                            // cast to String below.
                            Map<String, ArrayList> checkedMap = subShipmentsListAdapter.getcheckedMap();
                            for (String mblnrNr : checkedMap.keySet()) {
                                ArrayList arrayList = checkedMap.get(mblnrNr);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    String deliveryNo = (String) arrayList.get(i);
                                    Map<String, Object> values = new HashMap<>();
                                    Map<String, String> constraint = new HashMap<>();
                                    // For loctype "3", only the local delivery row whose delivery
                                    // equals deliveryNo is updated, with its ltsstatus set to "3".
                                    if (loctype.equals("3")) {
                                        values.put("ltsstatus", "3");
                                        constraint.put("delivery", deliveryNo);
                                        // 更新本地数据库
                                        sdVDeliveryDao.udpate(values, constraint);
                                    } else if (loctype.equals("4")) {
                                        values.put("ltsstatus", "4");
                                        constraint.put("delivery", deliveryNo);
                                        // 删除本地数据库
                                        sdVDeliveryDao.delete("delivery", deliveryNo);
                                        String[] whereCause = new String[1];
                                        String con = " mblnr='" + String.valueOf(mblnrNr).replace("'", "''") + "' ";
                                        whereCause[0] = con;
                                        int intCount = sdVDeliveryDao.queryCountList(whereCause);
                                        if (intCount == 0) {
                                            sdLtsMblnrDao.delete("mblnr", mblnrNr);
                                        }
                                    }
                                }
                            }
                            // Result code 12 is set before finish so the caller learns that the
                            // save succeeded.
                            setResult(12);
                            finish();
                        } else {
                            // A server-reported failure keeps the screen open, so the user can
                            // change the selection and try again.
                            if (rs != null) {
                                String errmsg = rs.get("errmsg").toString();
                                showShortToast(errmsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Unlike the query's failure path, a network failure here leaves the screen open.
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        })) {
            pd.dismiss();
        }
    }

}
