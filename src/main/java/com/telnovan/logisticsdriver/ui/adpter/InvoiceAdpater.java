/*
 * Shows the delivery lines of one invoice in a RecyclerView and lets the user edit each line's
 * received quantity. addItems replaces the whole list. Tapping a row reads that row's order and
 * received quantities and opens a dialog that is built fresh on every tap. Confirming a non-empty
 * value writes it into the list entry, redraws the rows and passes the adapter's own list to the
 * listener given at construction.
 */
package com.telnovan.logisticsdriver.ui.adpter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.databinding.DialogEditReceiveValueBinding;
import com.telnovan.logisticsdriver.databinding.ItemInvoiceListBinding;
import com.telnovan.logisticsdriver.ui.data.InvoiceOutputData;

import java.util.ArrayList;

public class InvoiceAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InvoiceAdpater";
    private Activity mActivity;
    private Context mContext;

    private AlertDialog mReceiveValueInputDialog;

    private String mShipmentNumber;

    /**
     * Owned by the adapter: addItems copies the entries into this list rather than keeping the
     * caller's list, but the entry objects are shared, so an edited rcvQty is visible through the
     * caller's references too.
     */
    private ArrayList<InvoiceOutputData.SubDelivery> mItems = new ArrayList<>();

    private InvoiceReceiveValueChangeListner mInvoiceReceiveValueChangeListner;

    /**
     * Called after each confirmed edit with the adapter's internal list, not a copy; changing that
     * list from outside without a notify call leaves the shown rows out of step.
     */
    public interface InvoiceReceiveValueChangeListner{
        void InvoiceReceiveValueChange(ArrayList<InvoiceOutputData.SubDelivery> items);
    }

    /**
     * Overwritten every time a dialog opens; the OK handler reads this field at click time, so it
     * refers to the most recently opened dialog.
     */
    private DialogEditReceiveValueBinding mDialogEditReceiveValueBinding;

    public InvoiceAdpater(Activity activity, Context context, String shipmentNumber, InvoiceReceiveValueChangeListner invoiceReceiveValueChangeListner) {
        mActivity = activity;
        mContext = context;
        mShipmentNumber = shipmentNumber;

        mInvoiceReceiveValueChangeListner = invoiceReceiveValueChangeListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invoice_list, parent, false));

        // The listener is attached once per holder and looks up the position only when clicked,
        // because a recycled holder is later bound to other rows.
        holder.binding.llInvoiceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION is reported while a row is being removed or after a reset that has
                // not been laid out yet; returning here avoids reading mItems with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                showReceiveValueInputDialog(mItems.get(pos).odqty, mItems.get(pos).rcvQty, pos);

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemInvoiceListBinding binding = ((ItemViewHolder) holder).binding;

            // Shows a 1-based row number, so position 0 displays 1 and position 4 displays 5.
            binding.tvListNo.setText(String.valueOf(position+1));
            binding.tvCodeNo.setText(getItem(position).matnr);
            binding.tvDescription.setText(getItem(position).descr);
            // Both quantities are strings shown as they are; no number parsing happens here.
            binding.tvOrderValue.setText(getItem(position).odqty);
            binding.tvReceiveValue.setText(getItem(position).rcvQty);


        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private InvoiceOutputData.SubDelivery getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Replaces rather than appends; passing an empty list clears every row.
     */
    public void addItems(ArrayList<InvoiceOutputData.SubDelivery> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The current received quantity is only set as the hint, so the input starts empty and the
     * user must type a value to confirm.
     */
    private void showReceiveValueInputDialog(String orderValue, String value, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_receive_value, null);
        mDialogEditReceiveValueBinding = DataBindingUtil.bind(view);

        mDialogEditReceiveValueBinding.tvOrderValue.setText(orderValue);
        mDialogEditReceiveValueBinding.etReceiveValue.setHint(value);

        mDialogEditReceiveValueBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open and only shows a toast; any non-empty text,
                // numeric or not, is accepted and stored.
                if(TextUtils.isEmpty(mDialogEditReceiveValueBinding.etReceiveValue.getText().toString())){
                    Toast.makeText(mContext, "변경 수량을 입력해주세요.", Toast.LENGTH_SHORT).show();
                }else{
                    mReceiveValueInputDialog.dismiss();

                    mItems.get(position).rcvQty = mDialogEditReceiveValueBinding.etReceiveValue.getText().toString();

                    // A full refresh redraws every row, though only the edited row's received
                    // quantity changed.
                    notifyDataSetChanged();
                    mInvoiceReceiveValueChangeListner.InvoiceReceiveValueChange(mItems);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        mReceiveValueInputDialog = builder.create();
        mReceiveValueInputDialog.show();
    }

    /**
     * Ids equal positions, so an id does not follow its item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the data binding created from the inflated row, so binding a row does not look views
     * up again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemInvoiceListBinding binding;

        public ItemViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
