/*
 * Holds references to the views of the title_activity layout: a back ImageView, a refresh
 * ImageView and a title TextView. It declares no bindable variables, so its only work is inflating
 * and finding views. The static inflate and bind overloads use ViewDataBinding with this layout id
 * and use DataBindingUtil.getDefaultComponent() when no component is given. A subclass supplies
 * the three views to the protected constructor.
 */
package com.telnovan.logisticsdriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.R;

public abstract class TitleActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final TextView tvActivityTitle;

  /**
   * Parameters are ordered ivBack, ivRefresh, tvActivityTitle, which is not the subclass's slot
   * order, so callers must match them by position.
   */
  protected TitleActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivRefresh, TextView tvActivityTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.tvActivityTitle = tvActivityTitle;
  }

  /**
   * Parent and attach flag pass straight through, so the inflater's usual attachment rules apply.
   */
  @NonNull
  public static TitleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.title_activity, root, attachToRoot, component);
  }

  /**
   * Returns a tree with no parent; the caller attaches the root view.
   */
  @NonNull
  public static TitleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.title_activity, null, false, component);
  }

  public static TitleActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be inflated from title_activity, because the result is cast to this type.
   */
  @Deprecated
  public static TitleActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitleActivityBinding)bind(component, view, R.layout.title_activity);
  }
}
