/*
 * Fills the activity_sign binding by walking the inflated tree once into a fifteen-slot array.
 * Slot 0 holds the root LinearLayout, slot 1 the included title bar binding, and slots 2 to 14 the
 * views with ids. Each slot is cast into the superclass constructor. The layout declares no
 * variables, so a rebind only clears this binding's flags and executes the title bar. The title
 * bar's invalidation and pending state are chained into this binding's own.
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
public class ActivitySignBindingImpl extends ActivitySignBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen must match the slot count given to mapBindings. setIncludes(0, …) says the view
        // in slot 0 holds one include of title_activity, and that binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"title_activity"},
            new int[] {1},
            new int[] {R.layout.title_activity});
        // Each id is paired with its array slot. For example, ll_ok lands in slot 14, which the
        // constructor casts to LinearLayout and passes as llOk.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_delevery_date, 2);
        sViewsWithIds.put(R.id.ll_date, 3);
        sViewsWithIds.put(R.id.ll_time, 4);
        sViewsWithIds.put(R.id.edt_phone1, 5);
        sViewsWithIds.put(R.id.edt_phone2, 6);
        sViewsWithIds.put(R.id.edt_phone3, 7);
        sViewsWithIds.put(R.id.edt_vehicle1, 8);
        sViewsWithIds.put(R.id.edt_vehicle2, 9);
        sViewsWithIds.put(R.id.rl_sign_refresh, 10);
        sViewsWithIds.put(R.id.ll_canvas, 11);
        sViewsWithIds.put(R.id.tv_sign, 12);
        sViewsWithIds.put(R.id.ll_cancle, 13);
        sViewsWithIds.put(R.id.ll_ok, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. The title bar is watched as local field 0, which is why
        // onFieldChange handles only case 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.telnovan.logisticsdriver.databinding.TitleActivityBinding) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the container of the title bar binding, so the title bar's rebind
        // requests go through this binding.
        setContainedBinding(this.titleBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which carried layout information read while mapping. setRootTag
        // then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full refresh. The title bar is invalidated as well, so both
                // rebind in the same pass.
                mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.telnovan.logisticsdriver.databinding.TitleActivityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.telnovan.logisticsdriver.databinding.TitleActivityBinding TitleBar, int fieldId) {
        // Only a whole-object change of the title bar (BR._all) sets flag 0 and returns true. Any
        // other field id marks nothing and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are reset under the lock before the title bar runs. A change that arrives
            // during executeBindingsOn sets them again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
