/*
 * Shows the delivery trajectory of one waybill that an earlier screen passes in as the "bean"
 * parcelable extra. onCreate stores that bean in data, then initView binds the views to an empty
 * list adapter and posts one detail query built from the waybill fields and session identifiers.
 * On a "success" response, displayResult writes a multi-line summary, refills the adapter's list
 * in reversed server order and keeps the raw image array text in ImgArraysStr. The photo button
 * only forwards that text, so it has photos to show only after a successful query has filled it.
 */
package com.telnovan.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovan.mobile.R;
import com.telnovan.mobile.adpter.TrajectorysListAdapter;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.entity.LtsMblnrLoc;
import com.telnovan.mobile.db.entity.WuliuDeliveryBean;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.T;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流轨迹查询界面
 */
public class HistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten in onCreate by the intent's parcelable before any view reads it.
     */
    private WuliuDeliveryBean data = new WuliuDeliveryBean();
    private TrajectorysListAdapter trajectorysListAdapter;
    private LinearLayout ll_traj_info;
    private TextView tv_mblnr_info;
    /**
     * Null until searchTrajList resets it to an empty buffer, and filled only when the response
     * carries an "img" array.
     */
    private StringBuffer ImgArraysStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The activity expects the "bean" extra, because initView reads the waybill number from
        // data right away.
        data = bundle.getParcelable("bean");
        // Must run after data is assigned, since initView both shows the waybill number and starts
        // the query with it.
        initView();
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.titlename);
        titleTextView.setText("物流轨迹");
        Button button = (Button) this.findViewById(R.id.wuliudetail_btn_ckphoto);
        button.setOnClickListener(this);
        tv_mblnr_info = (TextView) findViewById(R.id.tv_mblnr_info);
        TextView tv_delivery = (TextView) findViewById(R.id.ddgj_tv_delivery);
        tv_delivery.setText(data.getMBLNR());
        ll_traj_info = (LinearLayout) findViewById(R.id.ll_traj_info);
        ListView listView = (ListView) findViewById(R.id.lv_trajectorys);
        // The adapter keeps this list; displayResult later clears and refills it in place through
        // getDataList instead of setting a new adapter.
        listView.setAdapter(trajectorysListAdapter = new TrajectorysListAdapter(this, new ArrayList<LtsMblnrLoc>()));
        searchTrajList(data.getMBLNR());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wuliudetail_btn_ckphoto) {//查看照片
            //将图片数组传到图片查看界面
            if (!TextUtils.isEmpty(ImgArraysStr)) {
                Bundle bundle = new Bundle();
                bundle.putString("imgarrays", ImgArraysStr.toString());
                startActivity(ViewPicturesActivity.class, bundle, -1);
            } else {
                showShortToast("该运单没有照片");
            }
        }
    }

    private void searchTrajList(String mblnr) {
        // A fresh buffer per query keeps image text from an earlier call from being appended
        // twice.
        ImgArraysStr = new StringBuffer();
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("driid", UserSession.getUserid(this));
        params.put("devjid", UserSession.getDevjid(this));
        params.put("crmdevmac", Url.Mac);
        params.put("mblnr", mblnr);
        params.put("delivery", data.getDELIVERY());
        params.put("carcocd", UserSession.getCarcocd(this));
        // Runs after all page-specific fields are put, so the base activity's shared parameters
        // are added to the same request.
        setCommonParams(params);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在查询...");
        // Not cancelable, so the screen stays blocked until onSuccess or onFailure, which both
        // dismiss it before doing anything else; a request not sent closes it at once.
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (!CommonHttpUtil.post(this, Url.URL_WLCX_DELIVERYDETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // Any other code only shows a toast and leaves the visibility of ll_traj_info
                // unchanged.
                if (statusCode == 200) {
                    String response = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws when "rs" is absent, so that case ends in the catch
                        // below with the section hidden.
                        JSONObject rs = jsonObject.getJSONObject("rs");
                        // The status must equal "success" exactly; a missing status defaults to ""
                        // and counts as failure.
                        if (rs == null || !TextUtils.equals("success", rs.optString("status", ""))) {
                            Toast.makeText(HistoryDetailActivity.this, "查询失败！！", Toast.LENGTH_SHORT).show();
                            ll_traj_info.setVisibility(View.GONE);
                            return;
                        }
                        JSONObject result = rs.getJSONObject("entity");
                        displayResult(result);
                        // displayResult handles its own JSON errors, so the section is made
                        // visible even if it stopped partway through filling.
                        ll_traj_info.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HistoryDetailActivity.this, "查询失败！！", Toast.LENGTH_SHORT).show();
                        ll_traj_info.setVisibility(View.GONE);
                    }
                } else {
                    T.showShort(HistoryDetailActivity.this, "服务器错误！！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(HistoryDetailActivity.this, R.string.err_msg, Toast.LENGTH_SHORT).show();
            }
        })) {
            progressDialog.dismiss();
        }
    }

    private void displayResult(JSONObject result) {
        try {
            JSONObject detail = result.getJSONObject("detail");
            // Only "detail" is required; "loc" and "img" may be absent, and if "detail" is missing
            // the catch runs before any image text is stored.
            JSONArray loc = result.optJSONArray("loc");
            JSONArray img = result.optJSONArray("img");
            if(img!=null){
                ImgArraysStr.append(img.toString());
            }
            StringBuilder builder = new StringBuilder();
            // optString yields "" for a missing key, so absent fields show as an empty value after
            // their label instead of failing.
            String driname = detail.optString("driname");
            String dritel = detail.optString("dritel");
            String carno = detail.optString("carno");
            String ltsStatus = detail.optString("ltsStatus");
            String enddate = detail.optString("enddate");
            String begdate = detail.optString("begdate");
            String plant = detail.optString("plant");
            String distance = detail.optString("distance");
            builder.append("开始地点：").append(plant);
            builder.append("\n");
            builder.append("司机姓名：").append(driname);
            builder.append("\n");
            builder.append("司机手机：").append(dritel);
            builder.append("\n");
            builder.append("车辆号牌：").append(carno);
            builder.append("\n");
            builder.append("开始时间：").append(DateUtil.formatTimeWithplus(begdate));
            builder.append("\n");
            builder.append("预计时间：").append(DateUtil.formatTimeWithplus(enddate));
            builder.append("\n");
            // The distance is shown as sent, with the kilometre unit added as text.
            builder.append("预计里程：").append(distance).append("(公里)");
            builder.append("\n");
            builder.append("当前状态：").append(getMblnrStatus(ltsStatus));
            tv_mblnr_info.setText(builder.toString());
            List<LtsMblnrLoc> dataList = trajectorysListAdapter.getDataList();
            // Cleared even when "loc" is absent, so a response without locations empties any
            // earlier list.
            dataList.clear();
            if (loc != null && loc.length() > 0) {
                for (int i = 0; i < loc.length(); i++) {
                    // If an element is not an object, the exception skips notifyDataSetChanged,
                    // leaving the entries added so far in the list but not yet redrawn.
                    JSONObject json = loc.getJSONObject(i);
                    LtsMblnrLoc ltsMblnrLoc = new LtsMblnrLoc();
                    ltsMblnrLoc.setMblnr(json.optString("mblnr"));
                    ltsMblnrLoc.setDevitime(json.optString("devitime"));
                    ltsMblnrLoc.setLocAddress(json.optString("locAddr"));
                    ltsMblnrLoc.setSmemo(json.optString("smemo"));
                    ltsMblnrLoc.setLocType(json.optString("locType"));
                    ltsMblnrLoc.setDelivery(json.optString("delivery"));
                    dataList.add(ltsMblnrLoc);
                }
                // Shows the server's entries in reverse, e.g. received A, B, C are listed as C, B,
                // A.
                Collections.reverse(dataList);
            }
            trajectorysListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "查询失败！！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares the code as a string against fixed values; any code not listed, such as "7", is
     * returned unchanged and shown as the raw text, and null is returned as null.
     */
    public String getMblnrStatus(String status) {
        if ("1".equals(status)) {
            return "运单锁定";
        } else if ("2".equals(status)) {
            return "运输开始";
        } else if ("3".equals(status)) {
            return "到货确认";
        } else if ("4".equals(status)) {
            return "卸货完成";
        } else if ("8".equals(status)) {
            return "运单解锁";
        } else if ("6".equals(status)) {
            return "运输中途";
        } else if ("9".equals(status)) {
            return "异常结束";
        } else if ("5".equals(status)) {
            return "运输中止(旧)";
        }
        return status;
    }
}
