/*
 * Shows one row per SdLtsMblnr with its mblnr, carno and kunnername. When the adapter allows
 * deletion and a row's ltsstatus is "1", the row shows a delete button. That button opens a
 * ConfirmDialog, and confirming passes the row's mblnr and index to the registered callback. The
 * list is held by reference; callers can read it through getDataList and replace it through
 * putDataList.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MainShipmentsListAdapter extends BaseAdapter {
    private List<SdLtsMblnr> dataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on each getView call; it only refers to the row being bound during that call.
     */
    ViewHolder holder = null;
    /**
     * When false, getView never shows the delete button, whatever a row's status is.
     */
    private boolean deleteable = true;

    public MainShipmentsListAdapter(Context context, List<SdLtsMblnr> dataList) {
        // Delegates with deleteable set to true, so rows can be deleted by default.
        this(context, dataList, true);
    }

    public MainShipmentsListAdapter(Context context, List<SdLtsMblnr> dataList, boolean deleteable) {
        this.context = context;
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        if(dataList!=null){
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
        this.deleteable = deleteable;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the live list, not a copy; edits to it show on the next redraw.
     */
    public List<SdLtsMblnr> getDataList() {
        return dataList;
    }

    public void putDataList(List<SdLtsMblnr> list) {
        // Stores the list as given, without the null substitution the constructor does and without
        // notifying; notifyDataSetChanged has to be called afterwards.
        this.dataList = list;
    }

    /**
     * Skips rows whose mblnr is null; for example, rows ["A", null, "B"] with "B" give true, and a
     * null argument always gives false.
     */
    public boolean containsMblnr(String mblnr) {
        for(SdLtsMblnr item : dataList) {
            if(item.getMblnr() != null && item.getMblnr().equals(mblnr)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface MainActivityInterface {
        void unclockMblnr(String mblnr, int inx);
    }

    /**
     * Must be set before a delete is confirmed, because the positive button calls it without a
     * null check.
     */
    MainActivityInterface callBack;

    public void setCallback(MainActivityInterface callBack) {
        this.callBack = callBack;
    }

    @Override
    public View getView(final int inx, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = inflater.inflate(R.layout.item_main_shipment, null);

            holder = new ViewHolder();
            holder.tv_main_mblnr = view.findViewById(R.id.tv_main_mblnr);
            holder.tv_main_carno = view.findViewById(R.id.iv_main_carno);
            holder.tv_main_kunnername = view.findViewById(R.id.iv_main_kunnername);
            holder.btn_main_shipment_delete = view.findViewById(R.id.btn_main_shipment_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 번호 세팅
        holder.tv_main_mblnr.setText(String.format("Shipment 번호：%s", dataList.get(inx).getMblnr()));
        holder.tv_main_carno.setText(dataList.get(inx).getCarno());
        holder.tv_main_kunnername.setText(dataList.get(inx).getKunnername());

        // 차단, 해제처리
        if(deleteable && Constants.Mblnr_Status_clock.equals(dataList.get(inx).getLtsstatus())) {
            holder.btn_main_shipment_delete.setVisibility(View.VISIBLE);
            holder.btn_main_shipment_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
                    builder.setMessage(new StringBuffer().append(String.format("Shipment 번호：%s", dataList.get(inx).getMblnr())).append("\n\n").append("Shipment 번호를 삭제 하겠습니까？").toString());
                    builder.setTitle("메시지");
                    builder.setBgcolor("#FF8B00");
                    builder.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the bound row's index along with its mblnr; removing the row
                            // and refreshing the list is left to the callback.
                            callBack.unclockMblnr(dataList.get(inx).getMblnr(), inx);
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
            // Hiding in the else branch stops a recycled row from keeping a button that was shown
            // for another row.
            holder.btn_main_shipment_delete.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder{
        TextView tv_main_mblnr;
        TextView tv_main_carno;
        TextView tv_main_kunnername;
        Button btn_main_shipment_delete;
    }
}
