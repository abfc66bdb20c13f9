/*
 * Runs the start-of-business step. It shows a shipment list filled with two identical local
 * entries and a horizontal image strip. It also posts the device location and takes photos.
 * onCreate sets the layout, then initView fills the list and title, and initImageView attaches an
 * empty adapter to the image strip. btn_save posts a location with loctype "2". btn_camera writes
 * a photo named in photo_name, and onActivityResult either compresses that file or clears
 * photo_name. doUploadImage sends the file named by photo_name, so photo_name links the camera
 * launch, the result handling and the upload.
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
import com.telnovan.mobile.view.HorizontalListView;
import com.telnovan.mobile.view.HorizontalListViewAdapter;
import com.telnovan.mobile.view.HorizontalViewEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.CameraUtil;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessStartActivity extends BaseActivity {
    /**
     * UI
     */
    TextView titlename;
    private ListView lv_shipments;
    HorizontalListView hListView;
    private MainShipmentsListAdapter mainShipmentsListAdapter;
    HorizontalListViewAdapter hListViewAdapter;
    ProgressDialog pd;
    /**
     * 扩展成员
     */
    private String title;// 标题
    private String photo_name = "";
    private List<HorizontalViewEntity> mDatas = new ArrayList<HorizontalViewEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_start);
        initView();
        // Both init methods look up views, so they must run after setContentView.
        initImageView();
    }


    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ListView) findViewById(R.id.lv_shipments);
        // 设置适配器
        mainShipmentsListAdapter = new MainShipmentsListAdapter(this, new ArrayList<SdLtsMblnr>(), false);
        lv_shipments.setAdapter(mainShipmentsListAdapter);
        SdLtsMblnr sdLts = new SdLtsMblnr();
        sdLts.setMblnr("111020202");
        sdLts.setCarno("示例运输商行");
        List<SdLtsMblnr> dataList = mainShipmentsListAdapter.getDataList();
        // The same SdLtsMblnr instance is added twice, so the two rows are identical.
        dataList.add(sdLts);
        dataList.add(sdLts);
        mainShipmentsListAdapter.notifyDataSetChanged();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            titlename.setText(title);
        }
    }

    private void initImageView() {
        // 设置适配器
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        // The strip starts with an empty list.
        hListViewAdapter = new HorizontalListViewAdapter(this, new ArrayList<HorizontalViewEntity>());
        hListView.setAdapter(hListViewAdapter);
    }


    /**
     * Handles clicks by view id: btn_save posts the location, and btn_camera launches the camera.
     * Other ids are ignored.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                doSaveLocation();
                break;
            case R.id.btn_camera:
                Intent intentc = new Intent("android.media.action.IMAGE_CAPTURE");
                File dirc = new File(Url.AppImagePath);
                if (!dirc.exists()) {
                    dirc.mkdirs();
                }
                // The photo is named after the current time and written by the camera to
                // Url.AppImagePath plus that name. Request code 1 is checked again in
                // onActivityResult.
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

    private void doSaveLocation() {
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("devmac", Url.Mac);
        // Sends the device time from DateUtil.getCurrentTime14 alongside a fixed loctype of "2".
        params.put("devitime", DateUtil.getCurrentTime14());
        params.put("loctype", "2");
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);
        // Unlike the arrival screen, this dialog is left cancellable, so the back key can close it
        // while the request is still running.
        pd.setMessage("正在保存..");
        pd.show();
        CommonHttpUtil.post(this, Url.URL_LOGIS_Upload_location, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if (statusCode == 200) {
                    String json_content = new String(responseBody);
                    try {
                        JSONObject res_json = new JSONObject(json_content);
                        JSONObject rs = res_json.getJSONObject("rs");
                        if (rs != null && "success".equals(rs.get("status"))) {
                            // Success only reads rs.entity; a missing entity throws a
                            // JSONException that is printed without a toast.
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
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相机
        if (requestCode == 1) {
            String photoName = Url.AppImagePath + photo_name;
            File file = new File(photoName);
            if (!file.exists())
                photo_name = null;
            else {
                CameraUtil.compressImageFromFile(photoName, 320f, 480f);
            }
        }
    }

    /**
     * Posts the current photo as the multipart field img to URL_LOGIS_Shipment, with the device
     * address under the key dridevmac.
     */
    private void doUploadImage() {
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(this));
        params.put("dridevmac", Url.Mac);
        // If photo_name was cleared to null, concatenation gives a path ending in "null". No such
        // file exists, so the exception below is caught and the request is sent without img.
        String photoName = Url.AppImagePath + photo_name;
        try {
            params.put("img", new File(photoName));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(this);
        pd.setMessage("正在保存..");
        pd.show();
        CommonHttpUtil.post(this, Url.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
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
                                // errcode is read before errmsg, so a response without errcode
                                // throws and skips the errmsg toast.
                                rs.get("errcode").toString();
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
                // A network failure only shows a generic message.
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }
}
