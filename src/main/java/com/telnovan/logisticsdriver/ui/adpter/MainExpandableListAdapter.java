/*
 * Shows SdLtsSubMblnr groups in an expandable list, each with its SdVDelivery children. A group
 * row shows its mblnr and shows a delete button only when the first child's ltsstatus is "1".
 * Pressing the button opens a ConfirmDialog, and the positive button reports the group's mblnr and
 * position to the callback registered through setCallback. The adapter holds the caller's list by
 * reference, and putDataList swaps it without notifying the view. The containsMblnr, existMblnr
 * and getMblnr helpers let callers query the current groups.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.db.entity.SdLtsSubMblnr;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;

import java.util.List;
import java.util.Objects;

public class MainExpandableListAdapter extends BaseExpandableListAdapter{
    private Context mContext;

    /**
     * These holder fields are reassigned on every getGroupView or getChildView call and only refer
     * to the row being bound during that call.
     */
    ChildViewHolder childViewHolder;
    GroupViewHolder groupViewHolder;
    private LayoutInflater inflater;
    /**
     * Stored by reference, never copied, so changes the caller makes to the list appear once the
     * view is refreshed.
     */
    private List<SdLtsSubMblnr> data;

    public MainExpandableListAdapter(Context context, List<SdLtsSubMblnr> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = list;
    }

    /**
     * Linear scan that skips groups whose mblnr is null; for example, with groups [null, "A"],
     * containsMblnr("A") is true and containsMblnr(null) is false, because equals(null) is false.
     */
    public boolean containsMblnr(String mblnr) {
        for(SdLtsSubMblnr item : data) {
            if(item.getMblnr() != null && item.getMblnr().equals(mblnr)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as any group has a non-null mblnr, and false for an empty list or when
     * every mblnr is null.
     */
    public boolean existMblnr(String mblnr) {
        for (SdLtsSubMblnr item : data) {
            if (item.getMblnr() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first non-null mblnr in list order, or null when there is none.
     */
    public String getMblnr() {
        for(SdLtsSubMblnr item : data) {
            if(item.getMblnr() != null) {
                return item.getMblnr();
            }
        }

        return null;
    }

    public interface MainActivityInterface {
        void unclockMblnr(String mblnr, int inx);
    }

    /**
     * Null until setCallback runs; the positive button calls it without a null check, so
     * setCallback must be called before a delete can be confirmed.
     */
    MainActivityInterface callBack;

    public void setCallback(MainActivityInterface callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getSubDeli() is dereferenced directly here, so every group must have a non-null delivery
        // list.
        return data.get(groupPosition).getSubDeli().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getSubDeli().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ID follows the group's mblnr, so expansion stays with that shipment when the list is
        // swapped or a group is removed.
        return Objects.hashCode(data.get(groupPosition).getMblnr());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return Objects.hashCode(data.get(groupPosition).getSubDeli().get(childPosition).getDelivery());
    }

    public void putDataList(List<SdLtsSubMblnr> list) {
        // Only swaps the reference; the list redraws only after notifyDataSetChanged is called.
        this.data = list;
    }

    @Override
    public View getGroupView(int pos, boolean isExpanded, View view, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; its holder is stored in the
        // view's tag so a reused view skips the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_main_expandlv_parent, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.expandlist_item_btn = view.findViewById(R.id.expandlist_item_btn);
            groupViewHolder.tv_sub_mblnr = view.findViewById(R.id.list_item_text_view);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // The mblnr is shown as it is; a null one leaves the title empty.
        groupViewHolder.tv_sub_mblnr.setText(data.get(pos).getMblnr());

        // 차단, 해제 처리
        if(getGroup(pos) != null && ((SdLtsSubMblnr) getGroup(pos)).getSubDeli() != null
        && ((SdLtsSubMblnr) getGroup(pos)).getSubDeli().size() > 0) {
            // The first child's status decides the button for the whole group; for example, a
            // first child with ltsstatus "1" shows the button, while "2" or null hides it. Putting
            // the constant first keeps a null status from throwing.
            if (Constants.Mblnr_Status_clock.equals(((SdLtsSubMblnr) getGroup(pos)).getSubDeli().get(0).getLtsstatus())) {
                groupViewHolder.expandlist_item_btn.setEnabled(true);
                groupViewHolder.expandlist_item_btn.setVisibility(View.VISIBLE);
                // pos is the position captured when this view was bound; each rebind sets a new
                // listener, so the dialog reads the group that is currently shown.
                groupViewHolder.expandlist_item_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
                        builder.setMessage(String.format("Shipment 번호：%s", ((SdLtsSubMblnr) getGroup(pos)).getMblnr()) + "\n\n Shipment 번호를 삭제 하겠습니까？");
                        builder.setTitle("메시지");
                        builder.setBgcolor("#FF8B00");
                        builder.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only reports the mblnr and position; any removal of the group
                                // and refresh of the list is left to the callback.
                                callBack.unclockMblnr(((SdLtsSubMblnr) getGroup(pos)).getMblnr(), pos);
                                // 팝업 취소처리
                                dialog.dismiss();
                            }
                        });
                        // 취소하기
                        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            //안 누를 때 어떻게 할 것인가를 정의
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 팝업 취소처리
                                dialog.dismiss();
                            }
                        });

                        builder.setCancelOutside(false);
                        builder.create().show();
                    }
                });
            } else {
                // Hiding the button here matters because a recycled view may have shown it for a
                // different group.
                groupViewHolder.expandlist_item_btn.setEnabled(false);
                groupViewHolder.expandlist_item_btn.setVisibility(View.GONE);
            }
        } else {
            groupViewHolder.expandlist_item_btn.setEnabled(false);
            groupViewHolder.expandlist_item_btn.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_main_expandlv_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.main_expand_item_tv_deli = view.findViewById(R.id.main_expand_item_tv_deli);
            childViewHolder.main_expand_item_tv_kunnr = view.findViewById(R.id.main_expand_item_tv_kunnr);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        childViewHolder.main_expand_item_tv_kunnr.setText(data.get(groupPosition).getSubDeli().get(childPosition).getKunnername());
        childViewHolder.main_expand_item_tv_deli.setText(data.get(groupPosition).getSubDeli().get(childPosition).getDelivery());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class GroupViewHolder {
        TextView tv_sub_mblnr;
        ImageButton expandlist_item_btn;
    }

    private class ChildViewHolder {
        TextView main_expand_item_tv_deli;
        TextView main_expand_item_tv_kunnr;
    }
}
