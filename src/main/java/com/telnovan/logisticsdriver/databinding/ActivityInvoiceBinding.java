/*
 * Gives typed access to the views of the activity_invoice layout: text fields for the shipment,
 * delivery and shop, the invoice list container and RecyclerView, an OK button, and two nested
 * bindings for the included title and bottom bars. The constructor only stores references that a
 * concrete subclass passes in. The static inflate and bind factories tie this type to
 * R.layout.activity_invoice. Factories without a component argument forward to the deprecated
 * overloads with DataBindingUtil.getDefaultComponent(), which call ViewDataBinding.inflateInternal
 * or bind.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;

public abstract class ActivityInvoiceBinding extends ViewDataBinding {
    @NonNull
    public final BottomMainBinding bottomBar;
    @NonNull
    public final Button btOk;
    @NonNull
    public final LinearLayout llInvoiceList;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleActivityBinding titleBar;
    @NonNull
    public final TextView tvDeliveryNo;
    @NonNull
    public final TextView tvOrderTotal;
    @NonNull
    public final TextView tvRecieveTotal;
    @NonNull
    public final TextView tvShipmentNo;
    @NonNull
    public final TextView tvShopAddress;
    @NonNull
    public final TextView tvShopName;
    /**
     * The view arguments arrive already cast, in this parameter order. _localFieldCount is the
     * number of observed child objects that the base class tracks for change callbacks.
     */
    protected ActivityInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomMainBinding bottomBar, Button btOk, LinearLayout llInvoiceList,
            RecyclerView recyclerView, TitleActivityBinding titleBar, TextView tvDeliveryNo,
            TextView tvOrderTotal, TextView tvRecieveTotal, TextView tvShipmentNo,
            TextView tvShopAddress, TextView tvShopName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.btOk = btOk;
        this.llInvoiceList = llInvoiceList;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvDeliveryNo = tvDeliveryNo;
        this.tvOrderTotal = tvOrderTotal;
        this.tvRecieveTotal = tvRecieveTotal;
        this.tvShipmentNo = tvShipmentNo;
        this.tvShopAddress = tvShopAddress;
        this.tvShopName = tvShopName;
    }

    @NonNull
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is not null, the inflated layout becomes a child of
        // root; otherwise root only supplies layout parameters, or nothing when it is null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_invoice and returns the binding the framework
        // created for it, cast to this type.
        return ViewDataBinding.<ActivityInvoiceBinding>inflateInternal(inflater, R.layout.activity_invoice, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent and is not attached, because the overload below passes null and
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityInvoiceBinding>inflateInternal(inflater, R.layout.activity_invoice, null, false, component);
    }

    /**
     * The view must already have been inflated from activity_invoice, since the layout id is
     * passed along so the framework can build the matching binding.
     */
    public static ActivityInvoiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a general ViewDataBinding, so the cast fails if the view belongs
        // to a different layout.
        return (ActivityInvoiceBinding)bind(component, view, R.layout.activity_invoice);
    }
}
