/*
 * Shows the tracking history of a waybill chosen from those stored on the device. On start it
 * fills a spinner from SdLtsMblnrDao, and choosing an entry posts that number to the trajectory
 * query. A successful reply fills a summary text, the location list held by TrajectorysListAdapter
 * and the ImgArraysStr buffer that the picture button reads. The info panel is shown after a
 * successful reply and hidden when the server returns an error.
 */
package com.telnovan.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnovan.mobile.R;
import com.telnovan.mobile.adpter.TrajectorysListAdapter;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.dao.SdLtsMblnrDao;
import com.telnovan.mobile.db.entity.LtsMblnrLoc;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrajectoryActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_mblnr_info;
    Spinner sp_traj_mblnr;

    private ListView lv_trajectorys;
    private LinearLayout ll_traj_info;

    /**
     * Set only when a user id is stored; otherwise it stays null.
     */
    SdLtsMblnrDao sdLtsMblnrDao;

    ProgressDialog pd;

    TrajectorysListAdapter trajectorysListAdapter;
    /**
     * Holds the JSON text of the last reply's img array. It is null before any query, reset at the
     * start of each query, and left empty when the reply has no images.
     */
    StringBuffer ImgArraysStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        initView();
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.titlename);
        sp_traj_mblnr = (Spinner) findViewById(R.id.sp_traj_mblnr);
        tv_mblnr_info = (TextView) findViewById(R.id.tv_mblnr_info);
        ll_traj_info = (LinearLayout) findViewById(R.id.ll_traj_info);

        tv_title.setText(R.string.menu_trajectory);

        lv_trajectorys = (ListView) findViewById(R.id.lv_trajectorys);

        // The adapter starts with an empty list that displayResult later refills.
        trajectorysListAdapter = new TrajectorysListAdapter(this, new ArrayList<LtsMblnrLoc>());

        lv_trajectorys.setAdapter(trajectorysListAdapter);

        initMalnrSpinner();

    }

    /**
     * 用户已登录时，读取本地运单并填充运单下拉框
     */
    private void initMalnrSpinner() {
        // Without a stored user id the spinner stays empty and the screen stays open; with one but
        // no local waybills, the screen closes below.
        if (UserSession.getUserid(this) == null || "".equals(UserSession.getUserid(this))) {
            return;
        }
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        List<SdLtsMblnr> list = sdLtsMblnrDao.queryAllBeans(null);

        if (list != null && list.size() > 0) {

            // Spinner entries keep the order returned by queryAllBeans.
            String[] mblnrs = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mblnrs[i] = list.get(i).getMblnr();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, mblnrs);
            adapter.setDropDownViewResource(R.layout.drop_down_item);
            sp_traj_mblnr.setAdapter(adapter);
            // Android reports the spinner's initial selection once it is laid out, so the first
            // waybill is usually queried without a tap; each later change queries again.
            sp_traj_mblnr.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {

                    String mblnr = (String) parent.getSelectedItem();
                    searchTrajList(mblnr);
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            showShortToast("您目前没有正在运输的运单！");
            finish();
        }
    }

    public void OnClickMenu(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                Intent in = new Intent(this, BarCodeScannerActivity.class);
                // Opens the scanner with request code 1.
                startActivityForResult(in, 1);
                break;
            case R.id.btn_view_img:

                // TextUtils.isEmpty takes the StringBuffer directly; it is null before any query
                // and empty when the last reply had no img array.
                if (!TextUtils.isEmpty(ImgArraysStr)) {
                    Bundle bundle = new Bundle();
                    // The image JSON is passed as text under the "imgarrays" key for
                    // ViewPicturesActivity.
                    bundle.putString("imgarrays", ImgArraysStr.toString());
                    startActivity(ViewPicturesActivity.class, bundle, -1);
                } else {
                    showShortToast("该运单没有照片");
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 查询历史轨迹列表
     */
    private void searchTrajList(String Ltsmblnr) {
        // Reset before validation, so even a rejected number clears photos from an earlier query.
        ImgArraysStr = new StringBuffer();
        if (Ltsmblnr == null || "".equals(Ltsmblnr)) {
            showShortToast("请输入或扫描运单号码");
            return;
        } else if (Ltsmblnr.length() != 10) {
            showShortToast("运单号码必须为10位");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        params.put("mblnr", Ltsmblnr);
        setCommonParams(params);
        // Adds the shared fields and the GIS fields from BaseActivity after user, device and
        // waybill.
        setGisParams(params);
        // 显示加载框
        pd = new ProgressDialog(this);
        pd.setMessage("正在查询..");
        pd.setCancelable(false);
        pd.show();
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Query_Traj, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss(); // 消除加载框
                // Only a 200 reply is handled; any other status only closes the dialog.
                if (statusCode == 200) {
                    // 获取响应的数据
                    String data = new String(responseBody);
                    JSONObject rsjson = null;
                    try {
                        rsjson = new JSONObject(data).getJSONObject("rs");

                        if (rsjson != null && "success".equals(rsjson.get("status"))) {
                            JSONObject entity = rsjson.getJSONObject("entity");
                            displayResult(entity);

                            // The panel is shown only after displayResult has filled the text and
                            // the list.
                            ll_traj_info.setVisibility(View.VISIBLE);
                        } else if (rsjson != null) {

                            // get throws if errmsg is absent; the catch only logs it, so the panel
                            // keeps its earlier visibility.
                            String errMsg = rsjson.get("errmsg").toString();
                            showShortToast(errMsg);
                            ll_traj_info.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss(); // 消除加载框
                showShortToast(R.string.err_msg);

            }
        })) {
            pd.dismiss();
        }
    }

    /**
     * "detail" is required: if it is missing, JSONException is thrown before anything changes, so
     * the previous result stays on screen. "loc" and "img" are optional.
     */
    private void displayResult(JSONObject entity) {
        JSONObject detail;
        try {
            detail = entity.getJSONObject("detail");
            JSONArray locarr = entity.optJSONArray("loc");
            JSONArray imgarr = entity.optJSONArray("img");
            if (imgarr != null) {
                // toString writes the array as JSON text, for example ["a","b"].
                ImgArraysStr.append(imgarr.toString());
            }
            StringBuffer sb = new StringBuffer();
            String driname = detail.optString("driname");
            String dritel = detail.optString("dritel");
            String carno = detail.optString("carno");
            String ltsStatus = detail.optString("ltsStatus");
            String enddate = detail.optString("enddate");
            String begdate = detail.optString("begdate");
            String distance = detail.optString("distance");
            // Seven labelled lines separated by newlines; optString turns missing detail fields
            // into empty strings.
            sb.append("司机姓名：").append(driname);
            sb.append("\n");
            sb.append("司机手机：").append(dritel);
            sb.append("\n");
            sb.append("车辆号牌：").append(carno);
            sb.append("\n");
            // Dates pass through DateUtil.convertFormat19Time and the status code through
            // Url.getMblnrStatus before display.
            sb.append("开始时间：").append(DateUtil.convertFormat19Time(begdate));
            sb.append("\n");
            sb.append("预计时间：").append(DateUtil.convertFormat19Time(enddate));
            sb.append("\n");
            sb.append("预计里程：").append(distance);
            sb.append("\n");
            sb.append("当前状态：").append(Url.getMblnrStatus(ltsStatus));
            tv_mblnr_info.setText(sb.toString());

            List<LtsMblnrLoc> datalist = trajectorysListAdapter.getDataList();
            // Edits the list from getDataList in place and notifies the adapter afterwards; it is
            // cleared even when "loc" is absent, so a waybill without locations shows an empty
            // list.
            datalist.clear();

            if (locarr != null && locarr.length() > 0) {
                for (int i = 0; i < locarr.length(); i++) {
                    // If an element is not an object, getJSONObject throws and the method exits
                    // after the clear without notifying the adapter.
                    JSONObject loc = locarr.getJSONObject(i);
                    LtsMblnrLoc ltsmblnrloc = new LtsMblnrLoc();
                    ltsmblnrloc.setMblnr(loc.optString("mblnr"));
                    ltsmblnrloc.setDevitime(loc.optString("devitime"));
                    ltsmblnrloc.setLocAddress(loc.optString("locAddr"));
                    ltsmblnrloc.setSmemo(loc.optString("smemo"));
                    ltsmblnrloc.setLocType(loc.optString("locType"));
                    ltsmblnrloc.setDelivery(loc.optString("delivery"));
                    datalist.add(ltsmblnrloc);
                }
                // Reverses the server order: locations received as A, B, C are listed C, B, A.
                Collections.reverse(datalist);
            }
            trajectorysListAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
