/*
 * Gives typed access to the item_main_expandlv_child row. The static inflate methods build the row
 * from the layout resource through ViewDataBinding.inflateInternal, and bind wraps a view that is
 * already inflated; each uses the default binding component unless one is passed. The concrete
 * subclass supplies setVo, and getVo returns whatever that setter last stored in mVo.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData;

/**
 * Holds the views of item_main_expandlv_child that carry an id, plus the bound
 * SubDelivery. Fields are filled once in the constructor and never reassigned.
 */
public abstract class ItemMainExpandlvChildBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listItemChild;

  @NonNull
  public final TextView mainExpandItemTvDeli;

  @NonNull
  public final TextView mainExpandItemTvKunnr;

  @Bindable
  protected InvoiceNumberListOutputData.SubDelivery mVo;

  /**
   * The three views arrive in the order the subclass pulls them from its bindings array (slots 0,
   * 1 and 2); _localFieldCount goes straight to the base class.
   */
  protected ItemMainExpandlvChildBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listItemChild, TextView mainExpandItemTvDeli,
      TextView mainExpandItemTvKunnr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemChild = listItemChild;
    this.mainExpandItemTvDeli = mainExpandItemTvDeli;
    this.mainExpandItemTvKunnr = mainExpandItemTvKunnr;
  }

  public abstract void setVo(@Nullable InvoiceNumberListOutputData.SubDelivery vo);

  @Nullable
  public InvoiceNumberListOutputData.SubDelivery getVo() {
    return mVo;
  }

  /**
   * With attachToRoot true the new row is added to root; with false, root only supplies the layout
   * params the row is inflated with.
   */
  @NonNull
  public static ItemMainExpandlvChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainExpandlvChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_main_expandlv_child, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (root null, attachToRoot false), so the row gets no layout params from
   * a container.
   */
  @NonNull
  public static ItemMainExpandlvChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainExpandlvChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_main_expandlv_child, null, false, component);
  }

  /**
   * For a view already inflated from this layout, as an adapter does when it reuses a row.
   */
  public static ItemMainExpandlvChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainExpandlvChildBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from item_main_expandlv_child.
    return (ItemMainExpandlvChildBinding)bind(component, view, R.layout.item_main_expandlv_child);
  }
}
