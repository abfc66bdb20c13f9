/*
 * Shows a plain shipment list on the arrival layout, filled locally with two entries, with the
 * title taken from the intent extras. onCreate sets the layout and calls initView. The camera
 * button saves a time-named photo under Url.AppImagePath. doSaveLocation posts user, device and
 * tag parameters to URL_LOGIS_Shipment and, on success, only reads the entity from the response.
 */
package com.telnovan.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnovan.mobile.R;
import com.telnovan.mobile.adpter.MainShipmentsListAdapter;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.db.entity.SdLtsMblnr;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ArriveConfirmbakActivity extends BaseActivity {
    /**
     * UI
     */
    TextView titlename;
    private ListView lv_shipments;
    private MainShipmentsListAdapter mainShipmentsListAdapter;
    ProgressDialog pd;
    /**
     * 扩展成员
     */
    private String title;// 标题
    private String photo_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_confirm);
        initView();
    }


    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ListView) findViewById(R.id.lv_shipments);
        // The adapter starts with an empty list. getDataList returns the list it displays, so the
        // entries added below appear after notifyDataSetChanged.
        mainShipmentsListAdapter = new MainShipmentsListAdapter(this, new ArrayList<SdLtsMblnr>(), false);
        lv_shipments.setAdapter(mainShipmentsListAdapter);
        SdLtsMblnr sdLts = new SdLtsMblnr();
        sdLts.setMblnr("111020202");
        sdLts.setCarno("示例运输商行");
        List<SdLtsMblnr> dataList = mainShipmentsListAdapter.getDataList();
        // The same SdLtsMblnr instance is added twice, so both rows show identical values, and
        // changing one would change both.
        dataList.add(sdLts);
        dataList.add(sdLts);
        mainShipmentsListAdapter.notifyDataSetChanged();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            titlename.setText(title);
        }
    }

    /**
     * Only btn_camera is handled; clicks on other ids do nothing.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                Intent intentc = new Intent("android.media.action.IMAGE_CAPTURE");
                File dirc = new File(Url.AppImagePath);
                if (!dirc.exists()) {
                    dirc.mkdirs();
                }
                // The photo is named after the current time, and EXTRA_OUTPUT makes the camera
                // write to that file. Request code 1 identifies the capture.
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                // From API 24 a file Uri may not be handed to another app, so the photo file is
                // shared through the app's FileProvider there, as PhotoUtil does.
                File photo = new File(Url.AppImagePath + photo_name);
                intentc.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, "com.telnovan.mobile.provider", photo)
                        : Uri.fromFile(photo));
                startActivityForResult(intentc, 1);
                break;
        }
    }

    /**
     * Sends the device address under the key dridevmac and tag "0", together with the common and
     * GIS parameters. On success it reads rs.entity, so a missing entity throws a JSONException
     * that is only printed. A server-reported failure shows errmsg; a network failure shows a
     * generic message.
     */
    private void doSaveLocation() {
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        params.put("tag", "0");
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);
        pd.setMessage("正在保存..");
        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it; a request that is not sent (no network) has no callback and closes it at once.
        pd.setCancelable(false);
        pd.show();
        if (!CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String json_content = new String(responseBody);
                    try {
                        JSONObject res_json = new JSONObject(json_content);
                        JSONObject rs = res_json.getJSONObject("rs");
                        if (rs != null && "success".equals(rs.get("status"))) {
                            rs.getJSONObject("entity");
                        } else {
                            if (rs != null) {
                                String errmsg = rs.get("errmsg").toString();
                                showShortToast(errmsg);
                            }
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
        })) {
            pd.dismiss();
        }
    }
}
