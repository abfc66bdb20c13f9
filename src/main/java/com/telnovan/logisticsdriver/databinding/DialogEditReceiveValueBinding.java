/*
 * Exposes the ordered-quantity text, the received-quantity field and the confirm button of
 * dialog_edit_receive_value as final fields. It offers factories to inflate that layout or wrap an
 * existing view of it. Overloads lacking a component fetch the default one and forward it. The
 * deprecated overloads pass R.layout.dialog_edit_receive_value to ViewDataBinding, which returns
 * the concrete subclass.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the ordered quantity, the received quantity field and the confirm button of
 * dialog_edit_receive_value.
 */
public abstract class DialogEditReceiveValueBinding extends ViewDataBinding {
    @NonNull
    public final EditText etReceiveValue;
    @NonNull
    public final LinearLayout llOk;
    @NonNull
    public final TextView tvOrderValue;
    /**
     * The subclass constructor assigns each view once here, in the order etReceiveValue, llOk,
     * tvOrderValue. It passes 0 as the local field count, since nothing is observed.
     */
    protected DialogEditReceiveValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etReceiveValue, LinearLayout llOk, TextView tvOrderValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etReceiveValue = etReceiveValue;
        this.llOk = llOk;
        this.tvOrderValue = tvOrderValue;
    }

    @NonNull
    public static DialogEditReceiveValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none was registered; inflation still happens.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogEditReceiveValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated view is added to root. Otherwise root only
        // provides layout parameters.
        return ViewDataBinding.<DialogEditReceiveValueBinding>inflateInternal(inflater, R.layout.dialog_edit_receive_value, root, attachToRoot, component);
    }

    @NonNull
    public static DialogEditReceiveValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogEditReceiveValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated detached with no parent, leaving placement to the caller.
        return ViewDataBinding.<DialogEditReceiveValueBinding>inflateInternal(inflater, R.layout.dialog_edit_receive_value, null, false, component);
    }

    public static DialogEditReceiveValueBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogEditReceiveValueBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id selecting this binding class.
        return (DialogEditReceiveValueBinding)bind(component, view, R.layout.dialog_edit_receive_value);
    }
}
