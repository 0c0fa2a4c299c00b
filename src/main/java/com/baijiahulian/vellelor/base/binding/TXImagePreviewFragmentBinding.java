/*
 * Exposes the image-preview layout's progress bar and zoomable photo view as typed final fields,
 * and offers static factories that either inflate tx_fragment_image_preview or wrap a view already
 * inflated from it. Each overload without a DataBindingComponent forwards to its counterpart that
 * takes one, passing DataBindingUtil's default component. The abstract binding methods are
 * implemented by TXImagePreviewFragmentBindingImpl.
 */
package com.baijiahulian.vellelor.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.cropperv2.uikit.zoonview.PhotoView;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

import android.databinding.DataBindingUtil;

public abstract class TXImagePreviewFragmentBinding extends ViewDataBinding {

  /**
   * localFieldCount goes straight to ViewDataBinding; pb and photoView must be views already found
   * inside root, because the fields are final and assigned only here.
   */
  protected TXImagePreviewFragmentBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, TXProgressBar pb, PhotoView photoView) {
    super(bindingComponent, root_, localFieldCount);
    this.pb = pb;
    this.photoView = photoView;
  }

  @NonNull
  public final TXProgressBar pb;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public static TXImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TXImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if DataBindingUtil returns a binding of this type for
    // tx_fragment_image_preview; with attachToRoot true the inflated view is also added to root.
    return (TXImagePreviewFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_image_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TXImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TXImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // container itself.
    return (TXImagePreviewFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.tx_fragment_image_preview, null, false, bindingComponent);
  }

  public static TXImagePreviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TXImagePreviewFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Passes the layout id so the lookup is made for tx_fragment_image_preview; the view must be
    // the root of that layout.
    return (TXImagePreviewFragmentBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_fragment_image_preview);
  }
}
