/*
 * Holds the three views of the single-picker dialog layout (a cancel button, a TXListView and a
 * title TextView) as final fields, and offers static inflate and bind entry points for that
 * layout. Every overload ends in a DataBindingUtil or ViewDataBinding call that carries
 * R.layout.tx_dialog_single_picker, and casts the result to this type. The concrete subclass finds
 * the views and passes them to the protected constructor.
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
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingUtil;

public abstract class TxDialogSinglePickerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TXListView listView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already looked up by the subclass, and each is assigned once to a final
   * field. localFieldCount goes straight to ViewDataBinding and gives how many observable fields
   * the binding watches.
   */
  protected TxDialogSinglePickerBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, Button btnCancel, TXListView listView, TextView tvTitle) {
    super(bindingComponent, root_, localFieldCount);
    this.btnCancel = btnCancel;
    this.listView = listView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static TxDialogSinglePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that DataBindingUtil builds for this layout. When attachToRoot is true, the
   * inflated view is added to root.
   */
  @NonNull
  public static TxDialogSinglePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxDialogSinglePickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_dialog_single_picker, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TxDialogSinglePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attachToRoot, so the view is inflated detached and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static TxDialogSinglePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxDialogSinglePickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_dialog_single_picker, null, false, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static TxDialogSinglePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TxDialogSinglePickerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxDialogSinglePickerBinding)bind((DataBindingComponent)bindingComponent, view, R.layout.tx_dialog_single_picker);
  }
}
