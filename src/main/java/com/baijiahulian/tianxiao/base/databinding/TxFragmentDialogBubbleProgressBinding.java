/*
 * Exposes four views of the bubble progress dialog layout as final fields: the root LinearLayout,
 * a TXBubbleProgressBar, a back TextView and a tip TextView. Static inflate and bind overloads
 * serve R.layout.tx_fragment_dialog_bubble_progress. The overloads without a component delegate to
 * the ones that take it, which call DataBindingUtil or ViewDataBinding.bind and cast the result.
 * The views themselves come from the subclass through the protected constructor.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar;

import android.databinding.DataBindingUtil;

public abstract class TxFragmentDialogBubbleProgressBinding extends ViewDataBinding {
  /**
   * Unlike the other three views, this is the layout's root: the subclass takes it from slot 0 of
   * the mapped bindings.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TXBubbleProgressBar progressBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTip;

  /**
   * Each field is final and set exactly once here, so the view references cannot change for the
   * life of the binding.
   */
  protected TxFragmentDialogBubbleProgressBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, LinearLayout llRoot, TXBubbleProgressBar progressBar, TextView tvBack,
      TextView tvTip) {
    super(bindingComponent, root_, localFieldCount);
    this.llRoot = llRoot;
    this.progressBar = progressBar;
    this.tvBack = tvBack;
    this.tvTip = tvTip;
  }

  @NonNull
  public static TxFragmentDialogBubbleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, DataBindingUtil.getDefaultComponent() is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that DataBindingUtil builds for this layout. With attachToRoot true, the
   * view is also added to root.
   */
  @NonNull
  public static TxFragmentDialogBubbleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentDialogBubbleProgressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_dialog_bubble_progress, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TxFragmentDialogBubbleProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, passing null and false, so the caller is responsible for attaching
   * the returned root.
   */
  @NonNull
  public static TxFragmentDialogBubbleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentDialogBubbleProgressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_dialog_bubble_progress, null, false, bindingComponent);
  }

  public static TxFragmentDialogBubbleProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to a view already inflated from this layout instead of inflating a new one.
   */
  public static TxFragmentDialogBubbleProgressBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentDialogBubbleProgressBinding)bind((DataBindingComponent)bindingComponent, view, R.layout.tx_fragment_dialog_bubble_progress);
  }
}
