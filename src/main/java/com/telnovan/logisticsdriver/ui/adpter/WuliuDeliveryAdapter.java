/*
 * Shows delivery records (WuliuDeliveryBean) in item_lv_wldelivery rows with labelled shipment
 * number, car number, driver name, start and end dates and a mapped status. Rows are recycled
 * through a ViewHolder kept in the view tag, so findViewById runs only when a row is first
 * inflated. Data comes either from the list given to the second constructor or from setDatas,
 * which replaces the contents of the held list in place.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.db.entity.WuliuDeliveryBean;
import com.quaritia.baselibrary.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WuliuDeliveryAdapter extends BaseAdapter

{
	private List<WuliuDeliveryBean> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * This constructor starts with an empty list, which setDatas fills.
	 */
	public WuliuDeliveryAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = new ArrayList<WuliuDeliveryBean>();

	}

	public WuliuDeliveryAdapter(List<WuliuDeliveryBean> list, Context context) {
		super();
		// The caller's list is kept, not copied, so a later setDatas clears and refills that same
		// caller-owned list.
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	// 清空然后添加
	public void setDatas(List<WuliuDeliveryBean> beanlist) {
		// A null or empty argument is ignored, so the previous rows stay; only a non-empty list
		// replaces the contents.
		if (beanlist != null && beanlist.size() > 0) {
			list.clear();
			list.addAll(beanlist);
		}
	}

	/**
	 * 得到item的总数
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WuliuDeliveryBean getItem(int position) {
		return list.get(position);
	}

	/**
	 * item的唯一标识
	 */
	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not tied to a record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Local holder, unlike TrajectorysListAdapter, so nothing is shared between calls.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_wldelivery, null);
			holder = new ViewHolder();
			// The field named dingdan is bound to the view with id lvitem_delivery_yundan and
			// receives the shipment number below.
			holder.lvitem_delivery_dingdan = (TextView) convertView.findViewById(R.id.lvitem_delivery_yundan);
			holder.lvitem_delivery_chepai = (TextView) convertView.findViewById(R.id.lvitem_delivery_chepai);
			holder.lvitem_delivery_driname = (TextView) convertView.findViewById(R.id.lvitem_delivery_driname);
			holder.lvitem_delivery_startdate = (TextView) convertView.findViewById(R.id.lvitem_delivery_startdate);
			holder.lvitem_delivery_enddate = (TextView) convertView.findViewById(R.id.lvitem_delivery_enddate);
			holder.lvitem_delivery_status = (TextView) convertView.findViewById(R.id.lvitem_delivery_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WuliuDeliveryBean item = list.get(position);
		// Each value is passed through StringUtils.trimToEmpty before being appended to its Korean
		// label.
		holder.lvitem_delivery_dingdan.setText(String.valueOf("Shipment 번호：" + StringUtils.trimToEmpty(item.getMBLNR())));
		holder.lvitem_delivery_chepai.setText(String.valueOf("차량번호：" + StringUtils.trimToEmpty(item.getCARNO())));
		holder.lvitem_delivery_driname.setText(String.valueOf("이름：" + StringUtils.trimToEmpty(item.getDRINAME())));
		
		// Dates of 8 characters or more keep their first 8, for example "20240105123000" gives
		// "20240105". Shorter dates show only the label.
		String begdate = StringUtils.trimToEmpty(item.getBEGDATE());
		if (begdate.length()>=8) {
			holder.lvitem_delivery_startdate.setText(String.valueOf("시작일자：" + begdate.substring(0, 8)));
		}else {
			holder.lvitem_delivery_startdate.setText("시작일자：" );
		}
		// The end date follows the same 8-character rule as the start date, so both show the label
		// alone when their value is too short.
		String enddate = StringUtils.trimToEmpty(item.getENDDATE());
		if (enddate.length()>=8) {
			holder.lvitem_delivery_enddate.setText(String.valueOf("종료일자：" + enddate.substring(0, 8)));
		}else {
			holder.lvitem_delivery_enddate.setText("종료일자：" );
		}
		// The status code is trimmed first so stray spaces do not stop Constants.getMblnrStatus
		// from matching it.
		holder.lvitem_delivery_status.setText(String.valueOf("운송상태：" + Constants.getMblnrStatus(StringUtils.trimToEmpty(item.getLTS_STATUS()))));
		
		return convertView;
	}

	// 内部类(抽出来的布局)
	private class ViewHolder {

		TextView lvitem_delivery_dingdan;
		TextView lvitem_delivery_chepai;
		TextView lvitem_delivery_driname;
		TextView lvitem_delivery_startdate;
		TextView lvitem_delivery_enddate;
		TextView lvitem_delivery_status;

	}

}
