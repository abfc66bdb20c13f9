/*
 * Gives typed access to the views of the activity_invoice_number_list layout: a RecyclerView for
 * the list, a shipment-number row made of a RelativeLayout with an ImageView and two TextViews,
 * and nested bindings for the included title and bottom bars. The protected constructor only
 * stores references that a concrete subclass passes in, already cast. The inflate and bind
 * factories tie this type to R.layout.activity_invoice_number_list. The versions without a
 * component argument forward to the deprecated overloads with
 * DataBindingUtil.getDefaultComponent().
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;

public abstract class ActivityInvoiceNumberListBinding extends ViewDataBinding {
    @NonNull
    public final BottomMainBinding bottomBar;
    @NonNull
    public final ImageView ivShipNo;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlShipmentNo;
    @NonNull
    public final TitleActivityBinding titleBar;
    @NonNull
    public final TextView tvShipmentNo;
    @NonNull
    public final TextView tvShipmentNoTitle;
    /**
     * The view arguments must arrive in this order, and _localFieldCount tells the base class how
     * many observed children to track.
     */
    protected ActivityInvoiceNumberListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, BottomMainBinding bottomBar, ImageView ivShipNo,
            RecyclerView recyclerView, RelativeLayout rlShipmentNo, TitleActivityBinding titleBar,
            TextView tvShipmentNo, TextView tvShipmentNoTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.ivShipNo = ivShipNo;
        this.recyclerView = recyclerView;
        this.rlShipmentNo = rlShipmentNo;
        this.titleBar = titleBar;
        this.tvShipmentNo = tvShipmentNo;
        this.tvShipmentNoTitle = tvShipmentNoTitle;
    }

    @NonNull
    public static ActivityInvoiceNumberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is not null, the new layout is added under root;
        // otherwise root only supplies layout parameters, or nothing when it is null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceNumberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the list layout and returns its binding, cast to this type.
        return ViewDataBinding.<ActivityInvoiceNumberListBinding>inflateInternal(inflater, R.layout.activity_invoice_number_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityInvoiceNumberListBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent and is not attached, because the overload below passes null and
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceNumberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityInvoiceNumberListBinding>inflateInternal(inflater, R.layout.activity_invoice_number_list, null, false, component);
    }

    /**
     * The view must come from activity_invoice_number_list, since that layout id is what the
     * framework uses to build the binding.
     */
    public static ActivityInvoiceNumberListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInvoiceNumberListBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind returns a general ViewDataBinding, so the cast fails for a view from any
        // other layout.
        return (ActivityInvoiceNumberListBinding)bind(component, view, R.layout.activity_invoice_number_list);
    }
}
