/*
 * Shows WuliuDeliveryBean waybill records as ListView rows with waybill number, plate, driver,
 * start and end time, and a status label. Data arrives through the list constructor or through
 * setDatas, and getView reuses row views via a ViewHolder stored in the view's tag. Each field is
 * trimmed to empty before display, so a null value shows just its label.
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
import com.telnovan.mobile.db.entity.WuliuDeliveryBean;
import com.quaritia.baselibrary.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WuliuDeliveryAdapter extends BaseAdapter {

    private Context context;
    private List<WuliuDeliveryBean> list;
    private LayoutInflater inflater;

    /**
     * Starts with its own empty ArrayList so that setDatas always has a mutable list to clear and
     * refill.
     */
    public WuliuDeliveryAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // 初始为空列表，数据通过setDatas填充
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so a later setDatas clears and refills that same
     * caller-owned list.
     */
    public WuliuDeliveryAdapter(List<WuliuDeliveryBean> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty argument is ignored and the old rows stay, so this method cannot empty the
     * adapter. The adapter's own list is kept as it is, since clearing it would empty the source
     * too. It does not notify the view, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<WuliuDeliveryBean> list) {
        if (list != null && list.size() > 0 && list != this.list) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WuliuDeliveryBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_wldelivery, null);
            holder = new ViewHolder();
            holder.lvitem_delivery_yundan = convertView
                    .findViewById(R.id.lvitem_delivery_yundan);
            holder.lvitem_delivery_chepai = convertView
                    .findViewById(R.id.lvitem_delivery_chepai);
            holder.lvitem_delivery_driname = convertView
                    .findViewById(R.id.lvitem_delivery_driname);
            holder.lvitem_delivery_startdate = convertView
                    .findViewById(R.id.lvitem_delivery_startdate);
            holder.lvitem_delivery_enddate = convertView
                    .findViewById(R.id.lvitem_delivery_enddate);
            holder.lvitem_delivery_status = convertView
                    .findViewById(R.id.lvitem_delivery_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WuliuDeliveryBean bean = list.get(position);

        holder.lvitem_delivery_yundan.setText(String.valueOf("运单编号：" + StringUtils.trimToEmpty(bean.getMBLNR())));
        holder.lvitem_delivery_chepai.setText(String.valueOf("车牌号码：" + StringUtils.trimToEmpty(bean.getCARNO())));
        holder.lvitem_delivery_driname.setText(String.valueOf("司机姓名：" + StringUtils.trimToEmpty(bean.getDRINAME())));

        String strStartDate = StringUtils.trimToEmpty(bean.getBEGDATE());
        // Values of 8 characters or more are cut to their first 8. A 14-character timestamp keeps
        // its first 8 characters, a plain 8-character date shows whole, and a shorter value shows
        // only the label.
        if (strStartDate.length() >= 8) {
            holder.lvitem_delivery_startdate.setText(String.valueOf("开始时间：" + strStartDate.substring(0, 8)));
        } else {
            holder.lvitem_delivery_startdate.setText("开始时间：");
        }

        String strEndDate = StringUtils.trimToEmpty(bean.getENDDATE());
        if (strEndDate.length() >= 8) {
            holder.lvitem_delivery_enddate.setText(String.valueOf("结束时间：" + strEndDate.substring(0, 8)));
        } else {
            holder.lvitem_delivery_enddate.setText("结束时间：");
        }
        // The trimmed status code is turned into display text by Url.getMblnrStatus.
        String strStatus = StringUtils.trimToEmpty(bean.getLTS_STATUS());
        holder.lvitem_delivery_status.setText(String.valueOf("运输状态：" + Url.getMblnrStatus(strStatus)));
        return convertView;
    }

    private class ViewHolder {
        /**
         * 运单编号
         */
        TextView lvitem_delivery_yundan;
        /**
         * 车牌号码
         */
        TextView lvitem_delivery_chepai;
        /**
         * 司机姓名
         */
        TextView lvitem_delivery_driname;
        /**
         * 开始时间
         */
        TextView lvitem_delivery_startdate;
        /**
         * 结束时间
         */
        TextView lvitem_delivery_enddate;
        /**
         * 运输状态
         */
        TextView lvitem_delivery_status;
    }

}
