/*
 * Builds and drives the binding for one row. The public constructor has mapBindings fill a
 * three-slot array from the root (slot 0 the LinearLayout, slots 1 and 2 the TextViews found by
 * the ids in sViewsWithIds), and the private constructor hands those views to the superclass. It
 * then retags the root and marks the binding dirty so a rebind is scheduled; executeBindings only
 * clears the flags.
 */
package com.telnovan.logisticsdriver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.BR;
import com.telnovan.logisticsdriver.R;

/**
 * Concrete binding for item_main_expandlv_child; nothing in the layout reads vo, so
 * binding writes nothing to the views.
 */
public class ItemMainExpandlvChildBindingImpl extends ItemMainExpandlvChildBinding {

  /**
   * Null because the layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The values are slots in the bindings array, whose size of 3 is passed to mapBindings in the
    // public constructor.
    sViewsWithIds.put(R.id.main_expand_item_tv_deli, 1);
    sViewsWithIds.put(R.id.main_expand_item_tv_kunnr, 2);
  }

  public ItemMainExpandlvChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemMainExpandlvChildBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tag the layout put on the row; setRootTag then stores this binding on the root,
    // so a later bind of the same view can return it.
    this.listItemChild.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value keeps hasPendingBindings true until executeBindings resets it;
        // requestRebind schedules that run.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only vo is taken; any other id is rejected by returning false rather than throwing.
    if (BR.vo == variableId) {
      setVo((com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData.SubDelivery) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVo(@Nullable com.telnovan.logisticsdriver.ui.data.InvoiceNumberListOutputData.SubDelivery Vo) {
    // Only the field is stored: no dirty bit is set and no rebind requested, so hasPendingBindings
    // is unchanged.
    this.mVo = Vo;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole binding step, as no view expression reads vo.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
