/*
 * Exposes the twenty-three views of the share poster layout as final fields, with static inflate
 * and bind overloads for R.layout.tx_fragment_share_poster1. The overloads without a component
 * fall through to the ones taking a DataBindingComponent, which call DataBindingUtil or
 * ViewDataBinding.bind and cast to this type. A subclass resolves every view and passes it through
 * the protected constructor, so callers reach the views only through these fields.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.uikit.avatar.TXAvatarView;
import com.baijiahulian.tianxiao.views.rating.TXRatingView;

import android.databinding.DataBindingUtil;

public abstract class TxFragmentSharePoster1Binding extends ViewDataBinding {
  /**
   * Three fields share the TXAvatarView type: ivCampusAvatar, ivFromAvatar and ivToAvatar.
   */
  @NonNull
  public final TXAvatarView ivCampusAvatar;

  @NonNull
  public final TXAvatarView ivFromAvatar;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * ivSingleImage, ivSingleVideo and ivTop are CommonImageView, not plain ImageView, so they have
   * that class's API rather than only ImageView's.
   */
  @NonNull
  public final CommonImageView ivSingleImage;

  @NonNull
  public final CommonImageView ivSingleVideo;

  @NonNull
  public final TXAvatarView ivToAvatar;

  @NonNull
  public final CommonImageView ivTop;

  /**
   * Eight LinearLayout fields follow, from llContent to llVoice. They are grouped by type only
   * through alphabetical order.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llFrom;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llSingleImage;

  @NonNull
  public final LinearLayout llSingleVideo;

  @NonNull
  public final LinearLayout llTo;

  @NonNull
  public final LinearLayout llVideos;

  @NonNull
  public final LinearLayout llVoice;

  /**
   * The only RelativeLayout among the fields.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * Typed as TXRatingView, even though its name begins with rv.
   */
  @NonNull
  public final TXRatingView rvScore;

  /**
   * Five TextView fields follow, from tvCampusName to tvVoice.
   */
  @NonNull
  public final TextView tvCampusName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFromName;

  @NonNull
  public final TextView tvToName;

  @NonNull
  public final TextView tvVoice;

  /**
   * Parameters follow the fields' alphabetical order. A subclass must pass views in exactly this
   * order, because many neighbours share a type (for example three TXAvatarView values, or eight
   * LinearLayout values in a row), and a swap would still compile while wiring the wrong view to a
   * field.
   */
  protected TxFragmentSharePoster1Binding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, TXAvatarView ivCampusAvatar, TXAvatarView ivFromAvatar, ImageView ivPlay,
      ImageView ivQrcode, CommonImageView ivSingleImage, CommonImageView ivSingleVideo,
      TXAvatarView ivToAvatar, CommonImageView ivTop, LinearLayout llContent, LinearLayout llFrom,
      LinearLayout llImages, LinearLayout llSingleImage, LinearLayout llSingleVideo,
      LinearLayout llTo, LinearLayout llVideos, LinearLayout llVoice, RelativeLayout rlRoot,
      TXRatingView rvScore, TextView tvCampusName, TextView tvContent, TextView tvFromName,
      TextView tvToName, TextView tvVoice) {
    // localFieldCount goes to ViewDataBinding unchanged. Every view field is then assigned once,
    // in parameter order.
    super(bindingComponent, root_, localFieldCount);
    this.ivCampusAvatar = ivCampusAvatar;
    this.ivFromAvatar = ivFromAvatar;
    this.ivPlay = ivPlay;
    this.ivQrcode = ivQrcode;
    this.ivSingleImage = ivSingleImage;
    this.ivSingleVideo = ivSingleVideo;
    this.ivToAvatar = ivToAvatar;
    this.ivTop = ivTop;
    this.llContent = llContent;
    this.llFrom = llFrom;
    this.llImages = llImages;
    this.llSingleImage = llSingleImage;
    this.llSingleVideo = llSingleVideo;
    this.llTo = llTo;
    this.llVideos = llVideos;
    this.llVoice = llVoice;
    this.rlRoot = rlRoot;
    this.rvScore = rvScore;
    this.tvCampusName = tvCampusName;
    this.tvContent = tvContent;
    this.tvFromName = tvFromName;
    this.tvToName = tvToName;
    this.tvVoice = tvVoice;
  }

  @NonNull
  public static TxFragmentSharePoster1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component, DataBindingUtil.getDefaultComponent() is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that DataBindingUtil builds for this layout. The view is added to root only
   * when attachToRoot is true.
   */
  @NonNull
  public static TxFragmentSharePoster1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentSharePoster1Binding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster1, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TxFragmentSharePoster1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and false, so the poster's root view comes back detached.
   */
  @NonNull
  public static TxFragmentSharePoster1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentSharePoster1Binding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster1, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static TxFragmentSharePoster1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the existing view with the given component instead of inflating a new one.
   */
  public static TxFragmentSharePoster1Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TxFragmentSharePoster1Binding)bind((DataBindingComponent)bindingComponent, view, R.layout.tx_fragment_share_poster1);
  }
}
