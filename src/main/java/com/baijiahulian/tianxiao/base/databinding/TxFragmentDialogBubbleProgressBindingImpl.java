/*
 * Concrete binding for the bubble progress dialog. mapBindings fills four slots. Slot 0 is the
 * root LinearLayout, which doubles as the llRoot field, and slots 1 to 3 come from the id table.
 * The layout has no variables or observable fields, so the rest only keeps a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar;

import android.databinding.DataBindingComponent;

public class TxFragmentDialogBubbleProgressBindingImpl extends TxFragmentDialogBubbleProgressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the slot for each id: the progress bar is 1, the tip text 2 and the back text 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress_bar, 1);
    sViewsWithIds.put(R.id.tv_tip, 2);
    sViewsWithIds.put(R.id.tv_back, 3);
  }
  private long mDirtyFlags = 0xffffffffffffffffL;

  public TxFragmentDialogBubbleProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TxFragmentDialogBubbleProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The back text is slot 3 and the tip text slot 2. The argument order follows the parent
    // constructor's parameters, not the slot order.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TXBubbleProgressBar) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    // The root has no separate private field, so the tag is cleared through llRoot before
    // setRootTag stores this binding on the root.
    this.llRoot.setTag(null);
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
    // Stays true until executeBindings has run after the last invalidateAll.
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
    // Resets the flags under the lock. There is nothing to bind, so the pending state ends here.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
}
