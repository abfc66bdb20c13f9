/*
 * Shows SdLtsMblnrDelivery groups in an expandable list; each group's SdVDelivery children appear
 * as checkboxes. Checking or unchecking a child updates checkedMap, which maps a group's mblnr to
 * the deliveries checked under it. getCheckedValue turns that map into one string, and
 * getcheckedMap returns the map itself. The adapter implements ExpandableListAdapter directly, so
 * the observer, expand and collapse hooks have empty bodies.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnrDelivery;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.quaritia.baselibrary.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubShipmentsListAdapter implements ExpandableListAdapter {
    private List<SdLtsMblnrDelivery> dataList;
    private LayoutInflater inflater;
    private Context context;
    GroupViewHolder groupViewHolder;
    ChildViewHolder childViewHolder;
    /**
     * Entries are created on the first check under a shipment and removed when its last delivery
     * is unchecked, so no key ever maps to an empty list.
     */
    private Map<String, ArrayList> checkedMap; // 조회 할 쉽먼트 넘버, deli 셋트

    public SubShipmentsListAdapter(Context context, List<SdLtsMblnrDelivery> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // A HashMap, so getCheckedValue lists shipments in hash order, not in the order they were
        // checked.
        this.checkedMap = new HashMap<String, ArrayList>();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null delivery list counts as zero children, so getChild is never asked for one under
        // that group.
        return dataList.get(groupPosition).getSdVDeliveryList() == null ? 0 : dataList.get(groupPosition).getSdVDeliveryList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getSdVDeliveryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Each entry becomes key, ":", the deliveries joined by listToString with ',', then ";"; two
     * shipments give the shape "A:listA;B:listB;", and an empty map gives "".
     */
    public String getCheckedValue() {
        StringBuilder sb = new StringBuilder();
        if(checkedMap != null && checkedMap.size() > 0) {
            Iterator<String> iterator = checkedMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = StringUtils.listToString(checkedMap.get(key), ',');
                sb.append(key);
                sb.append(":");
                sb.append(value);
                sb.append(";");
            }
        }

        return sb.toString();
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect later checkbox
     * handling.
     */
    public Map<String, ArrayList> getcheckedMap() {
        return checkedMap;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sub_shipment, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_sub_mblnr = view.findViewById(R.id.tv_sub_mblnr);
            view.setTag(groupViewHolder);
        } else {
            // A recycled view reuses the holder stored in its tag instead of looking up the text
            // view again.
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        SdLtsMblnrDelivery group = (SdLtsMblnrDelivery) getGroup(groupPosition);
        groupViewHolder.tv_sub_mblnr.setText(String.format("Shipment 번호：%s", group.getMblnr()));

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sub_shipment_delivery, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.cb_sub_delivery = view.findViewById(R.id.cb_sub_delivery);
            childViewHolder.tv_sub_kunnername = view.findViewById(R.id.tv_sub_kunnername);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        // item and mblnr are final so the checkbox listener refers to the delivery and shipment of
        // this bind.
        final SdVDelivery item = (SdVDelivery) getChild(groupPosition, childPosition);
        childViewHolder.cb_sub_delivery.setText(item.getDelivery());
        childViewHolder.tv_sub_kunnername.setText(item.getKunnername());
        final String mblnr = ((SdLtsMblnrDelivery)getGroup(groupPosition)).getMblnr();
        // The old listener is dropped before the box takes this delivery's state from checkedMap,
        // so a recycled checkbox shows this row's selection and reports nothing for its old row.
        childViewHolder.cb_sub_delivery.setOnCheckedChangeListener(null);
        childViewHolder.cb_sub_delivery.setChecked(checkedMap.get(mblnr) != null && checkedMap.get(mblnr).contains(item.getDelivery()));
        // Replaced on every bind, so a recycled checkbox reports changes for the row it now shows
        // rather than its previous row.
        childViewHolder.cb_sub_delivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String newDelivery = item.getDelivery();
                if(isChecked) {
                    // Reuses the shipment's existing list when it has one; for example, checking
                    // d1 then d2 under "A" gives A:[d1] and then A:[d1, d2].
                    ArrayList<String> values = new ArrayList<>();
                    if(checkedMap.get(mblnr) != null && checkedMap.get(mblnr).size() > 0) {
                        values = checkedMap.get(mblnr);
                    }
                    values.add(newDelivery);
                    checkedMap.put(mblnr, values);
                } else {
                    List<String> values = checkedMap.get(mblnr);
                    // nothing is recorded for this shipment, e.g. after the caller changed the map
                    if(values == null) {
                        return;
                    }
                    // Removes the first entry equal to this delivery string.
                    values.remove(item.getDelivery());
                    // Dropping the key once the list is empty keeps the invariant, so
                    // getCheckedValue never writes an entry such as "A:;".
                    if(values.size() == 0) {
                        checkedMap.remove(mblnr);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    private class GroupViewHolder {
        TextView tv_sub_mblnr;
    }

    private class ChildViewHolder {
        CheckBox cb_sub_delivery;
        TextView tv_sub_kunnername;
    }
}
