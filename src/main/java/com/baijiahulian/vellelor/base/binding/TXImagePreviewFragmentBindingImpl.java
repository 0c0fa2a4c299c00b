/*
 * Binds the image-preview layout: it maps view ids to slots in a bindings array, hands the photo
 * view and progress bar to the base class and keeps the root FrameLayout. The layout has no
 * variables or observed fields, so the dirty flag is the only state. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
 */
package com.baijiahulian.vellelor.base.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.common.cropperv2.uikit.zoonview.PhotoView;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

import android.databinding.DataBindingComponent;

public class TXImagePreviewFragmentBindingImpl extends TXImagePreviewFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These slot numbers are the array indexes read in the constructor (photoView at 1, pb at 2,
    // root at 0); changing one without the other casts the wrong view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.photoView, 1);
    sViewsWithIds.put(R.id.pb, 2);
  }
  
  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public TXImagePreviewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the bindings array size: one slot for the root plus the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TXImagePreviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, 
      Object[] bindings) {
    // Zero local fields, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0
      , (TXProgressBar) bindings[2]
      , (PhotoView) bindings[1]
      );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so a later bind on the same view can find it.
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind as soon as it is built.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag bit, so plain assignment is enough.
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
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock so a concurrent invalidateAll is not lost; with
      // no expressions nothing else is applied.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any variableId, although nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
