/*
 * Adapter for a horizontal list of HorizontalViewEntity items, each row an item_index_gallery view
 * holding an image and a title. getView reuses rows through a ViewHolder in the view tag and
 * chooses the image source per entity. The list passed in is held by reference, and addItem
 * appends to that same list.
 */
package com.telnovan.logisticsdriver.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.logisticsdriver.R;
import com.quaritia.baselibrary.utils.image.ImgLoaderUtil;

import java.util.List;

/**
 * 横向listview适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HorizontalViewEntity> dataList;

	public HorizontalListViewAdapter(Context mContext,
			List<HorizontalViewEntity> appList) {
		this.mContext = mContext;
		this.dataList = appList;
		// Taking the inflater from the LAYOUT_INFLATER_SERVICE system service gives the same
		// inflater LayoutInflater.from would return.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id.
		return position;
	}

	/**
	 * Appends to the caller's list; the adapter itself does not notify the view here.
	 */
	public void addItem(HorizontalViewEntity item) {
		this.dataList.add(item);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_index_gallery, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HorizontalViewEntity entity = dataList.get(position);
		// The title is set on every bind, so a recycled row always shows the current entity's
		// name.
		holder.mTitle.setText(entity.name);
		// Image source priority is resource id first, then local path, then URL. If none is set,
		// the image is cleared, so a recycled row does not keep the previous image.
		if (entity.resid != 0) {//本地资源图片
			ImgLoaderUtil.glideShowLocalImage(mContext,holder.mImage,entity.resid);
		} else {
			if(entity.localimg!=null){//本地路径图片
				ImgLoaderUtil.glideShowLocalImage(mContext,holder.mImage,entity.localimg);
			}else{
				if(entity.imgurl!=null){//网络图片
					ImgLoaderUtil.glideShowImage(mContext,holder.mImage,entity.imgurl);
				}else{
					holder.mImage.setImageDrawable(null);
				}
			}

		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		private ImageView mImage;
		private TextView mTitle;
	}

}
