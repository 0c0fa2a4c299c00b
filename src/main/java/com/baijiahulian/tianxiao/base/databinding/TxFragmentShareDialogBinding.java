/*
 * Exposes three views of the share dialog layout as final fields: a cancel Button, a plain View
 * and a RelativeLayout container. Static inflate and bind overloads serve
 * R.layout.tx_fragment_share_dialog. Each overload picks a DataBindingComponent, defaulting when
 * none is given, and ends in DataBindingUtil or ViewDataBinding.bind with a cast to this type. The
 * subclass supplies the views to the protected constructor.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.base.R;

import android.databinding.DataBindingUtil;

public abstract class TxFragmentShareDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * The views come in already resolved by the subclass and are fixed in final fields.
   */
  protected TxFragmentShareDialogBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, Button btnCancel, View empty, RelativeLayout rlContainer) {
    super(bindingComponent, root_, localFieldCount);
    this.btnCancel = btnCancel;
    this.empty = empty;
    this.rlContainer = rlContainer;
  }

  @NonNull
  public static TxFragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() when the caller gives no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that DataBindingUtil creates for this layout. root receives the view only
   * when attachToRoot is true.
   */
  @NonNull
  public static TxFragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentShareDialogBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TxFragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root view is not yet in any hierarchy.
   */
  @NonNull
  public static TxFragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentShareDialogBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_dialog, null, false, bindingComponent);
  }

  public static TxFragmentShareDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to a view that was already inflated from this layout, rather than creating one.
   */
  public static TxFragmentShareDialogBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentShareDialogBinding)bind((DataBindingComponent)bindingComponent, view, R.layout.tx_fragment_share_dialog);
  }
}
