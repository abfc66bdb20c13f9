/*
 * Concrete title-bar binding: a static table maps the three view ids to slots 1 to 3, and the root
 * RelativeLayout takes slot 0 and is kept in a private field. The constructor hands the other
 * views to the parent and ends by requesting a first rebind. A flags field, guarded by the
 * instance lock, is shared by invalidateAll, hasPendingBindings and executeBindings, and with no
 * variables executeBindings only clears it.
 */
package com.telnovan.logisticsdriver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

public class TitleActivityBindingImpl extends TitleActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run iv_back 1, tv_activity_title 2, iv_refresh 3, and the private constructor reorders
    // them to fit the parent.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_activity_title, 2);
    sViewsWithIds.put(R.id.iv_refresh, 3);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public TitleActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TitleActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to fit the parent's parameters: bindings[1] becomes ivBack, bindings[3]
    // ivRefresh and bindings[2] tvActivityTitle.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The parent has no field for the root, so it is kept here; its inflation tag is then cleared,
    // and setRootTag stores the binding on it.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks one pending pass; requestRebind then asks for executeBindings to
        // run.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
