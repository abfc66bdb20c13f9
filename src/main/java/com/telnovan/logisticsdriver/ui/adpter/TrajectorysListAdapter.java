/*
 * Binds a list of LtsMblnrLoc location records to item_trajectory rows, one row per record,
 * showing a formatted device time, a location-type label, the address and, for one status only,
 * the delivery number. getView inflates a row once, caches its four TextViews in a ViewHolder
 * stored as the view tag, and on recycled views reads them back from the tag. The constructor
 * keeps the caller's list reference, so getDataList and the rows read the same list.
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
import com.telnovan.logisticsdriver.db.entity.LtsMblnrLoc;
import com.quaritia.baselibrary.utils.common.DateUtil;

import java.util.List;

public class TrajectorysListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared field rather than a local; every getView call reassigns it before use, so it only
	 * ever points at the holder of the row being bound.
	 */
	ViewHolder holder=null;
	private List<LtsMblnrLoc> dataList;
	
	public TrajectorysListAdapter(Context context,List<LtsMblnrLoc> dataList){
		this.context=context;
		this.dataList=dataList;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}
	/**
	 * 使用这个方法可以获得list里面的内容
	 * */
	public List<LtsMblnrLoc> getDataList(){
		return dataList;
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trajectory, null);
			holder = new ViewHolder();
			
			holder.tv_traj_createdate=(TextView) convertView.findViewById(R.id.tv_traj_createdate);
			 
			holder.tv_traj_huanjie=(TextView) convertView.findViewById(R.id.tv_traj_huanjie);
			holder.tv_traj_msg=(TextView) convertView.findViewById(R.id.tv_traj_msg);
			
			holder.tv_traj_address=(TextView) convertView.findViewById(R.id.tv_traj_address);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		// devitime is passed to DateUtil.convertFormat19Time and only its converted text is shown.
		String devitime=dataList.get(position).getDevitime();
		holder.tv_traj_createdate.setText(DateUtil.convertFormat19Time(devitime));
		String loctype= dataList.get(position).getLocType();
		// The text is a '·' character followed by the label that Constants.getLocType maps from
		// the raw type code.
		holder.tv_traj_huanjie.setText(String.format("%s%s", '·',Constants.getLocType(loctype)));
		holder.tv_traj_address.setText(dataList.get(position).getLocAddress());
		//状态为3时，显示送货单号
		if(loctype.equals(Constants.Operatioin_Status_Daohuoqueren)&&!"".equals(dataList.get(position).getDelivery())){
			   holder.tv_traj_msg.setText( String.format("송장번호：%s",dataList.get(position).getDelivery()));
			   holder.tv_traj_msg.setVisibility(View.VISIBLE);
		}else {
			 // Hiding with GONE matters because views are recycled: a row reused from a
			 // confirmed-arrival record would otherwise keep its old delivery text.
			 holder.tv_traj_msg.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHolder{

		TextView tv_traj_address;
		TextView tv_traj_huanjie;
		TextView tv_traj_createdate;
		TextView tv_traj_msg;
		
	}

}
