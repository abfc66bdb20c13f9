/*
 * Shows a shipment-list screen. Its title comes from the launching intent's "title" extra, and at
 * startup its list gets two references to one SdLtsMblnr record built locally. The camera button
 * creates the image directory if needed, names a photo file after the current time and asks a
 * camera app to write into it through a FileProvider URI. doSaveLocation posts the user id, the
 * device MAC and a tag to the shipment URL behind a non-cancelable progress dialog. Both response
 * callbacks dismiss that dialog and report problems as toasts.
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
    private String title;
    TextView titlename;
    private ListView lv_shipments;
    private MainShipmentsListAdapter mainShipmentsListAdapter;

    /**
     * Name of the pending camera file, relative to Constants.AppImagePath; it is replaced each
     * time the camera button is pressed.
     */
    private String photo_name = "";
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_confirm_bak);
        initView();
    }

    private void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        lv_shipments = (ListView) findViewById(R.id.lv_shipments);
        // The adapter starts from an empty list; rows are added afterwards through getDataList.
        mainShipmentsListAdapter = new MainShipmentsListAdapter(ArriveConfirmbakActivity.this, new ArrayList<SdLtsMblnr>(), false);
        lv_shipments.setAdapter(mainShipmentsListAdapter);

        SdLtsMblnr mblnr1 = new SdLtsMblnr();
        mblnr1.setMblnr("111020202");
        mblnr1.setCarno("样例承运商");
        List<SdLtsMblnr> dataList = mainShipmentsListAdapter.getDataList();
        dataList.add(mblnr1);
        // The same object is added twice, so both rows show one record and any change to mblnr1
        // appears in both.
        dataList.add(mblnr1);

        // The list was changed directly rather than through an adapter method, so this call is
        // what makes the ListView redraw with the new rows.
        mainShipmentsListAdapter.notifyDataSetChanged();




        // Without extras, title stays null and the TextView keeps the text the layout gives it.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            title = extra.getString("title");
            titlename.setText(title);
        }
    }


    /**
     * Click handler keyed on view id; only btn_camera acts here, and any other id falls through to
     * default.
     */
    public void OnClickMenu(View view) {

        switch (view.getId()) {
            case R.id.btn_camera:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File baseFile = new File(Constants.AppImagePath);
                // The directory must exist before the camera app tries to write the file into it.
                if (!baseFile.exists()) {
                    baseFile.mkdirs();
                }
                photo_name = DateUtil.getCurrentTime() + ".jpg";
                // The path is built by plain concatenation, so AppImagePath must end with a
                // separator. The authority must match a FileProvider declared as package name plus
                // ".fileprovider", and getUriForFile throws IllegalArgumentException for a file
                // outside that provider's paths.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(	Constants.AppImagePath+ photo_name));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 1 identifies this capture when the result comes back to the
                // activity.
                startActivityForResult(intent,1);
                break;

            default:
                break;
        }

    }
    private void doSaveLocation() {
        RequestParams params = new RequestParams();
        params.put("userid",UserSession.getUserid(ArriveConfirmbakActivity.this));
        params.put("dridevmac", Constants.Mac);
        params.put("tag", "0");
        // Shared request fields are added by the BaseActivity helpers after the screen-specific
        // ones.
        setCommonParams(params);
        setGisParams(params);
        pd = new ProgressDialog(ArriveConfirmbakActivity.this);
        pd.setMessage("저장 중..");
        // Non-cancelable, so the dialog stays up until one of the callbacks below dismisses it.
        pd.setCancelable(false);
        pd.show();

        CommonHttpUtil.post(ArriveConfirmbakActivity.this, Constants.URL_LOGIS_Shipment, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // Any other status reaching onSuccess does nothing beyond the dismissal above.
                if(statusCode==200){
                    String resStr = new String(responseBody);
                    try {
                        JSONObject jResult = null;
                        JSONObject jsonObj = new JSONObject(resStr);
                        // getJSONObject throws when "rs" is missing or is not an object, which
                        // sends control to the catch block with no toast.
                        jResult = jsonObj.getJSONObject("rs");
                        // get returns the raw JSON value, so the status must have the same type as
                        // Result_Status_Success for equals to match.
                        if (null != jResult && Constants.Result_Status_Success.equals(jResult.get("status"))) {
                            jResult = jResult.getJSONObject("entity");
                        } else {
                            if (null != jResult) {
                                // A missing errmsg throws JSONException here, so no toast is
                                // shown.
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
                // A network error or a non-2xx reply shows the generic err_msg string.
                showShortToast(R.string.err_msg);
            }
        });
    }
}
