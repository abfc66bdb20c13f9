/*
 * Runs a start-of-business screen with a shipment list, a horizontal image strip and two buttons.
 * The list holds two references to one SdLtsMblnr record built locally, and the strip's adapter
 * starts empty. The camera button has a camera app write a photo to a time-named file under
 * Constants.AppImagePath. onActivityResult then checks that file and hands it to CameraUtil, and
 * photo_name carries the file name between these steps and doUploadImage. The save button posts a
 * location record with user id, device MAC, device time and loctype to the location-upload URL.
 * Each request shows a progress dialog held in pd, which either callback dismisses.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.ui.adpter.MainShipmentsListAdapter;
import com.telnovan.logisticsdriver.ui.view.HorizontalListView;
import com.telnovan.logisticsdriver.ui.view.HorizontalListViewAdapter;
import com.telnovan.logisticsdriver.ui.view.HorizontalViewEntity;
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
    private String title;
    TextView titlename;
    private ListView lv_shipments;
    private MainShipmentsListAdapter mainShipmentsListAdapter;

    HorizontalListView hListView;
    HorizontalListViewAdapter hListViewAdapter;
    private List<HorizontalViewEntity> mDatas = new ArrayList<>();

    /**
     * Name of the last photo file relative to AppImagePath. The camera button sets it,
     * onActivityResult nulls it when no file was written, and doUploadImage reads it.
     */
    private String photo_name = "";
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_start);
        initView();
        initImageView();
    }
    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ListView) findViewById(R.id.lv_shipments);
        // The list starts empty and is filled through getDataList below.
        mainShipmentsListAdapter = new MainShipmentsListAdapter(BusinessStartActivity.this, new ArrayList<SdLtsMblnr>(), false);
        lv_shipments.setAdapter(mainShipmentsListAdapter);

        SdLtsMblnr mblnr1 = new SdLtsMblnr();
        mblnr1.setMblnr("111020202");
        mblnr1.setCarno("样例承运商");
        List<SdLtsMblnr> dataList = mainShipmentsListAdapter.getDataList();
        dataList.add(mblnr1);
        // The same object fills both rows, so they always show identical data.
        dataList.add(mblnr1);

        // Needed because the backing list was edited directly.
        mainShipmentsListAdapter.notifyDataSetChanged();


        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            title = extra.getString("title");
            titlename.setText(title);
        }
    }
    private void initImageView() {
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        // The strip starts with an empty list of HorizontalViewEntity items.
        hListViewAdapter = new HorizontalListViewAdapter(this, new ArrayList<HorizontalViewEntity>());
        hListView.setAdapter(hListViewAdapter);

    }


    /**
     * Click handler keyed on view id; ids other than btn_camera and btn_save do nothing.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File baseFile = new File(Constants.AppImagePath);
                if (!baseFile.exists()) {
                    baseFile.mkdirs();
                }
                // The name is kept in the field so onActivityResult and doUploadImage can rebuild
                // the same path.
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                // AppImagePath must end with a separator, because the name is appended directly.
                // The authority must match the FileProvider declared as package name plus
                // ".fileprovider".
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(	Constants.AppImagePath+ photo_name));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent,1);
                break;
            case R.id.btn_save:
				// Saving sends only the location record; the photo is not part of this request.
				doSaveLocation();
                break;
            default:
                break;
        }
    }

    private void doSaveLocation() {
        RequestParams params = new RequestParams();
        params.put("userid",UserSession.getUserid(BusinessStartActivity.this));

        params.put("devmac", Constants.Mac);
        // Device-side time of the record, from DateUtil.getCurrentTime14.
        params.put("devitime", DateUtil.getCurrentTime14());
        params.put("loctype", "2");
        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(BusinessStartActivity.this);
        pd.setMessage("저장 중..");
        // The dialog stays cancelable by default, so the back key can close it while the request
        // continues. The later dismiss on an already closed dialog has no effect.
        pd.show();

        CommonHttpUtil.post(this, Constants.URL_LOGIS_Upload_location, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if(statusCode==200){
                    String resStr = new String(responseBody);
                    try {
                        JSONObject jResult = null;
                        JSONObject jsonObj = new JSONObject(resStr);
                        jResult = jsonObj.getJSONObject("rs");
                        // get returns the raw value, so the status type must match
                        // Result_Status_Success for equals to succeed.
                        if (null != jResult && Constants.Result_Status_Success.equals(jResult.get("status"))) {
                            jResult = jResult.getJSONObject("entity");
                        } else {
                            if (null != jResult) {
                                // A missing errmsg throws JSONException, and the response then
                                // ends in the catch block without a toast.
                                String info = jResult.get("errmsg").toString();
                                showShortToast(info);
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
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so whether the camera wrote the file decides the outcome. A
        // cancelled capture that left no file clears photo_name.
        if(requestCode==1){
            String imgPath = Constants.AppImagePath + photo_name;
            File imgFile = new File(imgPath);
            if (!imgFile.exists()) {
                // Once photo_name is null, later string concatenation puts the literal text "null"
                // at the end of the path.
                photo_name = null;
            } else {
                // An existing file goes to CameraUtil.compressImageFromFile with 320f and 480f;
                // its return value is not kept.
                CameraUtil.compressImageFromFile(imgPath, 320f,480f);
            }
        }
    }

    /**
     * Sends the user id, the device MAC and the photo named by photo_name to the shipment URL,
     * behind the same pd dialog.
     */
    private void doUploadImage() {
        String userTempId = UserSession.getUserid(this);
        RequestParams params =new RequestParams();
        params.put("userid",userTempId);
        params.put("dridevmac", Constants.Mac);
        String imgPath = Constants.AppImagePath + photo_name;
        File imgFile;
        try {
            imgFile = new File(imgPath);
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist. The catch only logs it, so the request still goes out without the img part.
            params.put("img", imgFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        setCommonParams(params);
        setGisParams(params);

        pd = new ProgressDialog(BusinessStartActivity.this);
        pd.setMessage("저장 중..");
        pd.show();

        CommonHttpUtil.post(this, Constants.URL_LOGIS_Shipment, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                if(statusCode==200){
                    String resStr = new String(responseBody);

                    try {
                        JSONObject jResult = null;
                        JSONObject jsonObj = new JSONObject(resStr);
                        jResult = jsonObj.getJSONObject("rs");

                        if (null != jResult && Constants.Result_Status_Success.equals(jResult.get("status"))) {
                            jResult = jResult.getJSONObject("entity");
                        } else {
                            if (null != jResult) {
                                // get throws if errcode is absent, so a response that carries only
                                // errmsg lands in the catch block with no toast.
                                String error_code = jResult.get("errcode").toString();
                                String info = jResult.get("errmsg").toString();
                                showShortToast(info);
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
                // Transport failures show the generic err_msg string.
                showShortToast(R.string.err_msg);
            }
        });
    }
}
