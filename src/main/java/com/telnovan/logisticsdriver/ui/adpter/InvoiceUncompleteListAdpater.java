/*
 * Shows a list of sub-delivery records in a RecyclerView, alternating between two row layouts by
 * position: even rows use one layout, odd rows the other. Each holder keeps its data binding, and
 * onBindViewHolder fills the delivery and shiptonm text from mItems. Tapping a row's delivery text
 * starts InvoiceActivity with the adapter's shipment number and that row's mblnr and delivery. The
 * list is empty until addItems replaces its whole contents and redraws every row.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildBinding;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildOddBinding;
import com.telnovan.logisticsdriver.ui.InvoiceActivity;
import com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData;

import java.util.ArrayList;

public class InvoiceUncompleteListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "InvoiceUncompleteListAdpater";
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until addItems runs; addAll copies the element references
     * into this list, so later changes to the caller's list are not shown.
     */
    private ArrayList<InvoiceNumberListOutputData.SubDelivery> mItems = new ArrayList<>();
    /**
     * Sent as the "main_shipment_number" extra from every row, so all rows of one adapter open
     * InvoiceActivity with the same value.
     */
    private String mShipmentNumber;

    /**
     * getItemViewType returns these values, and onCreateViewHolder checks them to pick the layout
     * and holder class.
     */
    private final static int VIEW_TYPE_ITEM_EVEN = 0;
    private final static int VIEW_TYPE_ITEM_ODD = 1;

    @Override
    public int getItemViewType(int position) {
        // Position parity decides the layout, so the two layouts alternate down the list; for
        // example position 3 gives 3 % 2 = 1, which is VIEW_TYPE_ITEM_ODD.
        if (position % 2 == 0) {
            return VIEW_TYPE_ITEM_EVEN;
        } else {
            return VIEW_TYPE_ITEM_ODD;
        }

    }

    public InvoiceUncompleteListAdpater(Context context, String shipmentNumber) {
        this.mContext = context;
        this.mShipmentNumber = shipmentNumber;
    }

    static class ItemViewHolderOdd extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildOddBinding binding;
        public ItemViewHolderOdd(View itemView) {
            super(itemView);
            // The binding is kept on the holder so that onBindViewHolder reaches
            // mainExpandItemTvDeli and mainExpandItemTvKunnr without looking the views up again.
            binding = DataBindingUtil.bind(itemView);
        }
    }

    static class ItemViewHolderEven extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildBinding binding;
        public ItemViewHolderEven(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the two branches below always assigns the
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM_EVEN) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the view; RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child, parent, false);
            holder = new ItemViewHolderEven(itemView);
            ItemViewHolderEven finalHolder = (ItemViewHolderEven) holder;
            // The listener is set once, when the holder is created, so it reads the row's current
            // position with getAdapterPosition at click time instead of capturing a position from
            // a bind; a tap while the row has no position (the list changed and is not laid out
            // yet) is ignored.
            finalHolder.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = finalHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, InvoiceActivity.class);
                    intent.putExtra("main_shipment_number", mShipmentNumber);
                    intent.putExtra("shipment_number", mItems.get(position).mblnr);
                    intent.putExtra("delivery", mItems.get(position).delivery);
                    intent.putExtra("gubun", "uncomplete");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else if (viewType == VIEW_TYPE_ITEM_ODD) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child_odd, parent, false);
            holder = new ItemViewHolderOdd(itemView);
            ItemViewHolderOdd finalHolder = (ItemViewHolderOdd) holder;
            // This branch repeats the even branch with only the layout and binding class changed,
            // so any change to the click extras has to be made in both places.
            finalHolder.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = finalHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, InvoiceActivity.class);
                    intent.putExtra("main_shipment_number", mShipmentNumber);
                    intent.putExtra("shipment_number", mItems.get(position).mblnr);
                    intent.putExtra("delivery", mItems.get(position).delivery);
                    intent.putExtra("gubun", "uncomplete");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which binding type to cast to; both layouts use the same view
        // ids and receive the same two fields.
        if (holder instanceof ItemViewHolderEven) {
            ItemMainExpandlvChildBinding binding = ((ItemViewHolderEven) holder).binding;
            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);
        } else if (holder instanceof ItemViewHolderOdd) {
            ItemMainExpandlvChildOddBinding binding = ((ItemViewHolderOdd) holder).binding;
            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    private InvoiceNumberListOutputData.SubDelivery getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Replaces everything rather than appending; notifyDataSetChanged rebinds every row. A null
     * argument makes addAll throw NullPointerException after the old items have already been
     * cleared.
     */
    public void addItems(ArrayList<InvoiceNumberListOutputData.SubDelivery> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

}
