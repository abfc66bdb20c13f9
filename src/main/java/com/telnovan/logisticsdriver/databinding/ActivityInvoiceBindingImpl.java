/*
 * Builds the concrete binding for activity_invoice from a flat array of 13 view slots that
 * mapBindings fills by walking the inflated view tree. Slot 0 is the root and slot 1 an inner
 * LinearLayout; each contains one include, with title_activity in slot 2 and bottom_main in slot
 * 3. Slots 4 to 12 are views found by id. The layout has no binding variables, so executeBindings
 * only runs the two nested bindings. mDirtyFlags uses bit 0 for bottomBar, bit 1 for titleBar and
 * bit 2 for a full invalidate, and every change to the flags is made under a lock on this object.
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
public class ActivityInvoiceBindingImpl extends ActivityInvoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) records that the view in slot 0 holds the include tagged
        // "title_activity", whose binding goes to slot 2. The second call does the same for
        // "bottom_main" inside slot 1, whose binding goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"title_activity"},
            new int[] {2},
            new int[] {R.layout.title_activity});
        sIncludes.setIncludes(1, 
            new String[] {"bottom_main"},
            new int[] {3},
            new int[] {R.layout.bottom_main});
        // Each view id maps to its slot index. For example, R.id.bt_ok goes to slot 12, which the
        // constructor below casts to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_shipment_no, 4);
        sViewsWithIds.put(R.id.tv_delivery_no, 5);
        sViewsWithIds.put(R.id.tv_shop_address, 6);
        sViewsWithIds.put(R.id.tv_shop_name, 7);
        sViewsWithIds.put(R.id.ll_invoice_list, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.tv_order_total, 10);
        sViewsWithIds.put(R.id.tv_recieve_total, 11);
        sViewsWithIds.put(R.id.bt_ok, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityInvoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object array of length 13 holding each slot's view or nested
        // binding, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityInvoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 is the number of tracked children, matching cases 0 and 1 in onFieldChange.
        // The casts must follow the base constructor's parameter order; for instance, bindings[5]
        // is tvDeliveryNo and bindings[4] is tvShipmentNo.
        super(bindingComponent, root, 2
            , (com.telnovan.logisticsdriver.databinding.BottomMainBinding) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.telnovan.logisticsdriver.databinding.TitleActivityBinding) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // This links each nested binding to this one as its container, which is done for both
        // bottomBar and titleBar.
        setContainedBinding(this.bottomBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view, so the view
        // keeps no leftover tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.titleBar);
        // Storing this binding on the root view lets a later bind call on the same view find the
        // existing binding.
        setRootTag(root);
        // This marks everything dirty and schedules the first rebind. It also overwrites the
        // all-ones value set by the field initializer, which runs after super returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is bit 2, separate from the two child bits. Any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is checked in order: this object's own flags, then titleBar, then
        // bottomBar. The first one found returns true.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is ignored and the call reports true.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed to both nested bindings, so any LiveData they observe
        // follows the same owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is bottomBar and 1 is titleBar, as in the flag mapping. Any other id
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBar((com.telnovan.logisticsdriver.databinding.BottomMainBinding) object, fieldId);
            case 1 :
                return onChangeTitleBar((com.telnovan.logisticsdriver.databinding.TitleActivityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomBar(com.telnovan.logisticsdriver.databinding.BottomMainBinding BottomBar, int fieldId) {
        // Only a BR._all notification sets bit 0; any other fieldId returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBar(com.telnovan.logisticsdriver.databinding.TitleActivityBinding TitleBar, int fieldId) {
        // Only a BR._all notification sets bit 1; any other fieldId is ignored.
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
            // The flags are cleared under the lock before the children run. A change reported
            // while they execute therefore sets a fresh bit instead of being lost.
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
    flag mapping end*/
}
