/*
 * Data-binding base class for the tx_activity_select_city layout. It exposes final references to
 * the title view, the list view and two location text views, and the subclass constructor fills
 * these in from the inflated tree. The static inflate overloads create the layout through
 * DataBindingUtil and cast the result. The bind overloads attach a binding to a view that was
 * already inflated from this layout.
 */
package com.baijiahulian.tianxiao.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingUtil;

public abstract class TXASelectCityBinding extends ViewDataBinding {
  /**
   * localFieldCount is the number of observed fields the binding tracks; TXASelectCityBindingImpl
   * passes 0.
   */
  protected TXASelectCityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , View layoutCommonTitle, TXListView listView, TextView tvLocation, TextView tvLocationCity) {
    super(bindingComponent, root, localFieldCount);
    this.layoutCommonTitle = layoutCommonTitle;
    this.listView = listView;
    this.tvLocation = tvLocation;
    this.tvLocationCity = tvLocationCity;
  }
  @NonNull
  public final View layoutCommonTitle;
  @NonNull
  public final TXListView listView;
  @NonNull
  public final TextView tvLocation;
  @NonNull
  public final TextView tvLocationCity;
  @NonNull
  public static TXASelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component. Every inflate path ends
    // in the same layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * When attachToRoot is true, the new tree is added to root. The cast throws ClassCastException
   * unless DataBindingUtil produces a TXASelectCityBinding subtype for this layout.
   */
  @NonNull
  public static TXASelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent
      ) {
    return (TXASelectCityBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_select_city, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static TXASelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TXASelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The tree is inflated with no parent and left detached, so the caller must add getRoot() to a
    // view hierarchy.
    return (TXASelectCityBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_select_city, null, false, bindingComponent);
  }
  public static TXASelectCityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static TXASelectCityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a tx_activity_select_city tree; ViewDataBinding's static bind
    // resolves the binding from the view and the layout id.
    return (TXASelectCityBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_select_city);
  }
}
