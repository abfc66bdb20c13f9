/*
 * Shows one delivery's invoice and sends back the quantities received. On creation it reads the
 * shipment, delivery and gubun from the launching intent, fills the header and bottom bar, then
 * posts a lookup whose answer fills the shop name, address, order total and item rows. The adapter
 * reports edited received quantities through a listener, which replaces the shared item list and
 * recomputes the received total. The OK button turns that list into a JSON array with its summed
 * quantity and posts it. A successful save opens InvoiceSignActivity with the shipment data, the
 * shop details and the code list from the lookup.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceBinding;
import com.telnovan.logisticsdriver.ui.adpter.InvoiceAdpater;
import com.telnovan.logisticsdriver.ui.data.InvoiceOutputData;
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
* 인 수 증 화면
*/
public class InvoiceActivity extends BaseActivity {

    private static final String TAG = InvoiceActivity.class.getSimpleName();

    private ActivityInvoiceBinding mBinding;
    private InvoiceAdpater mAdapter;
    private ProgressDialog pd;
    /**
     * Set from the intent in onCreate and sent with both the lookup and the save;
     * mMainShipmentNumber is also sent as "mainmblnr".
     */
    private String mMainShipmentNumber;
    private String mShipmentNumber;
    private String mDelivery;
    private String mGubun;
    /**
     * Filled from the lookup response and forwarded to the signing screen; they stay null if the
     * lookup has not succeeded.
     */
    private String mAddress;
    private String mShopName;

