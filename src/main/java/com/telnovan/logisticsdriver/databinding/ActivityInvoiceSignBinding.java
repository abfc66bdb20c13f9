/*
 * Declares typed fields for the views of activity_invoice_sign and the static ways to obtain a
 * binding for that layout. The constructor only stores the views it is handed;
 * ActivityInvoiceSignBindingImpl finds them in the view tree and passes them in. inflate builds a
 * new view tree from R.layout.activity_invoice_sign, while bind wraps a tree that already exists,
 * and both end up with an instance of this type.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the views of activity_invoice_sign: shipment, delivery and customer, the material status
 * spinner, the comment, the signature pad and the save button, and the included title and
 * bottom bars.
 */
public abstract class ActivityInvoiceSignBinding extends ViewDataBinding {
    /**
     * The included bottom_main layout is held as its own binding, not as a View, and its views are
     * reached through that binding's fields. titleBar works the same way.
     */
    @NonNull
    public final BottomMainBinding bottomBar;
    @NonNull
    public final Button btOk;
    @NonNull
    public final LinearLayout llCanvas;
    @NonNull
    public final Spinner spMaterialStatus;
    @NonNull
    public final TitleActivityBinding titleBar;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvDeliveryNo;
    @NonNull
    public final TextView tvShipmentNo;
    @NonNull
    public final TextView tvShopAddress;
    @NonNull
    public final TextView tvShopName;
    @NonNull
    public final TextView tvSign;
    /**
     * _localFieldCount sizes the base class's table of observed fields. The subclass passes 2, one
     * for each included layout.
     */
    protected ActivityInvoiceSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomMainBinding bottomBar, Button btOk, LinearLayout llCanvas,
            Spinner spMaterialStatus, TitleActivityBinding titleBar, TextView tvComment,
            TextView tvDeliveryNo, TextView tvShipmentNo, TextView tvShopAddress,
            TextView tvShopName, TextView tvSign) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.btOk = btOk;
        this.llCanvas = llCanvas;
        this.spMaterialStatus = spMaterialStatus;
        this.titleBar = titleBar;
        this.tvComment = tvComment;
        this.tvDeliveryNo = tvDeliveryNo;
        this.tvShipmentNo = tvShipmentNo;
        this.tvShopAddress = tvShopAddress;
        this.tvShopName = tvShopName;
        this.tvSign = tvSign;
    }

    @NonNull
    public static ActivityInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is the one last given to DataBindingUtil.setDefaultComponent, or
        // null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout with root as its parent, attaching it only when
        // attachToRoot is true, and returns the binding created for the new tree.
        return ViewDataBinding.<ActivityInvoiceSignBinding>inflateInternal(inflater, R.layout.activity_invoice_sign, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityInvoiceSignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent the layout's root layout_* attributes are not applied against a
        // parent, and the view is left detached for the caller to add.
        return ViewDataBinding.<ActivityInvoiceSignBinding>inflateInternal(inflater, R.layout.activity_invoice_sign, null, false, component);
    }

    public static ActivityInvoiceSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInvoiceSignBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding to create for the view, and the result
        // is cast back to this type.
        return (ActivityInvoiceSignBinding)bind(component, view, R.layout.activity_invoice_sign);
    }
}
