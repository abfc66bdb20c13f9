/*
 * Exposes the two text views of the bottom_main layout as final fields. It also provides factories
 * that inflate that layout or wrap an existing view of it. Overloads without a component fetch the
 * default one and delegate. The overloads marked deprecated pass R.layout.bottom_main to
 * ViewDataBinding, which builds the concrete subclass.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the user label and the app version of bottom_main. The layout declares no variables, so
 * there is no setter.
 */
public abstract class BottomMainBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAppversion;
    @NonNull
    public final TextView tvUsername;
    /**
     * The subclass constructor assigns each field once here. It passes 0 as the local field count,
     * because nothing in this layout is observed.
     */
    protected BottomMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvAppversion, TextView tvUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAppversion = tvAppversion;
        this.tvUsername = tvUsername;
    }

    @NonNull
    public static BottomMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot set, the new view is added to root; otherwise it is returned detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BottomMainBinding>inflateInternal(inflater, R.layout.bottom_main, root, attachToRoot, component);
    }

    @NonNull
    public static BottomMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and attachToRoot false leave placement of the returned view to the caller.
        return ViewDataBinding.<BottomMainBinding>inflateInternal(inflater, R.layout.bottom_main, null, false, component);
    }

    public static BottomMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id selecting this binding type.
        return (BottomMainBinding)bind(component, view, R.layout.bottom_main);
    }
}
