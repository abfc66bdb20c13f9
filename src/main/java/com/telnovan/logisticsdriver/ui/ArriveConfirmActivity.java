/*
 * Shows the driver's shipments grouped by mblnr with their deliveries, then reports the checked
 * ones to the server and syncs the local tables. The caller passes title and loctype as extras;
 * loctype picks both the query variant and what happens to local rows after a save. onCreate gets
 * the two DAO singletons, and initView starts the list query. displayMalnrList turns the response
 * into adapter groups and inserts any mblnr not yet stored locally. doDeliveryEnd posts the
 * adapter's checked selection and, on success, updates or deletes local rows, sets result code 12
 * and closes.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnrDelivery;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.telnovan.logisticsdriver.ui.adpter.SubShipmentsListAdapter;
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

/**
 * @description:配送记录
 */
public class ArriveConfirmActivity extends BaseActivity {
    private ExpandableListView lv_shipments;

    TextView titlename;
    /**
     * Created once the list arrives; doDeliveryEnd reads its checked selection.
     */
    private SubShipmentsListAdapter subShipmentsListAdapter;
    ProgressDialog pd;
    /**
     * Comes from the launching intent; searchMblnrDeliverlist calls equals on it, so the caller
     * must supply it.
     */
    String loctype;
    SdLtsMblnrDao sdLtsMblnrDao;
    SdVDeliveryDao sdVDeliveryDao;
    /**
     * Timestamped file name of the last photo requested from the camera, replaced on every camera
     * tap.
     */
    private String photo_name = ""; // 照片名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_confirm);
        sdLtsMblnrDao = SdLtsMblnrDao.getInstance(this);
        sdVDeliveryDao = SdVDeliveryDao.getInstance(this);
        initView();
    }

    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ExpandableListView) findViewById(R.id.lv_shipments);
        lv_shipments.setGroupIndicator(null);// 指示器置空  去掉展开的那个箭头

        Bundle extras = getIntent().getExtras();
        // Without extras, neither the title nor loctype is set.
        if (extras != null){
            String title = extras.getString("title");
            titlename.setText(title);
            loctype = extras.getString("loctype");
        }

        searchMblnrDeliverlist();
    }

    public void OnClickMenu(View v) {
        // Dispatches the two buttons by view id; any other id does nothing.
        switch (v.getId()) {
            // 카메라 버튼
            case R.id.btn_camera:
                // Asks for a full-size photo written under Constants.AppImagePath. The URI goes
                // through the FileProvider whose authority is the package name plus
                // ".fileprovider", and that authority must match the one declared in the manifest.
                // The request code is 1.
                Intent camera_intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 사진 URI 얻기
                File path = new File(Constants.AppImagePath);
                // mkdirs also creates any missing parent folders.
                if (!path.exists()) {
                    path.mkdirs();
                }
                // A new name on each tap keeps earlier photos unless two taps fall on the same
                // DateUtil.getCurrentTime value.
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Constants.AppImagePath + photo_name)));
                startActivityForResult(camera_intent, 1);
                break;
            case R.id.btn_save: //배송종료
                doDeliveryEnd();
                break;
        }
    }

    /**
     * 배송 목록 조회
     */
    private void searchMblnrDeliverlist() {
        RequestParams params = new RequestParams();
        // An empty session user id is sent as "0".
        params.put("userid", TextUtils.isEmpty(UserSession.getUserid(this)) ? "0" : UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        // The query maps loctype "3" to "2" and "4" to "3", and any other value sends no loctype.
        // doDeliveryEnd, by contrast, sends loctype unmapped.
        if(loctype.equals("3")){
            params.put("loctype", "2");
        }else if(loctype.equals("4")){
            params.put("loctype", "3");
        }
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);// 进度条
        pd.setMessage("저장 중..");
        // The dialog cannot be cancelled, so the save button stays out of reach until the list
        // arrives, which keeps the adapter non-null when doDeliveryEnd reads it.
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Arrive_Query_deliverys, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        pd.dismiss();
                        if (statusCode == 200) {
                            String responseMsg = new String(responseBody);
                            try {
                                JSONObject resultobj = new JSONObject(responseMsg);
                                // getJSONObject throws when "rs" is absent, which lands in the
                                // catch. A status other than success shows errmsg and closes the
                                // screen.
                                JSONObject rsObj = resultobj.getJSONObject("rs");
                                if (rsObj != null && Constants.Result_Status_Success.equals(rsObj.get("status"))) {
                                    JSONArray dataList = rsObj.getJSONArray("dataList"); // 配送记录列表
                                    displayMalnrList(dataList);
                                } else if (rsObj != null) {
                                    String errmsg = rsObj.get("errmsg").toString();
                                    showShortToast(errmsg);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showShortToast(R.string.err_msg1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // A network or HTTP failure closes the screen, since there is nothing to
                        // list.
                        pd.dismiss();
                        showShortToast(R.string.err_msg);
                        finish();

                    }
                });
    }

    /**
     * Builds one group per mblnr with its deliveries. Any parse error stops the loop, and the
     * screen then says so and closes, as when the list request fails.
     */
    private void displayMalnrList(JSONArray dataArray) {

        List<SdLtsMblnrDelivery> sdLtsMblnrDeliveryList = new ArrayList<>();
        try {
            // One-element where array, reused for each group's count query.
            String queryMblnrWhere[] = new String[1];
            for (int i = 0; i < dataArray.length(); i++) {
                SdLtsMblnrDelivery sdLtsMblnrDelivery = new SdLtsMblnrDelivery();
                JSONObject subObj = dataArray.getJSONObject(i);
                String mblnr = subObj.getString("mblnr");
                sdLtsMblnrDelivery.setMblnr(mblnr);
                JSONArray subDataDeliveries = subObj.getJSONArray("subDataDeliveries");
                List<SdVDelivery> sdVDeliveryList = new ArrayList<>();
                sdLtsMblnrDelivery.setSdVDeliveryList(sdVDeliveryList);
                // Ends up holding the last delivery's kunneName, so the stored customer name comes
                // from the group's final delivery; with no deliveries it stays null.
                String Kunnername = null;
                for (int j = 0; j < subDataDeliveries.length(); j++) {
                    JSONObject juncObj = subDataDeliveries.getJSONObject(j);
                    SdVDelivery sdVDelivery = new SdVDelivery();
                    sdVDelivery.setDelivery(juncObj.getString("delivery"));
                    // optString yields an empty string for a missing key. getString for delivery
                    // and the group's ltsStatus throws instead, which aborts the whole list.
                    Kunnername = juncObj.optString("kunneName");
                    sdVDelivery.setKunnername(Kunnername);
                    sdVDelivery.setKunner(juncObj.optString("kunnr"));
                    sdVDelivery.setMblnr(mblnr);
                    sdVDelivery.setLtsstatus(juncObj.optString("ltsStatus"));
                    sdVDeliveryList.add(sdVDelivery);
                }
                // sqlEscapeString wraps the value in single quotes and doubles inner ones, e.g.
                // O'K becomes 'O''K', so the mblnr stays a single literal in the clause.
                queryMblnrWhere[0] = " mblnr=" + DatabaseUtils.sqlEscapeString(mblnr) + " ";

                // Rows already stored are left as they are, so a changed ltsStatus or name from
                // the server is not written back. Inserts made before a parse error also stay.
                int mblnrNum = sdLtsMblnrDao.queryCountList(queryMblnrWhere);
                // 数据库中查询mblnr是否已经存在
                if (mblnrNum == 0) {
                    SdLtsMblnr sdLtsMblnr = new SdLtsMblnr();
                    sdLtsMblnr.setMblnr(mblnr);
                    sdLtsMblnr.setKunnername(Kunnername);
                    sdLtsMblnr.setLtsstatus(subObj.getString("ltsStatus"));
                    sdLtsMblnrDao.insert(sdLtsMblnr);
                }
                sdLtsMblnrDeliveryList.add(sdLtsMblnrDelivery);

            }
            // The adapter gets every group, including those that were already stored locally.
            subShipmentsListAdapter = new SubShipmentsListAdapter(this, sdLtsMblnrDeliveryList);
            lv_shipments.setAdapter(subShipmentsListAdapter);

            for (int x = 0; x < subShipmentsListAdapter.getGroupCount(); x++) {
                //打开所有Group
                lv_shipments.expandGroup(x);
            }
            //点击分组时不折叠
            lv_shipments.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the group click, so the groups expanded above never
                    // collapse.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.err_msg1);
            finish();
        }
    }

    /**
     * 到达卸货地点更新方法
     */
    private void doSaveArriveLocation() {
        // Needs the adapter; until the list has been read the progress dialog covers the screen,
        // and a list that fails closes it.
        String mblnr = subShipmentsListAdapter.getCheckedValue();
        if (TextUtils.isEmpty(mblnr)) {
            showShortToast("번호를 선택 하세요！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        params.put("loctype", loctype);
        params.put("mblnr", mblnr);

        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);// 创建进度条
        pd.setMessage("저장 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Arrive_location, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String responseMsg = new String(responseBody);
                    try {
                        JSONObject resultobj = new JSONObject(responseMsg);
                        JSONObject rsObj = resultobj.getJSONObject("rs");
                        if (rsObj != null && Constants.Result_Status_Success.equals(rsObj.get("status"))) {
                            showShortToast("저장 완료 하였습니다！");
                            Map<String, ArrayList> checkedMap = subShipmentsListAdapter.getcheckedMap();

                            for (String delivery_key : checkedMap.keySet()) {
                                ArrayList sub_list = checkedMap.get(delivery_key);
                                for(int i = 0; i < sub_list.size(); i++){// 每个运单号下的配送单号
                                    String delivery_id = (String) sub_list.get(i);
//                                    --------------------请求成功后直接变更数据库------------------------
                                    Map<String, Object> values = new HashMap<>();
                                    Map<String, Object> where = new HashMap<>();
                                    if(loctype.equals("3")){
                                        values.put("ltsstatus", "3");
                                        where.put("delivery", delivery_id);
                                        sdVDeliveryDao.udpate(values, where);
                                    }else if(loctype.equals("4")){
                                        values.put("ltsstatus", "4");
                                        where.put("delivery", delivery_id);
                                        sdVDeliveryDao.delete("delivery", delivery_id);

                                        // 如果按运单号分组配送单表没有数据，删除运单
                                        String querywhere[] = new String[1];
                                        querywhere[0] = " mblnr="+DatabaseUtils.sqlEscapeString(delivery_key)+" ";
                                        int deliverynum = sdVDeliveryDao.queryCountList(querywhere);
                                        // 如果该运单下所有配送记录都完成了，则删除该运单号
                                        if(deliverynum == 0){
                                            // 根据运单号删除数据
                                            sdLtsMblnrDao.delete("mblnr", delivery_key);
                                        }
                                    }


                                }
                            }


                            //返回上一页面
                            setResult(12);
                            finish();
                        } else if (rsObj != null) {
                            String errmsg = rsObj.get("errmsg").toString();
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

    /**
     * 配送记录完成方法
     */
    private void doDeliveryEnd() {
        // An empty checked value means nothing is selected, and no request is sent.
        String mblnr = subShipmentsListAdapter.getCheckedValue();
        if (TextUtils.isEmpty(mblnr)) {
            showShortToast("번호를 선택 하세요！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Constants.Mac);
        // Unlike the list query, loctype goes out exactly as received from the intent.
        params.put("loctype", loctype);
        params.put("mblnr", mblnr);

        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);// 创建进度条
        pd.setMessage("저장 중..");
        pd.setCancelable(false);
        pd.show();
        CommonHttpUtil.post(this, Constants.URL_LOGIS_Delivery_End, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String responseMsg = new String(responseBody);
                    try {
                        JSONObject resultobj = new JSONObject(responseMsg);
                        JSONObject rsObj = resultobj.getJSONObject("rs");
                        // Local rows change only on success, so a failed or rejected save leaves
                        // the database and the selection as they were, and the driver can try
                        // again.
                        if (rsObj != null && Constants.Result_Status_Success.equals(rsObj.get("status"))) {
                            showShortToast("저장 완료 하였습니다！");
                            // Keys are mblnr values, and each list holds that group's checked
                            // delivery ids as Strings, which the cast below relies on.
                            Map<String, ArrayList> checkedMap = subShipmentsListAdapter.getcheckedMap();
                            for (String delivery_key : checkedMap.keySet()) {
                                ArrayList sub_list = checkedMap.get(delivery_key);
                                for(int i = 0; i < sub_list.size(); i++){// 每个运单号下的配送单号
                                    String delivery_id = (String) sub_list.get(i);
//                                    --------------------请求成功后直接变更数据库------------------------
                                    Map<String, Object> values = new HashMap<>();
                                    Map<String, Object> where = new HashMap<>();
                                    // loctype "3" only sets ltsstatus to "3" on the delivery row,
                                    // and loctype "4" removes the row. Any other loctype leaves
                                    // the database untouched.
                                    if(loctype.equals("3")){
                                        values.put("ltsstatus", "3");
                                        where.put("delivery", delivery_id);
                                        sdVDeliveryDao.udpate(values, where);
                                    }else if(loctype.equals("4")){
                                        values.put("ltsstatus", "4");
                                        where.put("delivery", delivery_id);
                                        sdVDeliveryDao.delete("delivery", delivery_id);

                                        // 如果按运单号分组配送单表没有数据，删除运单
                                        String querywhere[] = new String[1];
                                        querywhere[0] = " mblnr="+DatabaseUtils.sqlEscapeString(delivery_key)+" ";
                                        // Counts the deliveries still stored under this mblnr. For
                                        // example, with D1 and D2 checked under M1 and nothing
                                        // else stored, deleting D1 leaves 1 and keeps M1; deleting
                                        // D2 leaves 0 and removes M1.
                                        int deliverynum = sdVDeliveryDao.queryCountList(querywhere);
                                        // 如果该运单下所有配送记录都完成了，则删除该运单号
                                        if(deliverynum == 0){
                                            // 根据运单号删除数据
                                            sdLtsMblnrDao.delete("mblnr", delivery_key);
                                        }
                                    }

                                }
                            }

                            //返回上一页面
                            setResult(12);
                            // Reached only after a successful save, so result code 12 marks a
                            // completed save for the caller.
                            finish();
                        } else if (rsObj != null) {
                            String errmsg = rsObj.get("errmsg").toString();
                            // A rejected save shows the server's errmsg and keeps the screen open
                            // with the selection intact.
                            showShortToast(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Unlike the list query, a failed save keeps the screen open.
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }
}
