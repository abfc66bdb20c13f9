/*
 * Shows the transport trajectory of one shipment, passed in as the Parcelable "bean" extra. On
 * creation it posts the shipment's MBLNR and DELIVERY numbers, with user, device and carrier ids,
 * to the delivery-detail URL. On a success status, displayResult builds a text summary from
 * "detail", rebuilds the location list from "loc" and keeps the "img" array as JSON text in
 * ImgArraysStr. The photo button hands that text to ViewPicturesActivity, or shows a toast when it
 * is empty. getMblnrStatus turns status codes into readable labels.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.entity.LtsMblnrLoc;
import com.telnovan.logisticsdriver.db.entity.WuliuDeliveryBean;
import com.telnovan.logisticsdriver.ui.adpter.TrajectorysListAdapter;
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

public class HistoryDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This initial value is replaced in onCreate by the "bean" extra.
     */
    private WuliuDeliveryBean data = new WuliuDeliveryBean();
    /**
     * Stays null until searchTrajList runs, which gives each query a fresh buffer. displayResult
     * appends the img array's JSON text, so an empty array still stores "[]", and the photo button
     * treats that as non-empty.
     */
    private StringBuffer ImgArraysStr = null;
    private TextView tv_mblnr_info ;

    private LinearLayout ll_traj_info;
    private TrajectorysListAdapter trajectorysListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        // getExtras returns null when no extras were sent, and getParcelable returns null without
        // a "bean" key. Launching without it fails with a NullPointerException here or in
        // initView.
        data = getIntent().getExtras().getParcelable("bean");
        initView();

    }
    private void initView() {
        TextView titlename = (TextView) findViewById(R.id.titlename);
        // The title is fixed and ignores any "title" extra.
        titlename.setText("운송궤적");
        Button btn_line= (Button) findViewById(R.id.wuliudetail_btn_ckphoto);
        btn_line.setOnClickListener(this);
        tv_mblnr_info = (TextView) findViewById(R.id.tv_mblnr_info);
        TextView ddgj_tv_delivery = (TextView) findViewById(R.id.ddgj_tv_delivery);
        ddgj_tv_delivery.setText(data.getMBLNR());
        ll_traj_info = (LinearLayout) findViewById(R.id.ll_traj_info);
        ListView lv_shipments= (ListView) findViewById(R.id.lv_trajectorys);
        trajectorysListAdapter = new TrajectorysListAdapter(HistoryDetailActivity.this,new ArrayList<LtsMblnrLoc>());
        lv_shipments.setAdapter(trajectorysListAdapter);
        // The query starts as soon as the views and adapter exist, so displayResult always finds
        // them ready.
        searchTrajList(data.getMBLNR());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wuliudetail_btn_ckphoto:
                // TextUtils.isEmpty takes any CharSequence, so the StringBuffer is tested
                // directly. It is empty while the query is pending or when the response had no img
                // array.
                if (!TextUtils.isEmpty(ImgArraysStr)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imgarrays",ImgArraysStr.toString());
                    startActivity(ViewPicturesActivity.class,bundle,-1);
                } else {
                    showShortToast("이 Shipment에 사진이 없습니다");
                }
                break;

            default:
                break;
        }
    }

    private void searchTrajList(String mblnr) {
        ImgArraysStr = new StringBuffer();
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        // The same user id is sent under both userid and driid.
        params.put("driid", UserSession.getUserid(this));
        params.put("devjid", UserSession.getDevjid(this));
        params.put("crmdevmac", Constants.Mac);
        params.put("mblnr",mblnr);
        params.put("delivery",data.getDELIVERY());
        params.put("carcocd", UserSession.getCarcocd(this));

        setCommonParams(params);
        // A local final dialog, so only this request's own callbacks dismiss it.
        final ProgressDialog pd = new ProgressDialog(HistoryDetailActivity.this);
        pd.setMessage("조회 중...");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_WLCX_DELIVERYDETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if(statusCode==200){
                    String resStr = new String(responseBody);

                    try {
                        JSONObject jResult = null;
                        JSONObject jsonObj = new JSONObject(resStr);
                        jResult = jsonObj.getJSONObject("rs");
                        // optString turns a numeric status into its text and returns "" when the
                        // key is absent. So the comparison is always made on text, and a missing
                        // status never matches.
                        if (null != jResult && TextUtils.equals(Constants.Result_Status_Success, jResult.optString("status", ""))) {
                            JSONObject entity = jResult.getJSONObject("entity");
                            // The trajectory panel is shown only on success and hidden on every
                            // failure (displayResult's too), so stale data never appears visible
                            // after a failed query.
                            ll_traj_info.setVisibility(View.VISIBLE);
                            displayResult(entity);
                        } else {
                            Toast.makeText(HistoryDetailActivity.this, "조회 실패 하였습니다！！", Toast.LENGTH_SHORT).show();
                            ll_traj_info
                                    .setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HistoryDetailActivity.this, "조회 실패 하였습니다！！", Toast.LENGTH_SHORT).show();
                        ll_traj_info
                                .setVisibility(View.GONE);

                    }
                }else{
                    // A non-200 reply shows a server-error toast and leaves the panel's visibility
                    // as it was.
                    T.showShort(HistoryDetailActivity.this,"서버 에러！！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                // Transport failures also leave the panel's visibility unchanged.
                Toast.makeText(HistoryDetailActivity.this, R.string.err_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fills the summary text, ImgArraysStr and the trajectory list from the response's entity
     * object.
     */
    private void displayResult(JSONObject jResult){
        try {
            // "detail" is required: getJSONObject throws if it is missing, and the catch below
            // hides the panel the caller has just shown.
            JSONObject detail = jResult.getJSONObject("detail");
            // "loc" and "img" are optional; optJSONArray returns null when either is absent.
            JSONArray loc = jResult.optJSONArray("loc");
            JSONArray imgarray = jResult.optJSONArray("img");
           if (imgarray!=null) {
               ImgArraysStr.append(imgarray.toString());
            }
            // optString returns "" for missing keys, so an absent field shows as blank after its
            // label.
            String driName = detail.optString("driname");
            String driTel = detail.optString("dritel");
            String carNo = detail.optString("carno");
            String ltsStatus = detail.optString("ltsStatus");
            String endDate=detail.optString("enddate");
            String begDate=detail.optString("begdate");
            String plant=detail.optString("plant");
            String distance=detail.optString("distance");
            String startDate=DateUtil.formatTimeWithplus(begDate);
            String arriveDate=DateUtil.formatTimeWithplus(endDate);
            // The raw status code is replaced by its label before display.
            ltsStatus =getMblnrStatus(ltsStatus);

            tv_mblnr_info.setText("시작위치："+plant+"\n기사이름："+driName+"\n휴대폰번호："+driTel+"\n차량번호："+carNo+"\n시작일자："+startDate+
                    "\n예상도착："+arriveDate+"\n예상거리："+distance+"(KM)\n운송상태："+ltsStatus);
            List<LtsMblnrLoc> dataList = trajectorysListAdapter.getDataList();
            // Clearing first keeps repeated queries from piling up rows. With no "loc" entries the
            // list ends up empty, and the notify call below removes the old rows.
            dataList.clear();
            if (null!=loc&&loc.length()>0) {
                for (int j = 0; j < loc.length(); j++) {
                    // A non-object element throws here. The list is then left part-filled and not
                    // redrawn, but the catch hides the panel.
                    JSONObject locEntity = loc.getJSONObject(j);
                    LtsMblnrLoc locPojo = new LtsMblnrLoc();

                    locPojo.setMblnr(locEntity.optString("mblnr"));
                    locPojo.setDevitime(locEntity.optString("devitime"));
                    locPojo.setLocAddress(locEntity.optString("locAddr"));
                    locPojo.setSmemo(locEntity.optString("smemo"));
                    locPojo.setLocType(locEntity.optString("locType"));
                    locPojo.setDelivery(locEntity.optString("delivery"));

                    dataList.add(locPojo);
                }
                // newest entries first
                Collections.reverse(dataList);
            }
            trajectorysListAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
            Toast.makeText(HistoryDetailActivity.this, "조회 실패 하였습니다！！", Toast.LENGTH_SHORT).show();
            ll_traj_info.setVisibility(View.GONE);
        }
    }

    /**
     * Maps codes 1 to 6, 8 and 9 to labels by exact string match. For example, "3" yields 도착확인,
     * while any other value such as "7" or "" is returned unchanged.
     */
    public String getMblnrStatus(String status) {
        if ("1".equals(status)) {
            return "배차확인";
        } else if ("2".equals(status)) {
            return "운송시작";
        } else if ("3".equals(status)) {
            return "도착확인";
        } else if ("4".equals(status)) {
            return "하차완료";
        } else if ("8".equals(status)) {
            return "배차해제";
        } else if ("6".equals(status)) {
            return "도중확인";
        } else if ("9".equals(status)) {
            return "운송중지";
        } else if ("5".equals(status)) {
            return "운송중지(구)";
        }
        return status;
    }
}
