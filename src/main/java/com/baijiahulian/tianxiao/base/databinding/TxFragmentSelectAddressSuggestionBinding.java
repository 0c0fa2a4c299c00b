/*
 * Exposes the single TXListView of the address suggestion fragment layout, with static inflate and
 * bind entry points for R.layout.tx_fragment_select_address_suggestion. The overloads without a
 * component delegate to the ones that take it, and those call DataBindingUtil or
 * ViewDataBinding.bind and cast the result. The list view reference comes from the subclass
 * through the protected constructor.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingUtil;

public abstract class TxFragmentSelectAddressSuggestionBinding extends ViewDataBinding {
  /**
   * This list view is the whole layout: the subclass reads it from the root slot.
   */
  @NonNull
  public final TXListView rvListview;

  /**
   * Assigns the only view field once. localFieldCount is passed on unchanged to ViewDataBinding.
   */
  protected TxFragmentSelectAddressSuggestionBinding(DataBindingComponent bindingComponent,
      View root_, int localFieldCount, TXListView rvListview) {
    super(bindingComponent, root_, localFieldCount);
    this.rvListview = rvListview;
  }

  @NonNull
  public static TxFragmentSelectAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TxFragmentSelectAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root and attachToRoot are passed unchanged to DataBindingUtil.inflate, together with the layout
    // id.
    return (TxFragmentSelectAddressSuggestionBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_select_address_suggestion, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates detached: this delegates to the two-argument overload, which passes a null parent and
   * false.
   */
  @NonNull
  public static TxFragmentSelectAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TxFragmentSelectAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentSelectAddressSuggestionBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_select_address_suggestion, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view of this layout, using the default component.
   */
  public static TxFragmentSelectAddressSuggestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TxFragmentSelectAddressSuggestionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentSelectAddressSuggestionBinding)bind((DataBindingComponent)bindingComponent, view, R.layout.tx_fragment_select_address_suggestion);
  }
}