    /**
     * Item rows: the lookup fills this list and hands it to the adapter, and the change listener
     * later swaps in the adapter's list. The OK button serialises whichever list this field holds
     * at that moment.
     */
    private ArrayList<InvoiceOutputData.SubDelivery> mSubDeliveryArrayList = new ArrayList<>();
    /**
     * Code pairs (typedes, typeval) from the lookup, used only as the "mcm_code" extra for the
     * signing screen.
     */
    private ArrayList<InvoiceOutputData.SubMcmCd> mSubMcmCdArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_invoice);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Extras must be read before initview, which shows mShipmentNumber and mDelivery and
        // passes mShipmentNumber to the adapter.
        if (getIntent() != null) {
            mMainShipmentNumber = getIntent().getStringExtra("main_shipment_number");
            mShipmentNumber = getIntent().getStringExtra("shipment_number");
            mDelivery = getIntent().getStringExtra("delivery");
            mGubun = getIntent().getStringExtra("gubun");
        }
        initview();
        // Runs after initview because its success callback writes into the bound views and calls
        // mAdapter.addItems; mAdapter would still be null otherwise.
        searchInvoiceDelivery(mShipmentNumber, mDelivery, mGubun);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initview() {
        //뒤로가기
        mBinding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBinding.titleBar.tvActivityTitle.setText("송장");
        mBinding.titleBar.ivRefresh.setVisibility(View.GONE);
        mBinding.tvShipmentNo.setText(mShipmentNumber);
        mBinding.tvDeliveryNo.setText(mDelivery);
        mBinding.bottomBar.tvAppversion.setText(getCurrentVersion());

        // A null or empty stored user id shows the "log in again" text and makes the label
        // clickable; otherwise the id is shown and clicks are off.
        if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
            mBinding.bottomBar.tvUsername.setText(String.format("User ID：%s", UserSession.getUserid(this)));
            mBinding.bottomBar.tvUsername.setClickable(false);
        } else {
            mBinding.bottomBar.tvUsername.setClickable(true);
            mBinding.bottomBar.tvUsername.setText(R.string.loginagain);
        }
        // The listener receives the adapter's current rows after a received quantity changes. It
        // keeps that list for the OK button and recomputes the total: rows with rcvQty "3" and "5"
        // show 8.
        mAdapter = new InvoiceAdpater(this, getApplicationContext(), mShipmentNumber, new InvoiceAdpater.InvoiceReceiveValueChangeListner() {
            @Override
            public void InvoiceReceiveValueChange(ArrayList<InvoiceOutputData.SubDelivery> arrayList) {
                mSubDeliveryArrayList = arrayList;
                int dlvRcvQtySum = 0;
                for (int i = 0; i < mSubDeliveryArrayList.size(); i++) {
                    // Each rcvQty must be a decimal integer string; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    dlvRcvQtySum = dlvRcvQtySum + Integer.valueOf(mSubDeliveryArrayList.get(i).rcvQty);
                }
                mBinding.tvRecieveTotal.setText(String.valueOf(dlvRcvQtySum));
            }
        });

        // RecyclerView only accepts this call before an adapter is attached, so it must stay ahead
        // of setAdapter.
        mAdapter.setHasStableIds(true);
        mBinding.recyclerView.setAdapter(mAdapter);

        mBinding.btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one JSON object per row with keys matnr, descr, odqty, rcv_qty and seq,
                // and sums rcv_qty along the way. Two rows with "3" and "5" give a two-element
                // array and "8".
                JSONArray jsonArray = new JSONArray();
                try {
                    int dlvRcvQtySum = 0;
                    for (int i = 0; i < mSubDeliveryArrayList.size(); i++) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("matnr", mSubDeliveryArrayList.get(i).matnr);
                        jsonObject.put("descr", mSubDeliveryArrayList.get(i).descr);
                        jsonObject.put("odqty", mSubDeliveryArrayList.get(i).odqty);
                        jsonObject.put("rcv_qty", mSubDeliveryArrayList.get(i).rcvQty);
                        jsonObject.put("seq", mSubDeliveryArrayList.get(i).seq);
                        jsonArray.put(jsonObject);
                        dlvRcvQtySum = dlvRcvQtySum + Integer.valueOf(mSubDeliveryArrayList.get(i).rcvQty);
                    }
                    // The array goes out as a single string parameter and the sum as a string.
                    // With no rows this sends "[]" and "0".
                    saveInvoice(mMainShipmentNumber, mShipmentNumber, mDelivery, mGubun, jsonArray.toString(), String.valueOf(dlvRcvQtySum));
                } catch (JSONException e) {
                    // A JSONException here skips saveInvoice, so nothing is posted.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 송장 배송 정보 조회
     */
    private void searchInvoiceDelivery(String shipmentNumber, String delivery, String gubun) {
        RequestParams params = new RequestParams();
        // "mainmblnr" comes from the field, while the other ids come from the arguments; both hold
        // the same intent values.
        params.put("mainmblnr", mMainShipmentNumber);
        params.put("mblnr", shipmentNumber);
        params.put("tag", "0");
        params.put("userid", UserSession.getUserid(this));
        params.put("devitime", DateUtil.getCurrentTime14());
        params.put("devos", "ANDROID");
        params.put("appversion", getCurrentVersionName());
        params.put("delivery", delivery);
        params.put("gubun", gubun);


        // The dialog cannot be cancelled, so the screen stays blocked until onSuccess or onFailure
        // dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("조회중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_INVOICE_Delivery, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A success callback with any other status only closes the dialog and shows
                // nothing.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        // The payload sits under "rs". Its "status" is compared with
                        // Constants.Result_Status_Success, and anything else is treated as an
                        // error carrying "errmsg".
                        JSONObject rs = new JSONObject(result).getJSONObject("rs");
                        Log.e(TAG, "result : " + rs.toString());
                        if (rs != null && Constants.Result_Status_Success.equals(rs.get("status"))) {

                            JSONObject entity = rs.getJSONObject("entity");
                            mAddress = entity.getString("shiptoAddr");
                            mBinding.tvShopAddress.setText(mAddress);
                            mShopName = entity.getString("shiptonm");
                            mBinding.tvShopName.setText(mShopName);
                            // The order total is shown as the server sends it. The received total
                            // below is summed on the device from each row's rcv_qty.
                            mBinding.tvOrderTotal.setText(entity.getString("dlvOdQtySum"));


                            int dlvRcvQtySum = 0;
                            JSONArray subDeliveryList = entity.optJSONArray("subDeliveryList");
                            for (int i = 0; i < subDeliveryList.length(); i++) {
                                InvoiceOutputData.SubDelivery subDelivery = new InvoiceOutputData.SubDelivery();
                                subDelivery.matnr = subDeliveryList.getJSONObject(i).getString("matnr");
                                subDelivery.descr = subDeliveryList.getJSONObject(i).getString("descr");
                                subDelivery.odqty = subDeliveryList.getJSONObject(i).getString("odqty");
                                subDelivery.rcvQty = subDeliveryList.getJSONObject(i).getString("rcv_qty");
                                subDelivery.seq = subDeliveryList.getJSONObject(i).getString("seq");
                                // Rows are appended to the shared list. The same list object is
                                // then passed to addItems, so the adapter and this activity start
                                // from one list.
                                mSubDeliveryArrayList.add(subDelivery);
                                dlvRcvQtySum = dlvRcvQtySum + Integer.valueOf(subDeliveryList.getJSONObject(i).getString("rcv_qty"));
                            }
                            mBinding.tvRecieveTotal.setText(String.valueOf(dlvRcvQtySum));

                            JSONArray subMcmCdList = entity.optJSONArray("subMcmCdList");
                            // Code pairs are collected only for the "mcm_code" extra on save;
                            // nothing on this screen shows them.
                            for (int i = 0; i < subMcmCdList.length(); i++) {
                                InvoiceOutputData.SubMcmCd subMcmCd = new InvoiceOutputData.SubMcmCd();
                                subMcmCd.typedes = subMcmCdList.getJSONObject(i).getString("typedes");
                                subMcmCd.typeval = subMcmCdList.getJSONObject(i).getString("typeval");
                                mSubMcmCdArrayList.add(subMcmCd);
                            }

                            mAdapter.addItems(mSubDeliveryArrayList);
                        } else if (rs != null) {
                            String errmsg = rs.get("errmsg").toString();
                            showShortToast(errmsg); // 서버로부터 리턴받은 에러 메세지
                            // A server-side error on the lookup closes this screen after the
                            // toast, so no invoice can be edited without loaded data.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors and missing keys show a generic message and leave the
                        // screen open with whatever was filled before the failure.
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                // Network or HTTP failures keep the screen open; nothing retries the lookup.
                showShortToast(R.string.err_msg); // 기타 문제가 발생한 경우
            }
        });
    }

    /**
     * 송장 저장하기
     */
    private void saveInvoice(String mainShipmentNumber, String shipmentNumber, String delivery, String gubun, String subDeliveryList, String dlvRcvQtySum) {
        RequestParams params = new RequestParams();
        params.put("mainmblnr", mainShipmentNumber);
        params.put("devitime", DateUtil.getCurrentTime14());
        // Unlike the lookup, the save also sends "devjid" from UserSession and "devmac" from
        // Constants.Mac.
        params.put("devjid", UserSession.getDevjid(this));
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        params.put("devos", "ANDROID");
        params.put("appversion", getCurrentVersionName());
        params.put("delivery", delivery);
        params.put("mblnr", shipmentNumber);
        params.put("gubun", gubun);
        // "subdeliverylist" carries the JSON array string built by the OK button, and
        // "dlvrcvqtysum" carries its summed rcv_qty.
        params.put("subdeliverylist", subDeliveryList);
        params.put("dlvrcvqtysum", dlvRcvQtySum);

        pd = new ProgressDialog(this);
        pd.setMessage("저장중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_INVOICE_Invoice, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject rs = new JSONObject(result).getJSONObject("rs");
                        Log.e(TAG, "result : " + rs.toString());
                        if (rs != null && Constants.Result_Status_Success.equals(rs.get("status"))) {
                            // On a successful save the signing screen starts, and this activity is
                            // not finished, so back returns here. The address extra key is
                            // "addresss" as written, and the receiver must use the same key.
                            Intent intent = new Intent(getApplicationContext(), InvoiceSignActivity.class);
                            intent.putExtra("main_shipment_number", mMainShipmentNumber);
                            intent.putExtra("shipment_number", mShipmentNumber);
                            intent.putExtra("delivery", mDelivery);
                            intent.putExtra("gubun", mGubun);
                            intent.putExtra("addresss", mAddress);
                            intent.putExtra("shop_name", mShopName);
                            intent.putExtra("mcm_code", mSubMcmCdArrayList);
                            startActivity(intent);
                        } else if (rs != null) {
                            String errmsg = rs.get("errmsg").toString();
                            // A server-side save error only shows the message, so the driver can
                            // adjust quantities and press OK again.
                            showShortToast(errmsg); // 서버로부터 리턴받은 에러 메세지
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
                showShortToast(R.string.err_msg); // 기타 문제가 발생한 경우
            }
        });
    }
}
