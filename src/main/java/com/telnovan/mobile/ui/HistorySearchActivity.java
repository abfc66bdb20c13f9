/*
 * Shows the signed-in driver's or company's delivery history and lets the user search it by
 * transport date (month), by waybill number, or by both. Clicks on the search button, the month
 * arrows and the month label all go through onClick, which validates the chosen criteria and calls
 * doSearchDelivery for page 1. doSearchDelivery stores the filter and the page number in fields,
 * and onLoadMoreRequested reads them to fetch later pages of the same query. Both requests post to
 * the same endpoint and parse the same JSON shape into WuliuDeliveryBean rows, which the inner
 * adapter renders and onItemClick opens in HistoryDetailActivity.
 */
package com.telnovan.mobile.ui;

import android.annotation.SuppressLint;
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
import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.base.BaseApplication;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.entity.WuliuDeliveryBean;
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

/**
 *
 * Description:
 * 行程查询列表
 */
public class HistorySearchActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView wlcx_lv_delivery;
    private HistorySearchAdapter searchAdapter;
    private TextView wlcx_tv_date;
    private CheckBox wlcx_chb_ysrq, wlcx_chb_ysdh;
    private EditText wlcx_et_ysdh;
    private TextView historysearch_tv_suosounum;

    /**
     * Filter values of the last search that got past validation: ydrq is the yyyyMM month or
     * empty, ysdh is the waybill number or empty. Paged requests resend these rather than reading
     * the widgets, so editing the inputs does not change later pages until the next search.
     */
    private String ydrq = "";
    private String ysdh = "";
    /**
     * Page most recently requested; doSearchDelivery resets it to 1 and each load-more request
     * adds 1 before sending it, and takes the 1 back when that page fails, so a retry asks for it
     * again.
     */
    private int page_num = 1; //当前为第一页


    /**
     * The list the adapter shows: cleared and refilled with page 1 on every new search, then
     * handed to the adapter, which appends the later pages to it.
     */
    private ArrayList<WuliuDeliveryBean> newsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_search);
        initView();
    }

    /**
     * Binds the views, fills the header from UserSession and wires every clickable control to this
     * activity's onClick.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        TextView titlename = findViewById(R.id.titlename);
        titlename.setText(R.string.menu_history);

        historysearch_tv_suosounum = findViewById(R.id.historysearch_tv_suosounum);

        final TextView historysearch_driid = findViewById(R.id.historysearch_driid);

        final TextView historysearch_tv_driid = findViewById(R.id.historysearch_tv_driid);

        final TextView historysearch_driname = findViewById(R.id.historysearch_driname);

        final TextView historysearch_tv_driname = findViewById(R.id.historysearch_tv_driname);

        //此处区分是否子公司
        if (TextUtils.isEmpty(UserSession.getCarcocd(this))) {
            // With no company code in the session, the header shows the user's own id and name
            // under the layout's default labels.
            historysearch_driid.setText(UserSession.getUserid(this));
            historysearch_driname.setText(UserSession.getName(this));
        } else {
            // With a company code present, the two labels are changed to company code and company
            // name, and the values come from the company fields of the session.
            historysearch_tv_driid.setText("公司代码：");
            historysearch_tv_driname.setText("公司名称：");
            historysearch_driid.setText(UserSession.getCarcocd(this));
            historysearch_driname.setText(UserSession.getCarconame(this));
        }

        wlcx_et_ysdh = findViewById(R.id.wlcx_et_ysdh);
        wlcx_et_ysdh.setText("");

        wlcx_lv_delivery = findViewById(R.id.wlcx_lv_delivery);

        Button wlcx_btn_search = findViewById(R.id.wlcx_btn_search);
        wlcx_btn_search.setOnClickListener(this);

        wlcx_tv_date = findViewById(R.id.wlcx_tv_date);
        // The month label starts at the current month as yyyy-MM; the arrow buttons and the search
        // both depend on that text format.
        wlcx_tv_date.setText(DateUtil.getFormatTime("yyyy-MM"));
        wlcx_tv_date.setOnClickListener(this);

        wlcx_chb_ysdh = findViewById(R.id.wlcx_chb_ysdh);
        wlcx_chb_ysdh.setOnClickListener(this);

        wlcx_chb_ysrq = findViewById(R.id.wlcx_chb_ysrq);
        wlcx_chb_ysrq.setOnClickListener(this);

        ImageButton wlcx_ib_date_pri = findViewById(R.id.wlcx_ib_date_pri);
        wlcx_ib_date_pri.setOnClickListener(this);
        ImageButton wlcx_ib_date_next = findViewById(R.id.wlcx_ib_date_next);
        wlcx_ib_date_next.setOnClickListener(this);

        searchAdapter = new HistorySearchAdapter(this);

        searchAdapter.setOnItemClickListener(this);

        //上拉加载更多。
        searchAdapter.setOnLoadMoreListener(this, wlcx_lv_delivery);

        wlcx_lv_delivery.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        wlcx_lv_delivery.setLayoutManager(new LinearLayoutManager(this));
        wlcx_lv_delivery.setAdapter(searchAdapter);
        // Load-more starts disabled, so the adapter does not call onLoadMoreRequested until it is
        // enabled.
        searchAdapter.setEnableLoadMore(false);
    }

    /**
     * Single click handler for the search button, both month arrows and the month label; it
     * branches on the view id.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }
        // Hides the soft keyboard, when an input method is active, before handling the click;
        // any exception from the input method service is only logged.
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.getMessage());
        }

        // The month text is read once because the search, arrow and picker branches all use it.
        String datestr = wlcx_tv_date.getText().toString().trim();
        switch (v.getId()) {
            case R.id.wlcx_btn_search:
                // A waybill search needs non-empty text, and at least one of the two criteria must
                // be ticked; otherwise a toast is shown and nothing is sent.
                if (wlcx_chb_ysdh.isChecked() && TextUtils.isEmpty(wlcx_et_ysdh.getText().toString().trim())) {
                    Toast.makeText(this, "请输入要查询的运输单号！！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!wlcx_chb_ysdh.isChecked() && !wlcx_chb_ysrq.isChecked()) {
                    Toast.makeText(this, "请选择一个查询条件！！", Toast.LENGTH_LONG).show();
                    return;
                }
                // These locals shadow the fields of the same name; a criterion that is not ticked
                // is sent as an empty string.
                String ysdh = "";
                String ysrq = "";
                if (wlcx_chb_ysdh.isChecked()) {
                    ysdh = wlcx_et_ysdh.getText().toString().trim();
                }
                if (wlcx_chb_ysrq.isChecked()) {
                    // The request wants the month without the dash, so text in the form yyyy-MM
                    // becomes yyyyMM.
                    ysrq = datestr.replace("-", "");
                }
                doSearchDelivery(ysrq, ysdh);
                break;
            case R.id.wlcx_ib_date_pri:
                // DateUtil works on the current yyyy-MM text and returns the month before (here)
                // or after (next case) in the same format.
                wlcx_tv_date.setText(DateUtil.minusMonth(datestr));
                break;
            case R.id.wlcx_ib_date_next:
                wlcx_tv_date.setText(DateUtil.plusMonth(datestr));
                break;
            case R.id.wlcx_tv_date:
                // The picker always opens on today's date, not on the month currently shown in the
                // label.
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                Date date = new Date(System.currentTimeMillis());
                calendar.setTime(date);
                final DatePicker mDatePicker = new DatePicker(this);
                mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this)
                        .setView(mDatePicker)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // DatePicker months are zero-based, so 1 is added; single-digit
                                // months are zero-padded, e.g. index 2 gives 3 and is shown as
                                // yyyy-03.
                                int monthOfYear = mDatePicker.getMonth() + 1;
                                if (monthOfYear < 10) {
                                    wlcx_tv_date.setText(String.format("%s-0%s", mDatePicker.getYear(), monthOfYear));
                                } else {
                                    wlcx_tv_date.setText(String.format("%s-%s", mDatePicker.getYear(), monthOfYear));
                                }

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a new search for page 1 of 30 rows and replaces the list with the result.
     */
    private void doSearchDelivery(String ysrq, String ysdh) {
        // The page and the filter are stored before the online check, so later load-more requests
        // use this filter even when this request is not sent.
        page_num = 1;
        ydrq = ysrq;
        this.ysdh = ysdh;
        if (!CommonHttpUtil.isOnline(BaseApplication.applicationContext)) {
            Toast.makeText(BaseApplication.applicationContext, "请检查网络连接！！", Toast.LENGTH_LONG).show();
            return;
        }

        RequestParams params = new RequestParams();
        setCommonParams(params);
        params.put("deliverydate", ysrq);
        params.put("mblnr", ysdh);
        params.put("pagesize", 30);
        params.put("pagenum", 1);
        params.put("driid", UserSession.getUserid(this));
        params.put("devjid", UserSession.getDevjid(this));
        params.put("carcocd", UserSession.getCarcocd(this));
        // The dialog cannot be cancelled by the user and is dismissed in both the success and the
        // failure callback.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("正在查询...");
        pd.show();

        CommonHttpUtil.post(this, Url.URL_WLCX_DELIVERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                String str = new String(responseBody);
                try {
                    // The body is expected to hold an "rs" object with "status", "dataList",
                    // "recordcount" and, on errors, "errmsg".
                    JSONObject jObject = new JSONObject(str).optJSONObject("rs");
                    // A missing status defaults to "error", so only an explicit "success" reaches
                    // the data branch.
                    if (TextUtils.equals("success", jObject.optString("status", "error"))) {
                        //s返回状态正常
                        JSONArray jsa = jObject.optJSONArray("dataList");
                        // When the status is success but dataList is missing or empty, the list is
                        // emptied and the count shows 0, as for a non-success status.
                        if (jsa != null && jsa.length() > 0) {
                            // The list is emptied and then rebuilt from the
                            // response.
                            newsList.clear();
                            for (int i = 0; i < jsa.length(); i++) {
                                WuliuDeliveryBean wdb = new WuliuDeliveryBean();
                                JSONObject smObj = jsa.optJSONObject(i);
                                wdb.setBEGDATE(smObj.optString("BEGDATE"));
                                wdb.setENDDATE(smObj.optString("ENDDATE"));
                                wdb.setCARNO(smObj.optString("CARNO"));
                                wdb.setDELIVERY(smObj.optString("DELIVERY", ""));
                                wdb.setDRINAME(smObj.optString("DRINAME", ""));
                                wdb.setLTS_STATUS(smObj.optString("LTS_STATUS"));
                                wdb.setMBLNR(smObj.optString("MBLNR"));
                                wdb.setROWNUM_(smObj.optString("ROWNUM_"));

                                newsList.add(wdb);
                            }
                            // The count text uses the server's recordcount (the total for the
                            // query), not the number of rows on this page.
                            String recordcount = jObject.optString("recordcount", "");
                            historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                            historysearch_tv_suosounum.setText(String.format("搜索结果为 %s 条", recordcount));
                            searchAdapter.setNewData(newsList);
                        } else {
                            historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                            historysearch_tv_suosounum.setText(String.format("搜索结果为 %s 条", "0"));
                            newsList.clear();
                            searchAdapter.setNewData(newsList);
                            searchAdapter.loadMoreEnd();
                        }
                    } else {
                        // A non-success status shows the server's errmsg or a default message,
                        // sets the count to 0, empties the list and marks load-more as ended.
                        Toast.makeText(HistorySearchActivity.this, jObject.optString("errmsg", "没有数据！"), Toast.LENGTH_SHORT).show();
                        historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                        historysearch_tv_suosounum.setText(String.format("搜索结果为 %s 条", "0"));
                        newsList.clear();
                        searchAdapter.setNewData(newsList);
                        searchAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    // A body that does not parse as JSON gets the same empty-result handling as a
                    // non-success status.
                    e.printStackTrace();
                    Toast.makeText(HistorySearchActivity.this, "数据错误！！", Toast.LENGTH_SHORT).show();
                    historysearch_tv_suosounum.setVisibility(View.VISIBLE);
                    historysearch_tv_suosounum.setText(String.format("搜索结果为 %s 条", "0"));
                    newsList.clear();
                    searchAdapter.setNewData(newsList);
                    searchAdapter.loadMoreEnd();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport failure only the dialog is closed and a toast is shown; the list
                // already shown stays.
                pd.dismiss();
                Toast.makeText(BaseApplication.applicationContext, "连接错误！！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the tapped row to HistoryDetailActivity as a Parcelable extra under the key "bean",
     * so WuliuDeliveryBean must implement Parcelable.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WuliuDeliveryBean bean = (WuliuDeliveryBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        Intent intent = new Intent();
        intent.setClass(this, HistoryDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Renders one delivery row per item using the item_lv_wldelivery layout.
     */
    private class HistorySearchAdapter extends BaseQuickAdapter<WuliuDeliveryBean, BaseViewHolder> {
        private Context context;

        HistorySearchAdapter(Context context) {
            super(R.layout.item_lv_wldelivery);
            this.context = context;
        }

        /**
         * This constructor leaves context null.
         */
        public HistorySearchAdapter() {
            super(R.layout.item_lv_wldelivery);
        }

        /**
         * Each field shows only its label when the value is blank or the literal text "null";
         * org.json's optString returns "null" for JSON null values, so both cases show as empty.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder viewHolder, final WuliuDeliveryBean item) {

            String status, chepai, driname, mblnr, rq1, rq2;
            if(item!=null){

                mblnr = StringUtils.trimToEmpty(item.getMBLNR());

                if(mblnr.length()<1||TextUtils.equals("null",mblnr)){
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_yundan)).setText("运单编号：");
                }else{
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_yundan)).setText(String.valueOf("运单编号：" + mblnr));
                }

                chepai = StringUtils.trimToEmpty(item.getCARNO());

                if(chepai.length()<1||TextUtils.equals("null",chepai)){
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_chepai)).setText("车牌号码：");
                }else{
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_chepai)).setText(String.valueOf("车牌号码：" + chepai));
                }

                driname = StringUtils.trimToEmpty(item.getDRINAME());

                if(driname.length()<1||TextUtils.equals("null",driname)){
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_driname)).setText("司机姓名：");
                }else{
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_driname)).setText(String.valueOf("司机姓名：" + driname));
                }

                rq1 = StringUtils.trimToEmpty(item.getBEGDATE());
                // Only dates longer than eight characters show their first eight characters; a
                // value of eight characters or fewer shows the label alone.
                if (rq1.length() > 8) {
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_startdate)).setText(String.valueOf("开始时间：" + rq1.substring(0, 8)));
                } else {
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_startdate)).setText("开始时间：");
                }

                rq2 = StringUtils.trimToEmpty(item.getENDDATE());
                if (rq2.length() > 8) {
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_enddate)).setText(String.valueOf("结束时间：" + rq2.substring(0, 8)));
                } else {
                    ((TextView) viewHolder.getView(R.id.lvitem_delivery_enddate)).setText("结束时间：");
                }

                // The raw status code is turned into display text by Url.getMblnrStatus before
                // being shown.
                status = StringUtils.trimToEmpty(item.getLTS_STATUS());

                ((TextView) viewHolder.getView(R.id.lvitem_delivery_status)).setText(String.valueOf("运输状态：" + Url.getMblnrStatus(status)));
            }
        }

    }

    /**
     * Fetches the next page of the stored query and appends it to the list without touching the
     * result count.
     */
    @Override
    public void onLoadMoreRequested() {
        // For example, after a search and two load-more calls, this request sends pagenum 3 with
        // the same deliverydate and mblnr.
        page_num += 1;
        if (!CommonHttpUtil.isOnline(BaseApplication.applicationContext)) {
            Toast.makeText(BaseApplication.applicationContext, "请检查网络连接！！", Toast.LENGTH_LONG).show();
            page_num -= 1;
            searchAdapter.loadMoreFail();
            return;
        }

        RequestParams params = new RequestParams();
        setCommonParams(params);
        params.put("deliverydate", ydrq);
        params.put("mblnr", ysdh);
        params.put("pagesize", 30);
        params.put("pagenum", page_num);
        params.put("driid", UserSession.getUserid(this));
        params.put("devjid", UserSession.getDevjid(this));
        params.put("carcocd", UserSession.getCarcocd(this));

        CommonHttpUtil.post(this, Url.URL_WLCX_DELIVERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                try {
                    JSONObject jObject = new JSONObject(str).optJSONObject("rs");
                    if (TextUtils.equals("success", jObject.optString("status", "error"))) {
                        //s返回状态正常
                        JSONArray jsa = jObject.optJSONArray("dataList");
                        if (jsa != null && jsa.length() > 0) {
                            // A new list is built for this page so the rows already shown are kept
                            // and the new ones are appended after them.
                            ArrayList<WuliuDeliveryBean> moreNewList = new ArrayList<>();
                            for (int i = 0; i < jsa.length(); i++) {
                                WuliuDeliveryBean wdb = new WuliuDeliveryBean();
                                JSONObject smObj = jsa.optJSONObject(i);
                                wdb.setBEGDATE(smObj.optString("BEGDATE"));
                                wdb.setENDDATE(smObj.optString("ENDDATE"));
                                wdb.setCARNO(smObj.optString("CARNO"));
                                wdb.setDELIVERY(smObj.optString("DELIVERY", ""));
                                wdb.setDRINAME(smObj.optString("DRINAME", ""));
                                wdb.setLTS_STATUS(smObj.optString("LTS_STATUS"));
                                wdb.setMBLNR(smObj.optString("MBLNR"));
                                wdb.setROWNUM_(smObj.optString("ROWNUM_"));
                                moreNewList.add(wdb);
                            }
                            searchAdapter.addData(moreNewList);
                            // loadMoreComplete lets the adapter request another page; loadMoreEnd
                            // in the branches below stops further requests once a page comes back
                            // empty or with a non-success status.
                            searchAdapter.loadMoreComplete();
                        } else {
                            searchAdapter.loadMoreEnd();
                        }
                    } else {
                        Toast.makeText(HistorySearchActivity.this, jObject.optString("errmsg", "没有数据！"), Toast.LENGTH_SHORT).show();
                        searchAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistorySearchActivity.this, "数据错误！！", Toast.LENGTH_SHORT).show();
                    // Parse and network failures call loadMoreFail instead of loadMoreEnd, so the
                    // user can retry the same page.
                    page_num -= 1;
                    searchAdapter.loadMoreFail();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(BaseApplication.applicationContext, "连接错误！！", Toast.LENGTH_SHORT).show();
                page_num -= 1;
                searchAdapter.loadMoreFail();
            }
        });
    }
}
