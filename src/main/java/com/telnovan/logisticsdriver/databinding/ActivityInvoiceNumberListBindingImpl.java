/*
 * Binds the invoice number list layout, which has a root LinearLayout, the included title_activity
 * and bottom_main layouts and five views found by id, and keeps no variables or expressions of its
 * own. The two static tables tell mapBindings where each view goes in an eight-slot array. The
 * constructor hands those slots to the parent class. The dirty-flag methods then act on this
 * binding first and on titleBar and bottomBar after it, so the whole screen is invalidated,
 * checked, given a lifecycle and bound as one.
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

@SuppressWarnings("unchecked")
public class ActivityInvoiceNumberListBindingImpl extends ActivityInvoiceNumberListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 and 2 are the included title and bottom bars, and 3 to 7
        // are the id views listed below. The include entry places both layouts directly under slot
        // 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"title_activity", "bottom_main"},
            new int[] {1, 2},
            new int[] {R.layout.title_activity, R.layout.bottom_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_shipment_no, 3);
        sViewsWithIds.put(R.id.iv_ship_no, 4);
        sViewsWithIds.put(R.id.tv_shipment_no_title, 5);
        sViewsWithIds.put(R.id.tv_shipment_no, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityInvoiceNumberListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityInvoiceNumberListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts observed local fields: 0 for bottomBar and 1 for titleBar, which are the
        // ids onFieldChange switches on. The casts follow the parent constructor's parameter
        // order, not slot order. For example, bindings[4] (iv_ship_no) goes in second as the
        // ImageView and bindings[7] third as the RecyclerView, so moving a view in sViewsWithIds
        // means changing its index here too.
        super(bindingComponent, root, 2
            , (com.telnovan.logisticsdriver.databinding.BottomMainBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.telnovan.logisticsdriver.databinding.TitleActivityBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        setContainedBinding(this.bottomBar);
        setContainedBinding(this.titleBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit, narrows the flags to 0x4
        // and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept: the id and value are ignored and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBar((com.telnovan.logisticsdriver.databinding.BottomMainBinding) object, fieldId);
            case 1 :
                return onChangeTitleBar((com.telnovan.logisticsdriver.databinding.TitleActivityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomBar(com.telnovan.logisticsdriver.databinding.BottomMainBinding BottomBar, int fieldId) {
        // Only a change of the whole included binding (BR._all) sets bit 0x1 and returns true,
        // which lets the base class schedule a rebind. A single property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBar(com.telnovan.logisticsdriver.databinding.TitleActivityBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the includes run, so a change that arrives
            // while they bind sets its bit again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(bottomBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomBar
        flag 1 (0x2L): titleBar
        flag 2 (0x4L): null
    flag mapping end*/
}
