/*
 * Shows the sub-deliveries the server returns for one shipment, filtered by a delivery number the
 * user types. The shipment number arrives as an intent extra and goes with every query. The screen
 * queries once on creation, using the current text of the search field, and again each time the
 * search icon is tapped. Each query posts form parameters and blocks the screen with a
 * non-cancelable progress dialog. A successful "rs" envelope is parsed from
 * "entity.subDeliveryList" into SubDelivery objects that fill a new adapter, while server errors
 * and malformed JSON become short toasts.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceUncompleteListBinding;
import com.telnovan.logisticsdriver.ui.adpter.InvoiceUncompleteListAdpater;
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

public class InvoiceUncompleteListActivity extends BaseActivity {

    private static final String TAG = "InvoiceUncompleteListActivity";
    private ActivityInvoiceUncompleteListBinding mBinding;
    private ProgressDialog pd;
    /**
     * Read once in onCreate from the "shipment_number" extra and left null when that extra is
     * absent; every query and every adapter built here use this value.
     */
    private String mShipmentNumber;
    /**
     * Replaced by a new instance after each successful query, so a later search shows only its own
     * results instead of appending to earlier ones.
     */
    private InvoiceUncompleteListAdpater mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_invoice_uncomplete_list);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if(getIntent()!=null)mShipmentNumber = getIntent().getStringExtra("shipment_number");
        initview();


        // The first query uses whatever text the search field holds at creation, so an empty field
        // sends an empty "delivery" filter.
        searchInvoiceUncompleteList(mBinding.etShipmentNo.getText().toString());
    }


    private void initview(){
        mBinding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.titleBar.tvActivityTitle.setText("미서명&미출고 송장번호리스트");
        mBinding.titleBar.ivRefresh.setVisibility(View.GONE);

        mBinding.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInvoiceUncompleteList(mBinding.etShipmentNo.getText().toString());
            }
        });

        mBinding.bottomBar.tvAppversion.setText(getCurrentVersion());
        // A null or empty stored user id makes the username label clickable and shows the re-login
        // text instead of the id.
        if(UserSession.getUserid(this)==null || "".equals(UserSession.getUserid(this))){
            mBinding.bottomBar.tvUsername.setClickable(true);
            mBinding.bottomBar.tvUsername.setText(R.string.loginagain);
        }else{
            mBinding.bottomBar.tvUsername.setText(String.format("User ID："+"%s",UserSession.getUserid(this)));
            mBinding.bottomBar.tvUsername.setClickable(false);
        }
    }


    /**
     * Each call creates and shows a new dialog stored in pd, and both callbacks dismiss it before
     * doing anything else. "tag" "0" and "gubun" "uncomplete" are fixed on every call, while
     * "delivery" carries the search text.
     */
    private void searchInvoiceUncompleteList(String delivery){
        RequestParams params = new RequestParams();
        params.put("mblnr", mShipmentNumber);
        params.put("tag", "0");
        params.put("userid", UserSession.getUserid(this));
        params.put("devitime",DateUtil.getCurrentTime14());
        params.put("devos", "ANDROID");
        params.put("appversion", getCurrentVersionName());
        params.put("out_type", "");
        params.put("gubun","uncomplete");
        params.put("delivery",delivery);
        pd = new ProgressDialog(this);
        pd.setMessage("조회중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_INVOICE_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A success callback with any other status code only closes the dialog and shows
                // nothing.
                if(statusCode==200){
                    String responseBodyResult = new String(responseBody);
                    try {
                        JSONObject response = new JSONObject(responseBodyResult);
                        JSONObject body = response.getJSONObject("rs");
                        Log.e(TAG,"result : "+body.toString());
                        // Any status other than "success" shows the server's "errmsg"; a missing
                        // "errmsg" throws JSONException, reported as a data error.
                        if(body!=null && Constants.Result_Status_Success.equals(body.get("status"))){

                            // A missing "subDeliveryList" throws JSONException, reported below.
                            JSONArray subDeliveryList = body.getJSONObject("entity").getJSONArray("subDeliveryList");
                            ArrayList<InvoiceNumberListOutputData.SubDelivery> mSubDeliveries = new ArrayList<>();
                            // Each element must carry the string fields "delivery", "shiptonm" and
                            // "mblnr"; one missing field throws and discards the whole list. An
                            // empty array yields an empty adapter, which clears the earlier
                            // results.
                            for (int i = 0; i<subDeliveryList.length(); i++){
                                InvoiceNumberListOutputData.SubDelivery subDelivery = new InvoiceNumberListOutputData.SubDelivery();
                                subDelivery.delivery = subDeliveryList.getJSONObject(i).getString("delivery");
                                subDelivery.shiptonm = subDeliveryList.getJSONObject(i).getString("shiptonm");
                                subDelivery.mblnr = subDeliveryList.getJSONObject(i).getString("mblnr");
                                mSubDeliveries.add(subDelivery);
                            }
                            mAdapter = new InvoiceUncompleteListAdpater(getApplicationContext(),mShipmentNumber);
                            mBinding.recyclerView.setAdapter(mAdapter);
                            mAdapter.addItems(mSubDeliveries);
                        }else if(body!=null){
                            String errmsg = body.get("errmsg").toString();
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }
}
