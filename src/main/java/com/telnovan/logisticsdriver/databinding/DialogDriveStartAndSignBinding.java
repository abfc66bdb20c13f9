/*
 * Exposes the redo button container and the signing pad container of dialog_drive_start_and_sign
 * as final fields. It offers factories to inflate the layout or wrap an existing view of it. The
 * overloads without a component look up the default one and forward it. The deprecated overloads
 * pass R.layout.dialog_drive_start_and_sign to ViewDataBinding, which builds the concrete
 * subclass.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the redo button and the signing pad of dialog_drive_start_and_sign.
 */
public abstract class DialogDriveStartAndSignBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCanvas;
    @NonNull
    public final RelativeLayout rlSignRefresh;
    /**
     * The subclass constructor fills both fields once here, llCanvas first and then rlSignRefresh.
     * It passes 0 as the local field count, as nothing is observed.
     */
    protected DialogDriveStartAndSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llCanvas, RelativeLayout rlSignRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCanvas = llCanvas;
        this.rlSignRefresh = rlSignRefresh;
    }

    @NonNull
    public static DialogDriveStartAndSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the result is added to root. With false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDriveStartAndSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogDriveStartAndSignBinding>inflateInternal(inflater, R.layout.dialog_drive_start_and_sign, root, attachToRoot, component);
    }

    @NonNull
    public static DialogDriveStartAndSignBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the caller decides where the view goes.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDriveStartAndSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogDriveStartAndSignBinding>inflateInternal(inflater, R.layout.dialog_drive_start_and_sign, null, false, component);
    }

    /**
     * Wraps a view already inflated from dialog_drive_start_and_sign rather than creating a new
     * one.
     */
    public static DialogDriveStartAndSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogDriveStartAndSignBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id mapping to this binding class.
        return (DialogDriveStartAndSignBinding)bind(component, view, R.layout.dialog_drive_start_and_sign);
    }
}
