/*
 * Declares typed fields for the views of activity_invoice_uncomplete_list and the static ways to
 * obtain a binding for that layout. ActivityInvoiceUncompleteListBindingImpl locates the views and
 * passes them to the constructor, which only stores them. inflate creates a new view tree, while
 * bind wraps an existing one.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the views of activity_invoice_uncomplete_list: the search field and button, the list,
 * and the included title and bottom bars.
 */
public abstract class ActivityInvoiceUncompleteListBinding extends ViewDataBinding {
    /**
     * The included bottom_main layout is held as a binding rather than a View, and titleBar works
     * the same way for title_activity.
     */
    @NonNull
    public final BottomMainBinding bottomBar;
    @NonNull
    public final EditText etShipmentNo;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleActivityBinding titleBar;
    /**
     * _localFieldCount sizes the base class's table of observed fields. The subclass passes 2, one
     * for each included layout.
     */
    protected ActivityInvoiceUncompleteListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomMainBinding bottomBar, EditText etShipmentNo, ImageView ivSearch,
            RecyclerView recyclerView, TitleActivityBinding titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.etShipmentNo = etShipmentNo;
        this.ivSearch = ivSearch;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityInvoiceUncompleteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses the component last set through DataBindingUtil.setDefaultComponent, or null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceUncompleteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityInvoiceUncompleteListBinding>inflateInternal(inflater, R.layout.activity_invoice_uncomplete_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityInvoiceUncompleteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityInvoiceUncompleteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and no attaching, the root's layout_* attributes are not applied and
        // the caller must add the view itself.
        return ViewDataBinding.<ActivityInvoiceUncompleteListBinding>inflateInternal(inflater, R.layout.activity_invoice_uncomplete_list, null, false, component);
    }

    public static ActivityInvoiceUncompleteListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInvoiceUncompleteListBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding to build for the view, and the result is
        // cast back to this type.
        return (ActivityInvoiceUncompleteListBinding)bind(component, view, R.layout.activity_invoice_uncomplete_list);
    }
}
