/*
 * Data-binding base class for the tx_activity_image_preview layout. It exposes a GFViewPager for
 * previews and a title bar with back and check icons, a title text and a check label. It also
 * exposes an options bar with edit and confirm texts, plus a TXProgressBar. The subclass
 * constructor fills every field from the inflated tree. The static inflate overloads create the
 * layout through DataBindingUtil and cast the result, and the bind overloads attach to a view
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.uikit.GFViewPager;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

import android.databinding.DataBindingUtil;

public abstract class TXImagePreviewActivityBinding extends ViewDataBinding {
  /**
   * TXImagePreviewActivityBindingImpl passes 0 for localFieldCount, because the layout tracks no
   * observable fields.
   */
  protected TXImagePreviewActivityBinding(DataBindingComponent bindingComponent, View root
      , int localFieldCount, ImageView ivBack, ImageView ivCheck, TXProgressBar pb
      , RelativeLayout rlOptions, RelativeLayout rlTitle, TextView tvCheck, TextView tvConfirm
      , TextView tvEdit, TextView tvTitle, GFViewPager vpPreview) {
    super(bindingComponent, root, localFieldCount);
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.pb = pb;
    this.rlOptions = rlOptions;
    this.rlTitle = rlTitle;
    this.tvCheck = tvCheck;
    this.tvConfirm = tvConfirm;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
    this.vpPreview = vpPreview;
  }
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivCheck;
  @NonNull
  public final TXProgressBar pb;
  @NonNull
  public final RelativeLayout rlOptions;
  @NonNull
  public final RelativeLayout rlTitle;
  @NonNull
  public final TextView tvCheck;
  @NonNull
  public final TextView tvConfirm;
  @NonNull
  public final TextView tvEdit;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final GFViewPager vpPreview;
  /**
   * Overloads that take no component use DataBindingUtil's default one, so all four inflate paths
   * reach the same layout resource.
   */
  @NonNull
  public static TXImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * When attachToRoot is true, the tree is added to root. The cast throws ClassCastException
   * unless DataBindingUtil yields a TXImagePreviewActivityBinding subtype for this layout.
   */
  @NonNull
  public static TXImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent
      ) {
    return (TXImagePreviewActivityBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_image_preview, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static TXImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TXImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The tree is inflated without a parent and left detached, so the caller must attach
    // getRoot().
    return (TXImagePreviewActivityBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_image_preview, null, false, bindingComponent);
  }
  public static TXImagePreviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The view must be the root of a tx_activity_image_preview tree.
   */
  public static TXImagePreviewActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TXImagePreviewActivityBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_image_preview);
  }
}
