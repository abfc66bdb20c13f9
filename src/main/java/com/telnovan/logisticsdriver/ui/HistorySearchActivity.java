/*
 * Lets a driver or company user search past shipments by shipment number, by year-month, or by
 * both, and shows the matches in a list that pages in 30 rows at a time. onClick checks which
 * filters are chosen and calls doSearchDelivery. That method saves the filters in the ydrq and
 * ysdh fields, resets page_num to 1 and posts the first page. onLoadMoreRequested sends the saved
 * filters again with the next page number and appends what comes back. Both handlers turn the same
 * "rs" JSON shape into WuliuDeliveryBean rows; the inner adapter draws them and onItemClick opens
 * the detail screen for a tapped row.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.entity.WuliuDeliveryBean;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.baselibrary.utils.common.StringUtils;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorySearchActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    private EditText wlcx_et_ysdh;
    private RecyclerView wlcx_lv_delivery;

    /**
     * Rows of the first page. The first-page handler clears and refills this list, then passes it
     * to setNewData. Later pages are built in their own list and handed to the adapter with
     * addData, not added here.
     */
    private ArrayList<WuliuDeliveryBean> newsList;
    private HistorySearchAdapter searchAdapter;
    /**
     * A 1-based page index sent as "pagenum". Each new search resets it to 1. Each load-more
     * request raises it by one before sending, and lowers it again when that page is not loaded.
     */
    private int page_num = 1;
    private TextView wlcx_tv_date ;
    private CheckBox wlcx_chb_ysdh,wlcx_chb_ysrq ;
    private TextView  historysearch_tv_suosounum;
    /**
     * Filters of the last search, kept so later pages match the first. The date is yyyyMM and the
     * shipment number is the trimmed input; each one is empty when its checkbox was unchecked.
     */
    private String ydrq = "";
    private String ysdh = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_search);
        newsList = new ArrayList<>();
        initView();
    }

    /**
     * Binds the views and listeners. The header shows the driver's id and name. When the session
     * has a company code, it shows the company code and name instead, and the two label views are
     * relabelled to match.
     */
    private void initView(){
        // title
        TextView titleName = (TextView) findViewById(R.id.titlename);
        titleName.setText(R.string.menu_history);
        historysearch_tv_suosounum = (TextView) findViewById(R.id.historysearch_tv_suosounum);

        TextView historysearch_tv_driId = (TextView) findViewById(R.id.historysearch_driid);
        TextView historysearch_tv_driName = (TextView) findViewById(R.id.historysearch_driname);
        TextView historysearch_tv_driId_content = (TextView) findViewById(R.id.historysearch_tv_driid);
        TextView historysearch_tv_driName_content = (TextView) findViewById(R.id.historysearch_tv_driname);
        String carcocd = UserSession.getCarcocd(this);

        if(TextUtils.isEmpty(carcocd)){
            historysearch_tv_driId.setText(UserSession.getUserid(this));
            historysearch_tv_driName.setText(UserSession.getName(this));
        } else {
            historysearch_tv_driId_content.setText("회사 코드：");
            historysearch_tv_driName_content.setText("회사 이름：");
            historysearch_tv_driId.setText(UserSession.getCarcocd(this));
            historysearch_tv_driName.setText(UserSession.getCarconame(this));
        }

        wlcx_et_ysdh = (EditText) findViewById(R.id.wlcx_et_ysdh) ;
        wlcx_et_ysdh.setText("");
        wlcx_lv_delivery = (RecyclerView) findViewById(R.id.wlcx_lv_delivery);
        Button delivery_btn_search = (Button) findViewById(R.id.wlcx_btn_search);
        delivery_btn_search.setOnClickListener(this);
        wlcx_tv_date = (TextView) findViewById(R.id.wlcx_tv_date);
        // The date box starts at the current month in yyyy-MM form. The month arrows pass this
        // text to DateUtil, and the search strips its hyphen.
        wlcx_tv_date.setText(DateUtil.getFormatTime("yyyy-MM"));
        wlcx_tv_date.setOnClickListener(this);
        wlcx_chb_ysdh = (CheckBox) findViewById(R.id.wlcx_chb_ysdh);
        wlcx_chb_ysdh.setOnClickListener(this);
        wlcx_chb_ysrq = (CheckBox) findViewById(R.id.wlcx_chb_ysrq);
        wlcx_chb_ysrq.setOnClickListener(this);
        ImageButton wlcx_ib_date_pri = (ImageButton) findViewById(R.id.wlcx_ib_date_pri);
        wlcx_ib_date_pri.setOnClickListener(this);
        ImageButton wlcx_ib_date_next = (ImageButton) findViewById(R.id.wlcx_ib_date_next);
        wlcx_ib_date_next.setOnClickListener(this);

        searchAdapter = new HistorySearchAdapter(this);
        searchAdapter.setOnItemClickListener(this);
        // Load-more is tied to this RecyclerView and routes to onLoadMoreRequested in this
        // activity.
        searchAdapter.setOnLoadMoreListener(this, wlcx_lv_delivery);
        wlcx_lv_delivery.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        wlcx_lv_delivery.setLayoutManager(new LinearLayoutManager(this));
        wlcx_lv_delivery.setAdapter(searchAdapter);
        // Load-more starts switched off while the list is still empty.
        searchAdapter.setEnableLoadMore(false);
    }

    /**
     * All five clickable views come here. The keyboard is hidden first. The yyyy-MM text is read
     * once before the switch, so the arrow buttons and the search work from the same value.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;
        // hide the soft keyboard
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden only while the input method is active; the buttons work either way.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.getMessage());
        }

        final String nianyue = wlcx_tv_date.getText().toString().trim();

        switch (v.getId()){
            case R.id.wlcx_tv_date :
                // The picker opens on today's date, not on the month shown in the box. Only its
                // year and month are kept when confirmed.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(new Date(System.currentTimeMillis()));
                final DatePicker mDatePicker = new DatePicker(this);
                // init年月日
                mDatePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),null);
                AlertDialog mDateSelectDialog = new AlertDialog.Builder(this)
                        .setView(mDatePicker)
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // DatePicker months are 0-based, so 1 is added. Months below 10
                                // get a leading zero to keep the yyyy-MM form: picker index 2
                                // becomes 3, and the text ends in "-03".
                                int month = mDatePicker.getMonth() + 1;
                                if(month < 10){
                                    wlcx_tv_date.setText(String.format("%s-0%s",mDatePicker.getYear(),month));
                                } else {
                                    wlcx_tv_date.setText(String.format("%s-%s",mDatePicker.getYear(),month));
                                }
                            }
                        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                mDateSelectDialog.show();
                break;
            case R.id.wlcx_ib_date_pri :
                // Moves the shown month back one step through DateUtil. This only changes the box;
                // the list is not refreshed until the next search.
                wlcx_tv_date.setText(DateUtil.minusMonth(nianyue));
                break;
            case R.id.wlcx_ib_date_next :
                wlcx_tv_date.setText(DateUtil.plusMonth(nianyue));
                break;
            case R.id.wlcx_btn_search :
                // The checks run in order. A checked shipment-number box with blank input is
                // refused first, then having neither box checked. Either case shows a toast and
                // returns without a request.
                if(wlcx_chb_ysdh.isChecked() && TextUtils.isEmpty(wlcx_et_ysdh.getText().toString().trim())){
                    Toast.makeText(HistorySearchActivity.this, "Shipment 번호를 입력하여 검색 하세요！！", Toast.LENGTH_LONG).show();
                    return;
                }
                if(!wlcx_chb_ysdh.isChecked() && !wlcx_chb_ysrq.isChecked()){
                    Toast.makeText(HistorySearchActivity.this, "조회 조건을 선택 하세요！！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Each filter stays empty unless its box is checked. The request sends both fields
                // either way, with an empty string for an unused filter.
                String shipmentNo = "" ;
                String shipmentDate = "";
                if(wlcx_chb_ysdh.isChecked()){
                    shipmentNo = wlcx_et_ysdh.getText().toString().trim();
                }

                if(wlcx_chb_ysrq.isChecked()){
                    // Removing the hyphen sends the month as yyyyMM, six digits with no separator.
                    shipmentDate = nianyue.replace("-","");
                }
                doSearchDelivery(shipmentDate,shipmentNo);
                break;
        }

    }

    /**
     * Starts a fresh search. The filters are saved before the online check, so even an offline
     * attempt replaces the filters that later pages will use. When online, page 1 is posted behind
     * a progress dialog that cannot be cancelled. Every success-path outcome rewrites the count
     * label and the list.
     */
    private void doSearchDelivery(String ydrq,String ysdh){
        page_num = 1;
        this.ydrq = ydrq;
        this.ysdh = ysdh;
        /**
         * 检查网络连接
         */
        if(!CommonHttpUtil.isOnline(BaseApplication.applicationContext)){
            Toast.makeText(BaseApplication.applicationContext, "네트워크 연결 싱테을 확인 하세요！！", Toast.LENGTH_LONG).show() ;
        } else {
            // Besides the common params, the request carries the two filters, a page size of 30,
            // page 1, and the session's driver id, device id and company code. onLoadMoreRequested
            // sends the same fields.
            RequestParams params = new RequestParams();
            setCommonParams(params);
            params.put("deliverydate",ydrq);
            params.put("mblnr",ysdh);
            params.put("pagesize",30);
            params.put("pagenum",1);
            params.put("driid",UserSession.getUserid(this));
            params.put("devjid",UserSession.getDevjid(this));
            params.put("carcocd",UserSession.getCarcocd(this));
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("조회 중...");
            progressDialog.show();
            CommonHttpUtil.post(this, Constants.URL_WLCX_DELIVERY, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The dialog is dismissed before any parsing, so every outcome below, a JSON
                    // error included, clears it.
                    progressDialog.dismiss();
                    // The body is decoded with the platform's default charset.
                    String content = new String(bytes);
                    JSONObject jsonObj;
                    try {
                        // All fields are read from the nested "rs" object. A missing "status"
                        // defaults to "error", so it takes the error branch.
                        jsonObj = new JSONObject(content).optJSONObject("rs");
                        //status: "error" or 'success'
                        if (TextUtils.equals(Constants.Result_Status_Success, jsonObj.optString("status",  "error"))) {
                            JSONArray userArray = jsonObj.optJSONArray("dataList");
                            // A success status with an empty or missing dataList empties the list
                            // and shows 0, as an error status does.
                            if (userArray!= null && userArray.length() > 0) {
                                JSONObject userJSON;
                                // The list is cleared only once a non-empty page has arrived, so
                                // the old rows are replaced all at once rather than merged.
                                newsList.clear();
                                for (int j = 0; j < userArray.length(); j++) {
                                    WuliuDeliveryBean deliveryBean = new WuliuDeliveryBean();
                                    userJSON = userArray.optJSONObject(j);
                                    deliveryBean.setBEGDATE(userJSON.optString("BEGDATE"));
                                    deliveryBean.setENDDATE(userJSON.optString("ENDDATE"));
                                    deliveryBean.setCARNO(userJSON.optString("CARNO"));
                                    deliveryBean.setDELIVERY(userJSON.optString("DELIVERY",""));
                                    deliveryBean.setDRINAME(userJSON.optString("DRINAME",""));
                                    deliveryBean.setLTS_STATUS(userJSON.optString("LTS_STATUS"));
                                    deliveryBean.setMBLNR(userJSON.optString("MBLNR"));
                                    deliveryBean.setROWNUM_(userJSON.optString("ROWNUM_"));
                                    newsList.add(deliveryBean);
                                }
                                // The count shown is the server's "recordcount" total, which can
                                // be larger than the 30 rows on this page. If the field is
                                // missing, the label shows an empty number.
                                String recordcount = jsonObj.optString("recordcount","");
                                historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                                historysearch_tv_suosounum.setText(String.format("조회결과 %s 건",recordcount));
                                searchAdapter.setNewData(newsList);
                            } else {
                                historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                                historysearch_tv_suosounum.setText(String.format("조회결과 %s 건","0"));
                                newsList.clear();
                                searchAdapter.setNewData(newsList);
                                // Marks paging as finished, so scrolling to the end of this empty
                                // result asks for no further page.
                                searchAdapter.loadMoreEnd();
                            }
                        } else {
                            // Shows the server's "errmsg" if present, otherwise a fixed no-result
                            // text. Then it resets the count and list the same way an empty
                            // success does.
                            String error = jsonObj.optString("errmsg",  "조회결과 없음！");
                            Toast.makeText(HistorySearchActivity.this, error, Toast.LENGTH_SHORT).show();
                            historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                            historysearch_tv_suosounum.setText(String.format("조회결과 %s 건","0"));
                            newsList.clear();
                            searchAdapter.setNewData(newsList);
                            searchAdapter.loadMoreEnd();

                        }
                    } catch (JSONException e) {
                        // Malformed JSON is handled like an empty result: a toast, a count of 0,
                        // an emptied list and paging ended.
                        e.printStackTrace();
                        Toast.makeText(HistorySearchActivity.this, "데이터 에러！！", Toast.LENGTH_SHORT).show();
                        historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                        historysearch_tv_suosounum.setText(String.format("조회결과 %s 건","0"));
                        newsList.clear();
                        searchAdapter.setNewData(newsList);
                        searchAdapter.loadMoreEnd();

                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // A network failure only closes the dialog and shows a toast. The rows and
                    // count from the previous search stay on screen, though the filters have
                    // already been replaced.
                    progressDialog.dismiss();
                    Toast.makeText(BaseApplication.applicationContext, "Connect 에러！！", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * List 아이템 click
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the rows built in the two response handlers. It is passed as a
        // Parcelable under the key "bean", so WuliuDeliveryBean must stay Parcelable.
        WuliuDeliveryBean deliveryBean = (WuliuDeliveryBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", deliveryBean);
        Intent intent = new Intent();
        intent.setClass(this, HistoryDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 더보기 orderList
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the online check; a page that is not loaded (offline, or a failed
        // request) takes the number back, so the retry asks for the same page.
        page_num++;
        /**
         * 检查网络连接
         */
        if(!CommonHttpUtil.isOnline(BaseApplication.applicationContext)){
            Toast.makeText(BaseApplication.applicationContext, "네트워크 연결 싱테을 확인 하세요！！",Toast.LENGTH_LONG).show() ;
            page_num--;
            searchAdapter.loadMoreFail();
        } else {
            // Same request as the first page, but with the current page_num and the saved filters.
            // For example, the first load-more after a search sends pagenum 2 with that search's
            // date and shipment number.
            RequestParams params = new RequestParams();
            setCommonParams(params);
            params.put("deliverydate",ydrq);
            params.put("mblnr",ysdh);
            params.put("pagesize",30);
            params.put("pagenum",page_num);
            params.put("driid",UserSession.getUserid(this));
            params.put("devjid",UserSession.getDevjid(this));
            params.put("carcocd",UserSession.getCarcocd(this));
            CommonHttpUtil.post(this, Constants.URL_WLCX_DELIVERY, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String content = new String(bytes);
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(content).optJSONObject("rs");
                        //status: "error" or 'success'
                        if (TextUtils.equals(Constants.Result_Status_Success, jsonObj.optString("status",  "error"))) {
                            JSONArray userArray = jsonObj.optJSONArray("dataList");
                            if (userArray!= null && userArray.length() > 0) {
                                JSONObject userJSON;
                                // Rows go into a fresh list and are appended with addData, so the
                                // rows already shown stay in place.
                                ArrayList<WuliuDeliveryBean> list =new ArrayList<>();
                                for (int j = 0; j < userArray.length(); j++) {
                                    WuliuDeliveryBean deliveryBean = new WuliuDeliveryBean();
                                    userJSON = userArray.optJSONObject(j);
                                    deliveryBean.setBEGDATE(userJSON.optString("BEGDATE"));
                                    deliveryBean.setENDDATE(userJSON.optString("ENDDATE"));
                                    deliveryBean.setCARNO(userJSON.optString("CARNO"));
                                    deliveryBean.setDELIVERY(userJSON.optString("DELIVERY",""));
                                    deliveryBean.setDRINAME(userJSON.optString("DRINAME",""));
                                    deliveryBean.setLTS_STATUS(userJSON.optString("LTS_STATUS"));
                                    deliveryBean.setMBLNR(userJSON.optString("MBLNR"));
                                    deliveryBean.setROWNUM_(userJSON.optString("ROWNUM_"));
                                    list.add(deliveryBean);
                                }
                                searchAdapter.addData(list);
                                // loadMoreComplete re-arms paging, so reaching the end of the list
                                // again requests the next page.
                                searchAdapter.loadMoreComplete();
                            } else {
                                // An empty page ends paging. page_num is not lowered here, because
                                // the page was answered.
                                searchAdapter.loadMoreEnd();
                            }
                        } else {
                            // An error status also ends paging instead of offering a retry, unlike
                            // the parse and network failures handled below.
                            String error = jsonObj.optString("errmsg",  "조회 결과 없음！");
                            Toast.makeText(HistorySearchActivity.this, error, Toast.LENGTH_SHORT).show();
                            searchAdapter.loadMoreEnd();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HistorySearchActivity.this, "데이터 에러！！", Toast.LENGTH_SHORT).show();
                        // Parse and network failures call loadMoreFail, which keeps paging open
                        // for a retry of the same page.
                        page_num--;
                        searchAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Later pages show no progress dialog, so this toast is the only sign that the
                    // request failed.
                    Toast.makeText(BaseApplication.applicationContext, "Connect 에러！！", Toast.LENGTH_SHORT).show();
                    page_num--;
                    searchAdapter.loadMoreFail();
                }
            });
        }
    }

    /**
     * Draws each WuliuDeliveryBean into the item_lv_wldelivery layout, one label-plus-value text
     * per field. Its data is set only through the activity's setNewData and addData calls.
     */
    private class HistorySearchAdapter extends BaseQuickAdapter<WuliuDeliveryBean, BaseViewHolder> {

        private Context context;
        HistorySearchAdapter(Context context) {
            super(R.layout.item_lv_wldelivery) ;
            this.context = context ;
        }

        public HistorySearchAdapter() {
            super(R.layout.item_lv_wldelivery);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, WuliuDeliveryBean item) {
            // 运单号
            if (item != null) {
                // Each text field is trimmed to empty first. An empty value, or the literal text
                // "null" that can arrive from the JSON, shows the bare label; anything else shows
                // the label followed by the value.
                String MBLNR = StringUtils.trimToEmpty(item.getMBLNR());
                if(MBLNR.length() >= 1 && !TextUtils.equals("null",MBLNR)){
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_yundan)).setText(String.valueOf("Shipmen 번호："+ MBLNR));
                } else {
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_yundan)).setText("Shipmen 번호：");
                }


                String CARNO = StringUtils.trimToEmpty(item.getCARNO());
                if(CARNO.length() >= 1 && !TextUtils.equals("null",CARNO)){
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_chepai)).setText(String.valueOf("차량번호："+ CARNO));
                } else {
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_chepai)).setText("차량번호：");
                }

                String DRINAME = StringUtils.trimToEmpty(item.getDRINAME());
                if(DRINAME.length() >= 1 && !TextUtils.equals("null",DRINAME)){
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_driname)).setText(String.valueOf("기사 이름："+ DRINAME));
                } else {
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_driname)).setText("기사 이름：");
                }

                String BEGDATE = StringUtils.trimToEmpty(item.getBEGDATE());
                // Values of 8 characters or more are shown, cut to their first 8; shorter ones show
                // the bare label.
                if(BEGDATE.length() >= 8){
                    // For example, a 14-character value keeps only characters 0 to 7, while a
                    // 7-character value falls to the else branch and shows no date.
                    BEGDATE = BEGDATE.substring(0,8);
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_startdate)).setText(String.valueOf("시작일자："+ BEGDATE));
                } else {
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_startdate)).setText("시작일자：");
                }

                String ENDDATE = StringUtils.trimToEmpty(item.getENDDATE());
                if(ENDDATE.length() >= 8){
                    ENDDATE = ENDDATE.substring(0,8);
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_enddate)).setText(String.valueOf("종료일자："+ ENDDATE));
                } else {
                    ((TextView)viewHolder.getView(R.id.lvitem_delivery_enddate)).setText("종료일자：");
                }

                // Status has no empty check. The trimmed code is turned into display text by
                // Constants.getMblnrStatus, and the result is shown as given.
                String LTS_STATUS = StringUtils.trimToEmpty(item.getLTS_STATUS());
                ((TextView)viewHolder.getView(R.id.lvitem_delivery_status)).setText(String.valueOf("운송상태："+ Constants.getMblnrStatus(LTS_STATUS)));
            }
        }
    }
}
