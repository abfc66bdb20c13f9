/*
 * Gives typed access to the two button rows of dialog_unshipped_items_and_confirm. The static
 * inflate and bind methods all pass R.layout.dialog_unshipped_items_and_confirm to
 * ViewDataBinding, which creates the concrete subclass. That subclass finds both views and hands
 * them up through the protected constructor, where they are stored once in final fields.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the cancel and save buttons of dialog_unshipped_items_and_confirm.
 */
public abstract class DialogUnshippedItemsAndConfirmBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCancle;
    @NonNull
    public final LinearLayout llOk;
    /**
     * The subclass supplies the views already cast, and 0 as the count of watched observable
     * fields.
     */
    protected DialogUnshippedItemsAndConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llCancle, LinearLayout llOk) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCancle = llCancle;
        this.llOk = llOk;
    }

    @NonNull
    public static DialogUnshippedItemsAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, root only lends layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogUnshippedItemsAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogUnshippedItemsAndConfirmBinding>inflateInternal(inflater, R.layout.dialog_unshipped_items_and_confirm, root, attachToRoot, component);
    }

    @NonNull
    public static DialogUnshippedItemsAndConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogUnshippedItemsAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, the root's XML layout params stay unresolved and the view comes back
        // detached.
        return ViewDataBinding.<DialogUnshippedItemsAndConfirmBinding>inflateInternal(inflater, R.layout.dialog_unshipped_items_and_confirm, null, false, component);
    }

    public static DialogUnshippedItemsAndConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogUnshippedItemsAndConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view inflated from dialog_unshipped_items_and_confirm.
        return (DialogUnshippedItemsAndConfirmBinding)bind(component, view, R.layout.dialog_unshipped_items_and_confirm);
    }
}
