/*
 * Lists the deliveries under one shipment, alternating two row styles and using a separate
 * "complete" layout for rows whose signature date is anything other than a single space.
 * getItemViewType picks one of four types, onCreateViewHolder inflates the matching layout and
 * wires a click on the delivery number, and onBindViewHolder fills in the delivery number and
 * ship-to name. Clicking an unsigned row starts InvoiceActivity with the shipment number given at
 * construction plus the row's own number and delivery; clicking a signed row only shows a toast.
 * Because styles follow the row index, the whole list is re-evaluated whenever addItems replaces
 * it.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildBinding;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildCompleteBinding;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildOddBinding;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildOddCompleteBinding;
import com.telnovan.logisticsdriver.ui.InvoiceActivity;
import com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData;

import java.util.ArrayList;

public class InvoiceNumberListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view types form a two-by-two grid: row parity (even or odd) by signed state (plain
     * or complete).
     */
    private static final int VIEW_TYPE_ITEM_EVEN = 0;
    private static final int VIEW_TYPE_ITEM_ODD = 1;

    private static final int VIEW_TYPE_ITEM_EVEN_COMPLETE = 2;
    private static final int VIEW_TYPE_ITEM_ODD_COMPLETE = 3;

    private static final String TAG = "InvoiceNumberListAdpater";

    private Context mContext;
    private String mShipmentNumber;

    /**
     * Filled only through addItems; every lookup by position reads this list.
     */
    private ArrayList<InvoiceNumberListOutputData.SubDelivery> mItems = new ArrayList<>();

    /**
     * shipmentNumber is sent unchanged as the main_shipment_number extra on every InvoiceActivity
     * launch from this list.
     */
    public InvoiceNumberListAdpater(Context context, String shipmentNumber) {
        mContext = context;
        mShipmentNumber = shipmentNumber;
    }

    // Rows alternate between even/odd layouts; a signature date other than " " marks the delivery as signed
    @Override
    public int getItemViewType(int position) {

        InvoiceNumberListOutputData.SubDelivery item = getItem(position);

        // Parity uses the adapter position, so position 0 is even; for example position 2 gets an
        // even layout and position 3 an odd one.
        if(position % 2 ==0){
            // Only an exact single space counts as unsigned; a null date or any other text selects
            // the complete layout, because " ".equals returns false for them.
            if(!" ".equals(item.shiptosign1_dat)){
                return VIEW_TYPE_ITEM_EVEN_COMPLETE;
            }
            return VIEW_TYPE_ITEM_EVEN;
        }else{
            if(!" ".equals(item.shiptosign1_dat)){
                return VIEW_TYPE_ITEM_ODD_COMPLETE;
            }
            return VIEW_TYPE_ITEM_ODD;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Stays null only for a viewType other than the four constants, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;

        // Each of the four branches inflates its own layout and attaches the same click handling
        // to the delivery number view.
        if(viewType == VIEW_TYPE_ITEM_EVEN){
            ItemViewHolderEven itemViewHolderEven  = new ItemViewHolderEven(LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child, parent, false));
            holder = itemViewHolderEven;
            itemViewHolderEven.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, not captured at creation, because the
                    // holder is reused for other rows.
                    int pos = itemViewHolderEven.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The signed check runs again on the current item instead of relying on the
                    // holder's type, so the decision always matches the data at click time.
                    if(" ".equals(mItems.get(pos).shiptosign1_dat))
                    {
                        // shipment_number carries the row's mblnr, delivery the row's delivery,
                        // and gubun is always "basic" from this list.
                        Intent intent = new Intent(mContext, InvoiceActivity.class);
                        intent.putExtra("main_shipment_number", mShipmentNumber);
                        intent.putExtra("shipment_number", mItems.get(pos).mblnr);
                        intent.putExtra("delivery", mItems.get(pos).delivery);
                        intent.putExtra("gubun", "basic");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not
                        // an Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    else{
                        // Signed rows do not open the invoice screen; the user only gets this
                        // toast.
                        Toast.makeText(mContext, "송장 서명이 끝난 송장 번호입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if (viewType == VIEW_TYPE_ITEM_EVEN_COMPLETE){
            // A complete row normally has a date other than a single space, so a click on it
            // usually ends in the toast branch below.
            ItemViewHolderEvenComplete itemViewHolderEven  = new ItemViewHolderEvenComplete(LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child_complete, parent, false));
            holder = itemViewHolderEven;
            itemViewHolderEven.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = itemViewHolderEven.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if(" ".equals(mItems.get(pos).shiptosign1_dat))
                    {
                        Intent intent = new Intent(mContext, InvoiceActivity.class);
                        intent.putExtra("main_shipment_number", mShipmentNumber);
                        intent.putExtra("shipment_number", mItems.get(pos).mblnr);
                        intent.putExtra("delivery", mItems.get(pos).delivery);
                        intent.putExtra("gubun", "basic");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    else{
                        Toast.makeText(mContext, "송장 서명이 끝난 송장 번호입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if (viewType == VIEW_TYPE_ITEM_ODD){
            // Odd rows use the odd layout but follow the same click rules as the even branch.
            ItemViewHolderOdd itemViewHolderOdd  = new ItemViewHolderOdd(LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child_odd, parent, false));
            holder = itemViewHolderOdd;
            itemViewHolderOdd.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = itemViewHolderOdd.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if(" ".equals(mItems.get(pos).shiptosign1_dat))
                    {
                        Intent intent = new Intent(mContext, InvoiceActivity.class);
                        intent.putExtra("main_shipment_number", mShipmentNumber);
                        intent.putExtra("shipment_number", mItems.get(pos).mblnr);
                        intent.putExtra("delivery", mItems.get(pos).delivery);
                        intent.putExtra("gubun", "basic");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    else{
                        Toast.makeText(mContext, "송장 서명이 끝난 송장 번호입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if (viewType == VIEW_TYPE_ITEM_ODD_COMPLETE){
            // Odd complete rows: like the even complete branch, a click normally ends in the
            // toast.
            ItemViewHolderOddComplete itemViewHolderOdd  = new ItemViewHolderOddComplete(LayoutInflater.from(mContext).inflate(R.layout.item_main_expandlv_child_odd_complete, parent, false));
            holder = itemViewHolderOdd;
            itemViewHolderOdd.binding.mainExpandItemTvDeli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = itemViewHolderOdd.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if(" ".equals(mItems.get(pos).shiptosign1_dat))
                    {
                        Intent intent = new Intent(mContext, InvoiceActivity.class);
                        intent.putExtra("main_shipment_number", mShipmentNumber);
                        intent.putExtra("shipment_number", mItems.get(pos).mblnr);
                        intent.putExtra("delivery", mItems.get(pos).delivery);
                        intent.putExtra("gubun", "basic");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    else{
                        Toast.makeText(mContext, "송장 서명이 끝난 송장 번호입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Every holder returned here has its click listener attached already, so binding only sets
        // text.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All four bindings fill the same two fields, delivery number and ship-to name; only the
        // layout differs between types.
        if (holder instanceof ItemViewHolderEven) {
            ItemMainExpandlvChildBinding binding = ((ItemViewHolderEven) holder).binding;

            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);

        }else if (holder instanceof ItemViewHolderEvenComplete){
            ItemMainExpandlvChildCompleteBinding binding = ((ItemViewHolderEvenComplete) holder).binding;

            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);
        }else if (holder instanceof ItemViewHolderOdd) {
            ItemMainExpandlvChildOddBinding binding = ((ItemViewHolderOdd) holder).binding;

            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);

        }else if (holder instanceof ItemViewHolderOddComplete) {
            ItemMainExpandlvChildOddCompleteBinding binding = ((ItemViewHolderOddComplete) holder).binding;

            binding.mainExpandItemTvDeli.setText(getItem(position).delivery);
            binding.mainExpandItemTvKunnr.setText(getItem(position).shiptonm);

        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private InvoiceNumberListOutputData.SubDelivery getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Replaces rather than appends, and the full refresh makes every row's view type get
     * recomputed from the new data and index.
     */
    public void addItems(ArrayList<InvoiceNumberListOutputData.SubDelivery> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Ids equal positions, so they do not follow an item when the list is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each holder keeps the binding for its own layout, which is why onBindViewHolder dispatches
     * with instanceof.
     */
    static class ItemViewHolderEven extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildBinding binding;

        public ItemViewHolderEven(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }

    static class ItemViewHolderEvenComplete extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildCompleteBinding binding;

        public ItemViewHolderEvenComplete(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }

    static class ItemViewHolderOdd extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildOddBinding binding;

        public ItemViewHolderOdd(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }

    static class ItemViewHolderOddComplete extends RecyclerView.ViewHolder {
        public ItemMainExpandlvChildOddCompleteBinding binding;

        public ItemViewHolderOddComplete(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }

}
