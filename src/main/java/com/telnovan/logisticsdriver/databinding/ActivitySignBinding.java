/*
 * Gives typed, non-null access to the views of the activity_sign layout and to the nested title
 * bar binding. Its static factories either inflate that layout or wrap a view already inflated
 * from it. Each factory without a component argument fetches the default component and forwards to
 * its deprecated twin. That twin hands R.layout.activity_sign to ViewDataBinding, which returns
 * the concrete subclass. The subclass fills every final field once, through the protected
 * constructor.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the views of activity_sign (start of transport): date and time, phone and vehicle
 * number fields, the signature pad and the buttons, and the included title bar.
 */
public abstract class ActivitySignBinding extends ViewDataBinding {
    @NonNull
    public final EditText edtPhone1;
    @NonNull
    public final EditText edtPhone2;
    @NonNull
    public final EditText edtPhone3;
    @NonNull
    public final EditText edtVehicle1;
    @NonNull
    public final EditText edtVehicle2;
    @NonNull
    public final LinearLayout llCancle;
    @NonNull
    public final LinearLayout llCanvas;
    @NonNull
    public final LinearLayout llDate;
    @NonNull
    public final LinearLayout llOk;
    @NonNull
    public final LinearLayout llTime;
    @NonNull
    public final RelativeLayout rlSignRefresh;
    /**
     * titleBar is a binding rather than a view, so the title bar's own views are reached through
     * it and it keeps its own dirty state.
     */
    @NonNull
    public final TitleActivityBinding titleBar;
    @NonNull
    public final TextView tvSign;
    @NonNull
    public final TextView txtDeleveryDate;
    /**
     * Every field is final and is set only here. _localFieldCount tells the base class how many
     * observed fields the subclass tracks; the concrete class passes 1, for the title bar.
     */
    protected ActivitySignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText edtPhone1, EditText edtPhone2, EditText edtPhone3, EditText edtVehicle1,
            EditText edtVehicle2, LinearLayout llCancle, LinearLayout llCanvas, LinearLayout llDate,
            LinearLayout llOk, LinearLayout llTime, RelativeLayout rlSignRefresh,
            TitleActivityBinding titleBar, TextView tvSign, TextView txtDeleveryDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtPhone1 = edtPhone1;
        this.edtPhone2 = edtPhone2;
        this.edtPhone3 = edtPhone3;
        this.edtVehicle1 = edtVehicle1;
        this.edtVehicle2 = edtVehicle2;
        this.llCancle = llCancle;
        this.llCanvas = llCanvas;
        this.llDate = llDate;
        this.llOk = llOk;
        this.llTime = llTime;
        this.rlSignRefresh = rlSignRefresh;
        this.titleBar = titleBar;
        this.tvSign = tvSign;
        this.txtDeleveryDate = txtDeleveryDate;
    }

    /**
     * When attachToRoot is true, the inflated tree is added to root. Otherwise root only supplies
     * layout parameters and may be null.
     */
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() is the process-wide default component; it may be
        // null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySignBinding>inflateInternal(inflater, R.layout.activity_sign, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * view in a container itself.
     */
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivitySignBinding>inflateInternal(inflater, R.layout.activity_sign, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from activity_sign instead of inflating a new tree.
     */
    public static ActivitySignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySignBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the base class choose which binding to build for this view. The cast
        // assumes that id maps to this class.
        return (ActivitySignBinding)bind(component, view, R.layout.activity_sign);
    }
}
