/*
 * Gives typed access to the five views with ids in the dialog_invoice_sign layout. Callers get an
 * instance from one of the static inflate or bind methods. Each of them passes
 * R.layout.dialog_invoice_sign to ViewDataBinding, which builds the concrete subclass. That
 * subclass finds the views and hands them up through the protected constructor. The fields are
 * final and set only there, so a binding keeps pointing at the views of the one layout it was made
 * from.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the views of dialog_invoice_sign (large signing pad): the message, redo, the pad that
 * receives the drawing view, and the cancel and confirm buttons.
 */
public abstract class DialogInvoiceSignBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCancle;
    @NonNull
    public final LinearLayout llCanvas;
    @NonNull
    public final LinearLayout llOk;
    @NonNull
    public final RelativeLayout rlSignRefresh;
    @NonNull
    public final TextView tvSignMessage;
    /**
     * The views arrive already found and cast by the subclass. _localFieldCount tells the base
     * class how many observable fields to watch; DialogInvoiceSignBindingImpl passes 0.
     */
    protected DialogInvoiceSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llCancle, LinearLayout llCanvas, LinearLayout llOk,
            RelativeLayout rlSignRefresh, TextView tvSignMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCancle = llCancle;
        this.llCanvas = llCanvas;
        this.llOk = llOk;
        this.rlSignRefresh = rlSignRefresh;
        this.tvSignMessage = tvSignMessage;
    }

    @NonNull
    public static DialogInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the app-wide default component so callers need not pass one. When attachToRoot
        // is false, root only supplies layout params and the view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogInvoiceSignBinding>inflateInternal(inflater, R.layout.dialog_invoice_sign, root, attachToRoot, component);
    }

    @NonNull
    public static DialogInvoiceSignBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInvoiceSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, the layout params on the XML root are not resolved against any
        // ViewGroup, and the returned view is detached.
        return ViewDataBinding.<DialogInvoiceSignBinding>inflateInternal(inflater, R.layout.dialog_invoice_sign, null, false, component);
    }

    public static DialogInvoiceSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInvoiceSignBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from dialog_invoice_sign.
        return (DialogInvoiceSignBinding)bind(component, view, R.layout.dialog_invoice_sign);
    }
}
