/*
 * Shows the recorded route of one shipment the driver has stored on the device. The shipment
 * numbers read from SdLtsMblnrDao fill a spinner. Picking one runs searchTrajList, which posts the
 * number with the user id, device MAC and the common and GPS parameters. On a success status it
 * passes the returned entity to displayResult, which writes the driver and vehicle summary,
 * refills the location list and keeps the image array in ImgArraysStr. The view-image button later
 * hands that text to ViewPicturesActivity; because it is reset at each search, it only ever holds
 * images from the latest query.
 */
package com.telnovan.logisticsdriver.ui;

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

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.entity.LtsMblnrLoc;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.ui.adpter.TrajectorysListAdapter;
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

    private TextView tv_title, tv_mblnr_info;
    Spinner sp_traj_mblnr;
    private ListView lv_trajectorys;
    TrajectorysListAdapter trajectorysListAdapter;
    SdLtsMblnrDao sdLtsMblnrDao;
    ProgressDialog pd;
    private LinearLayout ll_traj_info;
    /**
     * JSON array text of the latest query's images: null before the first search, and empty when
     * the query was rejected, failed or had no "img" array.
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
        // Starts with an empty list, which displayResult clears and refills in place for each
        // query.
        trajectorysListAdapter = new TrajectorysListAdapter(this, new ArrayList<LtsMblnrLoc>());
        lv_trajectorys.setAdapter(trajectorysListAdapter);
        initMalnrSpinner();
    }

    private void initMalnrSpinner() {
        // Without a logged-in user id nothing is loaded and the spinner stays empty.
        if (UserSession.getUserid(this) == null || "".equals(UserSession.getUserid(this))) {
            return;
        }

        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);

        // Every stored shipment row; the argument is the ordering, and null leaves it unordered.
        List<SdLtsMblnr> sdLtsMblnrList = sdLtsMblnrDao.queryAllBeans(null);
        // With no stored shipment there is nothing to trace, so the screen closes right after the
        // toast.
        if (sdLtsMblnrList == null || sdLtsMblnrList.size() <= 0) {
            showShortToast("현재 운송중인 Shipment가 없습니다！");
            finish();
        } else {
            String[] Malnrs = new String[sdLtsMblnrList.size()];
            for (int i = 0; i < sdLtsMblnrList.size(); i++) {
                Malnrs[i] = sdLtsMblnrList.get(i).getMblnr();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Malnrs);
            adapter.setDropDownViewResource(R.layout.drop_down_item);
            sp_traj_mblnr.setAdapter(adapter);

            // Android reports the first item as selected once the spinner is laid out, so opening
            // the screen already queries the first shipment, and each later pick queries again.
            sp_traj_mblnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String mblnr = (String) parent.getSelectedItem();
                    searchTrajList(mblnr);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    public void OnClickMenu(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                Intent intent = new Intent(this, BarCodeScannerActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_view_img:
                // TextUtils.isEmpty treats the null before any search and an empty buffer alike,
                // so both give the no-photo toast.
                if (!TextUtils.isEmpty(ImgArraysStr)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imgarrays", ImgArraysStr.toString());
                    startActivity(ViewPicturesActivity.class, bundle, -1);
                } else {
                    showShortToast("이 Shipment에 사진이 없습니다 ");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void searchTrajList(String mblnr) {
        // Cleared before validation, so images of the previously selected shipment can't be shown
        // for this one, even if this query never runs or fails.
        ImgArraysStr = new StringBuffer();
        if (mblnr == null || "".equals(mblnr)) {
            showShortToast("Shipment 번호를 입력 또는 스캔 하세요");
            return;
        }
        // Only the length is checked; for example, a 9-character number stops here, whatever its
        // characters are.
        if (mblnr.length() != 10) {
            showShortToast("Shipment번호는 10자리 숫자 입니다");
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", UserSession.getUserid(TrajectoryActivity.this));
        requestParams.put("dridevmac", Constants.Mac);
        requestParams.put("mblnr", mblnr);
        setCommonParams(requestParams);
        setGisParams(requestParams);

        // Not cancelable, so the user waits for one of the two callbacks below, each of which
        // dismisses it first.
        pd = new ProgressDialog(this);
        pd.setMessage("조회중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Query_Traj, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A non-200 success code, or a parse error in the outer JSON, leaves the previous
                // info panel and list as they were.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONObject rsObject = jsonObject.getJSONObject("rs");
                        // Only a status equal to Constants.Result_Status_Success shows the panel;
                        // any other status shows the server's errmsg and hides the panel.
                        if (rsObject != null && Constants.Result_Status_Success.equals(rsObject.get("status"))) {
                            JSONObject entityObject = rsObject.getJSONObject("entity");
                            displayResult(entityObject);
                            ll_traj_info.setVisibility(View.VISIBLE);
                        } else if (rsObject != null) {
                            String errmsg = rsObject.get("errmsg").toString();
                            showShortToast(errmsg);
                            ll_traj_info.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    /**
     * The "detail" object is required: if it is missing, getJSONObject throws before anything here
     * is updated, images included, while "loc" and "img" may be absent.
     */
    private void displayResult(JSONObject entityObject) {
        try {
            JSONObject detailJsonObject = entityObject.getJSONObject("detail");
            JSONArray locJsonArray = entityObject.optJSONArray("loc");
            JSONArray imgJsonArray = entityObject.optJSONArray("img");
            if (imgJsonArray != null) {
                // Kept as the array's JSON text, which ViewPicturesActivity parses back with
                // JSONArray.
                ImgArraysStr.append(imgJsonArray.toString());
            }

            StringBuffer sb = new StringBuffer();
            // optString gives an empty string for an absent key, so a missing field shows as an
            // empty value instead of failing the whole display.
            String driname = detailJsonObject.optString("driname");
            String dritel = detailJsonObject.optString("dritel");
            String carno = detailJsonObject.optString("carno");
            //状态
            String ltsStatus = detailJsonObject.optString("ltsStatus");
            //预计到达时间
            String enddate = detailJsonObject.optString("enddate");
            //起始时间
            String begdate = detailJsonObject.optString("begdate");
            //预计距离
            String distance = detailJsonObject.optString("distance");

            sb.append("기사이름：").append(driname);
            sb.append("\n");
            sb.append("휴대폰번호：").append(dritel);
            sb.append("\n");
            sb.append("차량번호：").append(carno);
            sb.append("\n");
            sb.append("시작일시：").append(DateUtil.convertFormat19Time(begdate));
            sb.append("\n");
            sb.append("예상도착：").append(DateUtil.convertFormat19Time(enddate));
            sb.append("\n");
            sb.append("예상거리：").append(distance);
            sb.append("\n");
            // The raw status code is turned into display text by Constants.getMblnrStatus.
            sb.append("운송상태：").append(Constants.getMblnrStatus(ltsStatus));
            tv_mblnr_info.setText(sb.toString());

            // The list is cleared and refilled in place, which relies on getDataList returning the
            // list the adapter draws from; a result without locations leaves it empty.
            List<LtsMblnrLoc> list = trajectorysListAdapter.getDataList();
            list.clear();
            if (locJsonArray != null && locJsonArray.length() > 0) {
                for (int i = 0; i < locJsonArray.length(); i++) {
                    JSONObject locEntity = locJsonArray.getJSONObject(i);
                    LtsMblnrLoc ltsMblnrLoc = new LtsMblnrLoc();
                    ltsMblnrLoc.setMblnr(locEntity.optString("mblnr"));
                    ltsMblnrLoc.setDevitime(locEntity.optString("devitime"));
                    ltsMblnrLoc.setLocAddress(locEntity.optString("locAddr"));
                    ltsMblnrLoc.setSmemo(locEntity.optString("smemo"));
                    ltsMblnrLoc.setLocType(locEntity.optString("locType"));
                    ltsMblnrLoc.setDelivery(locEntity.optString("delivery"));
                    list.add(ltsMblnrLoc);
                }
                // Reverses the server's order: locations A, B and C arrive and are listed as C, B,
                // A.
                Collections.reverse(list);
            }
            // Called even when the list ends up empty, so the previous shipment's rows disappear.
            trajectorysListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
