/*
 * Gives typed access to the six views of one item_invoice_list row. Every static inflate and bind
 * method ends in ViewDataBinding with R.layout.item_invoice_list. ViewDataBinding creates the
 * concrete subclass, which finds the views and passes them up through the protected constructor.
 * The fields are final and assigned only there, so a row binding stays tied to the views it was
 * made from.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the views of one material line of item_invoice_list: row number, material code,
 * description, ordered and received quantity; the root row takes the tap that edits the line.
 */
public abstract class ItemInvoiceListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llInvoiceList;
    @NonNull
    public final TextView tvCodeNo;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvListNo;
    @NonNull
    public final TextView tvOrderValue;
    @NonNull
    public final TextView tvReceiveValue;
    /**
     * The views come in already cast. _localFieldCount is the number of observable fields to
     * watch; ItemInvoiceListBindingImpl gives 0.
     */
    protected ItemInvoiceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llInvoiceList, TextView tvCodeNo, TextView tvDescription, TextView tvListNo,
            TextView tvOrderValue, TextView tvReceiveValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llInvoiceList = llInvoiceList;
        this.tvCodeNo = tvCodeNo;
        this.tvDescription = tvDescription;
        this.tvListNo = tvListNo;
        this.tvOrderValue = tvOrderValue;
        this.tvReceiveValue = tvReceiveValue;
    }

    @NonNull
    public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component. With attachToRoot false, root only provides layout
        // params and the row is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInvoiceListBinding>inflateInternal(inflater, R.layout.item_invoice_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as passing no parent and not attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the row root's XML layout params are not resolved against a ViewGroup.
        return ViewDataBinding.<ItemInvoiceListBinding>inflateInternal(inflater, R.layout.item_invoice_list, null, false, component);
    }

    public static ItemInvoiceListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInvoiceListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_invoice_list.
        return (ItemInvoiceListBinding)bind(component, view, R.layout.item_invoice_list);
    }
}
