/*
 * Lists the deliveries under one shipment number and lets the driver reload them. It reads the
 * shipment number from the launching intent, shows it with the user id and app version, then posts
 * a lookup to Constants.URL_INVOICE_Shipment. A successful answer is turned into delivery rows
 * (delivery, shiptonm, mblnr, shiptosign1_dat) and shown in a new InvoiceNumberListAdpater. The
 * refresh icon repeats the same lookup, and each success replaces the adapter instead of adding to
 * it.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceNumberListBinding;
import com.telnovan.logisticsdriver.ui.adpter.InvoiceNumberListAdpater;
import com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 송장 번호 리스트
 */
public class InvoiceNumberListActivity extends BaseActivity {

    private static final String TAG = InvoiceNumberListActivity.class.getSimpleName();

    private ActivityInvoiceNumberListBinding mBinding;
    private InvoiceNumberListAdpater mAdapter;
    private ProgressDialog pd;
    /**
     * The only intent value read; it is sent as "mblnr" and given to each adapter so rows can
     * refer to their shipment.
     */
    private String mShipmentNumber;
    private TextView tv_appversion;
    private TextView tv_username;
    private TextView tv_activity_title;
    private TextView tv_shipment_no;
    private ImageView iv_back;
    private ImageView iv_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_invoice_number_list);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (getIntent() != null) {
            mShipmentNumber = getIntent().getStringExtra("shipment_number");
        }
        initview();
        // Runs after initview so the shipment number and footer are already on screen when the
        // request starts.
        searchInvoiceNumberList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initview() {
        //뒤로가기
        mBinding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBinding.titleBar.tvActivityTitle.setText("송장번호리스트");
        // Refresh reruns the full lookup; a new dialog is created and shown for each call.
        mBinding.titleBar.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInvoiceNumberList();
            }
        });
        mBinding.tvShipmentNo.setText(mShipmentNumber);
        mBinding.bottomBar.tvAppversion.setText(getCurrentVersion());
        // An empty or null user id shows the clickable "log in again" text instead of the id.
        if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
            mBinding.bottomBar.tvUsername.setText(String.format("User ID：%s", UserSession.getUserid(this)));
            mBinding.bottomBar.tvUsername.setClickable(false);
        } else {
            mBinding.bottomBar.tvUsername.setClickable(true);
            mBinding.bottomBar.tvUsername.setText(R.string.loginagain);
        }
    }

    /**
     * 수배번호로 송장번호 리스트 조회
     */
    private void searchInvoiceNumberList() {
        RequestParams params = new RequestParams();
        params.put("mblnr", mShipmentNumber);
        params.put("tag", "0");
        params.put("userid", UserSession.getUserid(this));
        params.put("devitime", DateUtil.getCurrentTime14());
        params.put("devos", "ANDROID");
        params.put("appversion", getCurrentVersionName());
        // out_type and delivery are sent as empty strings and gubun as "basic"; the lookup filters
        // by mblnr only.
        params.put("out_type", "");
        params.put("gubun", "basic");
        params.put("delivery", "");

        // The dialog is not cancellable, so the list cannot be refreshed again while a request is
        // running.
        pd = new ProgressDialog(this);
        pd.setMessage("조회중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_INVOICE_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A success callback with another status only dismisses the dialog.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject rs = new JSONObject(result).getJSONObject("rs");
                        Log.e(TAG, "result : " + rs.toString());
                        if (rs != null && Constants.Result_Status_Success.equals(rs.get("status"))) {
                            JSONObject entity = rs.getJSONObject("entity");
                            // A missing list throws JSONException, reported below.
                            JSONArray subDeliveryList = entity.getJSONArray("subDeliveryList");
                            Log.e(TAG, "subDeliveryList.length() : " + subDeliveryList.length());
                            // Rows are built into a fresh list; each key must be present or
                            // getString throws and the whole list is dropped.
                            ArrayList<InvoiceNumberListOutputData.SubDelivery> data = new ArrayList<>();
                            for (int i = 0; i < subDeliveryList.length(); i++) {
                                InvoiceNumberListOutputData.SubDelivery subDelivery = new InvoiceNumberListOutputData.SubDelivery();
                                subDelivery.delivery = subDeliveryList.getJSONObject(i).getString("delivery");
                                subDelivery.shiptonm = subDeliveryList.getJSONObject(i).getString("shiptonm");
                                subDelivery.mblnr = subDeliveryList.getJSONObject(i).getString("mblnr");
                                subDelivery.shiptosign1_dat = subDeliveryList.getJSONObject(i).getString("shiptosign1_dat");
                                data.add(subDelivery);
                            }
                            // A new adapter per response means a refresh swaps in the latest rows
                            // instead of appending to the old ones.
                            mAdapter = new InvoiceNumberListAdpater(getApplicationContext(), mShipmentNumber);
                            mBinding.recyclerView.setAdapter(mAdapter);
                            mAdapter.addItems(data);
                        } else if (rs != null) {
                            String errmsg = rs.get("errmsg").toString();
                            // A server-side error keeps the previous list, if any, on screen.
                            showShortToast(errmsg); // 서버로부터 리턴받은 에러 메세지
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors show a generic message and leave the existing list as it
                        // was.
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                // Network or HTTP failures only dismiss the dialog and show a message; the refresh
                // icon can be used to try again.
                showShortToast(R.string.err_msg); // 기타 문제가 발생한 경우
            }
        });
    }
}
