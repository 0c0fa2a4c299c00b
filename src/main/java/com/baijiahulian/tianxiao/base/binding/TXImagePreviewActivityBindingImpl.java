/*
 * Concrete binding for tx_activity_image_preview. mapBindings fills an 11-slot array: slot 0 is
 * the root RelativeLayout and slots 1 to 10 hold the views named in sViewsWithIds. The constructor
 * casts those slots into the base class fields. The layout has no variables or observed fields, so
 * setVariable, onFieldChange and executeBindings update no views. Only one dirty bit passes
 * between invalidateAll, hasPendingBindings and executeBindings.
 */
package com.baijiahulian.tianxiao.base.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.uikit.GFViewPager;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

import android.databinding.DataBindingComponent;

public class TXImagePreviewActivityBindingImpl extends TXImagePreviewActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes used in the private constructor: for example,
    // vp_preview is slot 1 and becomes vpPreview, the last constructor argument.
    sViewsWithIds.put(R.id.vp_preview, 1);
    sViewsWithIds.put(R.id.rl_title, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.iv_check, 5);
    sViewsWithIds.put(R.id.tv_check, 6);
    sViewsWithIds.put(R.id.rl_options, 7);
    sViewsWithIds.put(R.id.tv_edit, 8);
    sViewsWithIds.put(R.id.tv_confirm, 9);
    sViewsWithIds.put(R.id.pb, 10);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public TXImagePreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the array size: the root plus ten views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private TXImagePreviewActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order: ivBack from slot 3
    // comes first.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (com.baijiahulian.tianxiao.views.TXProgressBar) bindings[10]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (com.baijiahulian.common.cropperv2.uikit.GFViewPager) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts the binding dirty and requests a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; it replaces the field's all-ones initial value.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags under the lock keeps a concurrent invalidateAll from being
    // lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
