/*
 * Exposes the comment field and the confirm button container of dialog_edit_comment as final
 * fields. It provides factories that inflate the layout or wrap a view already inflated from it.
 * The overloads without a component fetch the default one and delegate. The deprecated overloads
 * hand R.layout.dialog_edit_comment to ViewDataBinding, which constructs the concrete subclass.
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
 * Holds the comment field and the confirm button of dialog_edit_comment.
 */
public abstract class DialogEditCommentBinding extends ViewDataBinding {
    @NonNull
    public final EditText etComment;
    @NonNull
    public final LinearLayout llOk;
    /**
     * The subclass constructor assigns both views once here, etComment then llOk. It passes 0 as
     * the local field count.
     */
    protected DialogEditCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etComment, LinearLayout llOk) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
        this.llOk = llOk;
    }

    @NonNull
    public static DialogEditCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null; inflation proceeds the same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogEditCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree joins root. Otherwise it is returned
        // detached, sized by root's layout parameters.
        return ViewDataBinding.<DialogEditCommentBinding>inflateInternal(inflater, R.layout.dialog_edit_comment, root, attachToRoot, component);
    }

    @NonNull
    public static DialogEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogEditCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching, so the caller places the view, for example in a dialog.
        return ViewDataBinding.<DialogEditCommentBinding>inflateInternal(inflater, R.layout.dialog_edit_comment, null, false, component);
    }

    public static DialogEditCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogEditCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id selects this binding type.
        return (DialogEditCommentBinding)bind(component, view, R.layout.dialog_edit_comment);
    }
}
