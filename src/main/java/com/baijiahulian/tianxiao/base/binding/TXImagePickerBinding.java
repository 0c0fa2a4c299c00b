/*
 * Data-binding base class for the tx_activity_image_picker layout. It exposes a title bar with a
 * back icon and a drop-down menu, a multi-picker bar with preview and confirm texts, and a
 * RecyclerView. It also holds two ViewStubProxy fields, one for an empty state and one for a
 * loading state. The subclass constructor fills every field from the inflated tree. The static
 * inflate overloads create the layout through DataBindingUtil and cast the result, and the bind
 * overloads attach to a view already inflated from this layout.
 */
package com.baijiahulian.tianxiao.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;

public abstract class TXImagePickerBinding extends ViewDataBinding {
  /**
   * TXImagePickerBindingImpl passes 0 for localFieldCount and wraps the two stubs in proxies
   * before calling this constructor.
   */
  protected TXImagePickerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , TXDropDownMenu dropDownMenu, ImageView ivBack, RelativeLayout rlMultiPicker
      , RelativeLayout rlTitle, RecyclerView rvList, TextView tvConfirm, TextView tvPreview
      , ViewStubProxy viewStubEmpty, ViewStubProxy viewStubLoading) {
    super(bindingComponent, root, localFieldCount);
    this.dropDownMenu = dropDownMenu;
    this.ivBack = ivBack;
    this.rlMultiPicker = rlMultiPicker;
    this.rlTitle = rlTitle;
    this.rvList = rvList;
    this.tvConfirm = tvConfirm;
    this.tvPreview = tvPreview;
    this.viewStubEmpty = viewStubEmpty;
    this.viewStubLoading = viewStubLoading;
  }
  @NonNull
  public final TXDropDownMenu dropDownMenu;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final RelativeLayout rlMultiPicker;
  @NonNull
  public final RelativeLayout rlTitle;
  @NonNull
  public final RecyclerView rvList;
  @NonNull
  public final TextView tvConfirm;
  @NonNull
  public final TextView tvPreview;
  /**
   * Each stub is reached through a proxy because its real view exists only after inflation; until
   * then, the proxy's binding is null.
   */
  @NonNull
  public final ViewStubProxy viewStubEmpty;
  @NonNull
  public final ViewStubProxy viewStubLoading;
  @NonNull
  public static TXImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * When attachToRoot is true, the tree is added to root. The cast throws ClassCastException
   * unless DataBindingUtil yields a TXImagePickerBinding subtype for this layout.
   */
  @NonNull
  public static TXImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent
      ) {
    return (TXImagePickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_image_picker, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static TXImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TXImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The tree is inflated without a parent and left detached, so the caller must attach
    // getRoot().
    return (TXImagePickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_image_picker, null, false, bindingComponent);
  }
  public static TXImagePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The view must be the root of a tx_activity_image_picker tree.
   */
  public static TXImagePickerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TXImagePickerBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_image_picker);
  }
}
