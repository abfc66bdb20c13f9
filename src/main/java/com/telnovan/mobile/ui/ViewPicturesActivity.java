/*
 * Shows a gallery of photos passed in as a JSON array string under the "imgarrays" extra. Each
 * object becomes a HorizontalViewEntity, and the entities fill a horizontal strip. The large
 * PhotoView and three labels show time, place and type for the first entry, and then for whichever
 * item is tapped. All work happens once in initView during onCreate, and the click listener reads
 * entities back through the adapter field.
 */
package com.telnovan.mobile.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.view.HorizontalListView;
import com.telnovan.mobile.view.HorizontalListViewAdapter;
import com.telnovan.mobile.view.HorizontalViewEntity;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.baselibrary.utils.image.ImgLoaderUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPicturesActivity extends BaseActivity {

	private TextView tv_img_time,tv_img_address,tv_img_type;
	private PhotoView iv_mblnr_img;
	/**
	 * Kept as a field so the item click listener can fetch the tapped entity by its position.
	 */
	private HorizontalListViewAdapter hListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pictures);
		initView();
	}
	private void initView(){
		TextView titlename = (TextView) findViewById(R.id.titlename);
		tv_img_time = (TextView) findViewById(R.id.tv_img_time);
		tv_img_address = (TextView) findViewById(R.id.tv_img_address);
		tv_img_type = (TextView) findViewById(R.id.tv_img_type);
		iv_mblnr_img = (PhotoView) findViewById(R.id.iv_mblnr_img);
		titlename.setText(R.string.menu_trajectory_viewimg);
		Bundle bundle = getIntent().getExtras();
		ArrayList<HorizontalViewEntity> horizontalViewEntities = new ArrayList<HorizontalViewEntity>();

		// With no extras or no "imgarrays" string, the screen keeps only its title and the strip
		// never gets an adapter.
		if(bundle != null) {
			String pictures = bundle.getString("imgarrays");
			if (pictures != null) {
				try {
					JSONArray imgarrays = new JSONArray(pictures);
					for(int i = 0; i < imgarrays.length(); i++) {
						JSONObject object = imgarrays.optJSONObject(i);
						// Elements that are not JSON objects are skipped, but i still counts them,
						// so if element 0 is not an object no photo is shown until the user taps
						// an item.
						if(object != null) {
							HorizontalViewEntity entity = new HorizontalViewEntity();
							// The image URL is Url.Service_URL_IMG followed by the logisimgName
							// value; the type label comes from Url.getImgType applied to
							// logisimgDesccd, and the time from DateUtil.convertFormat19Time
							// applied to cradate.
							entity.imgurl= Url.Service_URL_IMG+object.optString("logisimgName");
							Log.e("imgurl",entity.imgurl);
							entity.name=Url.getImgType(object.optString("logisimgDesccd"));
							entity.createtime= DateUtil.convertFormat19Time(object.optString("cradate"));
							entity.address=object.optString("logisimgAddr");
							horizontalViewEntities.add(entity);
							if (i==0){
								ImgLoaderUtil.glideShowImage(ViewPicturesActivity.this, iv_mblnr_img, entity.imgurl);
								tv_img_time.setText(String.format("拍摄时间：%s", entity.createtime));
								tv_img_address.setText(String.format("拍摄地点：%s", entity.address));
								tv_img_type.setText(String.format("照片类型：%s", entity.name));
							}
						}
					}
				} catch(JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "数据错误！！ ", Toast.LENGTH_SHORT).show();;
				}
			if(horizontalViewEntities.size()>0){
				HorizontalListView hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
				hListViewAdapter = new HorizontalListViewAdapter(this, horizontalViewEntities);
				hListView.setAdapter(hListViewAdapter);
				hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						HorizontalViewEntity entity=(HorizontalViewEntity)hListViewAdapter.getItem(position);
						ImgLoaderUtil.glideShowImage(ViewPicturesActivity.this, iv_mblnr_img, entity.imgurl);
						tv_img_time.setText(String.format("拍摄时间：%s", entity.createtime));
						tv_img_address.setText(String.format("拍摄地点：%s", entity.address));
						tv_img_type.setText(String.format("照片类型：%s", entity.name));
					}
				});


			}
			}
		}
	}
	}
