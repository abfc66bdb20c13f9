/*
 * Shows the photos of one shipment, which arrive as JSON array text under the "imgarrays" extra.
 * initView turns each object into a HorizontalViewEntity holding a full URL, a type label, a
 * formatted time and an address. The first entry is shown in the zoomable PhotoView with its
 * captions. A horizontal thumbnail strip is filled with all entries, and tapping one loads it the
 * same way. Without the extra, or with text that doesn't parse, the strip gets no adapter.
 */
package com.telnovan.logisticsdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.ui.view.HorizontalListView;
import com.telnovan.logisticsdriver.ui.view.HorizontalListViewAdapter;
import com.telnovan.logisticsdriver.ui.view.HorizontalViewEntity;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.baselibrary.utils.image.ImgLoaderUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPicturesActivity extends BaseActivity {
    private TextView tv_img_time, tv_img_address, tv_img_type;
    private PhotoView iv_mblnr_img;
    private HorizontalListViewAdapter hListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pictures);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.titlename);
        tv_img_time = (TextView) findViewById(R.id.tv_img_time);
        tv_img_address = (TextView) findViewById(R.id.tv_img_address);
        tv_img_type = (TextView) findViewById(R.id.tv_img_type);
        iv_mblnr_img = (PhotoView) findViewById(R.id.iv_mblnr_img);
        tv_title.setText(R.string.menu_trajectory_viewimg);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        ArrayList<HorizontalViewEntity> list = new ArrayList<>();
        // Without extras or the key, the screen opens with its title only.
        if (extras != null) {
            String imgarrays = extras.getString("imgarrays");
            if (imgarrays != null) {
                try {
                    JSONArray imgJsonArray;
                    // Only this parse can throw here, because the opt calls below return null or
                    // an empty string instead; a failure therefore leaves the list empty.
                    imgJsonArray = new JSONArray(imgarrays);
                    for (int i = 0; i < imgJsonArray.length(); i++) {
                        JSONObject JImg = imgJsonArray.optJSONObject(i);
                        // Elements that are not objects are skipped, but they still use up an
                        // index.
                        if (JImg != null) {
                            HorizontalViewEntity hView = new HorizontalViewEntity();
                            // The server sends only a file name, so the image base URL is put in
                            // front of it here.
                            hView.imgurl = Constants.Service_URL_IMG + JImg.optString("logisimgName");
                            hView.name = Constants.getImgType(JImg.optString("logisimgDesccd"));
                            hView.createtime = DateUtil.convertFormat19Time(JImg.optString("cradate"));
                            hView.address = JImg.optString("logisimgAddr");
                            list.add(hView);
                            // Checks the array index, not the list size, so if element 0 is
                            // skipped nothing is shown until a thumbnail is tapped.
                            if (i == 0) {
                                ImgLoaderUtil.glideShowImage(this, iv_mblnr_img, hView.imgurl);
                                tv_img_time.setText(String.format("촬영일자：%s", hView.createtime));
                                tv_img_address.setText(String.format("촬영장소：%s", hView.address));
                                tv_img_type.setText(String.format("이미지류형：%s", hView.name));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "데이터 에러！！ ", Toast.LENGTH_SHORT).show();
                }
                // The adapter and the click listener are set only when at least one image was
                // read.
                if (list.size() > 0) {
                    HorizontalListView hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
                    hListViewAdapter = new HorizontalListViewAdapter(this, list);
                    hListView.setAdapter(hListViewAdapter);
                    hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // getItem is cast back to the entity, so the adapter must return the
                            // list elements; the captions use the same formats as for the first
                            // image.
                            HorizontalViewEntity entity = (HorizontalViewEntity) hListViewAdapter.getItem(position);
                            ImgLoaderUtil.glideShowImage(ViewPicturesActivity.this, iv_mblnr_img, entity.imgurl);
                            tv_img_time.setText(String.format("촬영일자：%s", entity.createtime));
                            tv_img_address.setText(String.format("촬영장소：%s", entity.address));
                            tv_img_type.setText(String.format("이미지류형：%s", entity.name));
                        }
                    });
                }
            }
        }
    }
}
