/*
 * Concrete binding for the address suggestion layout, whose root view is itself the TXListView.
 * mapBindings is asked for one slot and given no id table, so slot 0, the root, is the only view
 * found, and it becomes rvListview. The layout has no variables or observable fields, so the dirty
 * flag only records that a rebind is pending.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingComponent;

public class TxFragmentSelectAddressSuggestionBindingImpl extends TxFragmentSelectAddressSuggestionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No child view needs an id mapping, because the root is the only bound view.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public TxFragmentSelectAddressSuggestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 sizes the bindings array to hold just the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private TxFragmentSelectAddressSuggestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TXListView) bindings[0]
        );
    // Clears the root's inflation tag, then setRootTag records this binding on the root.
    this.rvListview.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Resets the flags under the lock. There are no views to update, so hasPendingBindings turns
    // false.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
}
