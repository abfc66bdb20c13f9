/*
 * Exposes the password field and the two button containers of dialog_drive_end_and_confirm as
 * final fields. It also offers factories that inflate this layout or wrap a view already inflated
 * from it. Overloads without a component fetch the default one and delegate. The deprecated
 * overloads hand R.layout.dialog_drive_end_and_confirm to ViewDataBinding, which returns the
 * concrete subclass.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

/**
 * Holds the end password field and the cancel and confirm buttons of
 * dialog_drive_end_and_confirm.
 */
public abstract class DialogDriveEndAndConfirmBinding extends ViewDataBinding {
    @NonNull
    public final EditText etEndPassword;
    @NonNull
    public final LinearLayout llCancle;
    @NonNull
    public final LinearLayout llOk;
    /**
     * The subclass constructor assigns the three views once here, in the order etEndPassword,
     * llCancle, llOk. It passes 0 as the local field count.
     */
    protected DialogDriveEndAndConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etEndPassword, LinearLayout llCancle, LinearLayout llOk) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etEndPassword = etEndPassword;
        this.llCancle = llCancle;
        this.llOk = llOk;
    }

    @NonNull
    public static DialogDriveEndAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none was set; the call still inflates the layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDriveEndAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated dialog view is added to root. Otherwise root
        // only supplies layout parameters.
        return ViewDataBinding.<DialogDriveEndAndConfirmBinding>inflateInternal(inflater, R.layout.dialog_drive_end_and_confirm, root, attachToRoot, component);
    }

    @NonNull
    public static DialogDriveEndAndConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDriveEndAndConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated without a parent and unattached, as a view given to a dialog would be.
        return ViewDataBinding.<DialogDriveEndAndConfirmBinding>inflateInternal(inflater, R.layout.dialog_drive_end_and_confirm, null, false, component);
    }

    public static DialogDriveEndAndConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogDriveEndAndConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id selects this binding class for the view.
        return (DialogDriveEndAndConfirmBinding)bind(component, view, R.layout.dialog_drive_end_and_confirm);
    }
}
