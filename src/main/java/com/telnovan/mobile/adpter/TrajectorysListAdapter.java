/*
 * Binds a list of LtsMblnrLoc location records to ListView rows, one row per record. Each row
 * shows the formatted record time, a dot-prefixed location-type label, the address and, for type
 * "3" records that carry a delivery, an order-number line. Inflated row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.telnovan.mobile.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovan.mobile.R;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.db.entity.LtsMblnrLoc;
import com.quaritia.baselibrary.utils.common.DateUtil;

import java.util.List;

public class TrajectorysListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, and getDataList hands back that same list, so changes made
     * through it show up once the adapter is notified.
     */
    private List<LtsMblnrLoc> dataList;
    private LayoutInflater inflater;
    /**
     * This is an instance field rather than a local, but getView reassigns it on every call, so it
     * only refers to the row currently being bound.
     */
    ViewHolder holder = null;

    public TrajectorysListAdapter(Context context, List<LtsMblnrLoc> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public List<LtsMblnrLoc> getDataList() {
        return dataList;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change whenever items are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A new row view is inflated only when the ListView has no recycled view to hand back;
        // otherwise the holder saved in the tag skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trajectory, null);
            holder = new ViewHolder();
            holder.tv_traj_createdate = convertView.findViewById(R.id.tv_traj_createdate);
            holder.tv_traj_huanjie = convertView.findViewById(R.id.tv_traj_huanjie);
            holder.tv_traj_msg = convertView.findViewById(R.id.tv_traj_msg);
            holder.tv_traj_address = convertView.findViewById(R.id.tv_traj_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String dateTime = dataList.get(i).getDevitime();
        holder.tv_traj_createdate.setText(DateUtil.convertFormat19Time(dateTime));
        String strLocType = dataList.get(i).getLocType();
        // A middle dot (U+00B7) is prepended to the label that Url.getLocType maps from the raw
        // type code.
        holder.tv_traj_huanjie.setText(String.format("%s%s", String.valueOf('\u00b7'), Url.getLocType(strLocType)));
        holder.tv_traj_address.setText(dataList.get(i).getLocAddress());
        // The order line is shown only for type "3" with a delivery value other than "". Every
        // other row sets it to GONE, so a recycled view cannot keep a previous row's order number.
        if (strLocType.equals("3") && !"".equals(dataList.get(i).getDelivery())) {
            holder.tv_traj_msg.setText(String.format("订单编号：%s", dataList.get(i).getDelivery()));
            holder.tv_traj_msg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_traj_msg.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * 轨迹时间
         */
        TextView tv_traj_createdate;
        /**
         * 轨迹状态
         */
        TextView tv_traj_huanjie;
        /**
         * 订单编号信息
         */
        TextView tv_traj_msg;
        /**
         * 轨迹地址信息
         */
        TextView tv_traj_address;
    }
}
