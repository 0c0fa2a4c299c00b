/*
 * Concrete binding for the file search layout. It finds the layout's id-bearing views in one pass
 * over the tree and hands them to the parent's final fields. The layout declares no variables or
 * expressions, so the dirty flags only record that a rebind was requested, and executeBindings
 * clears them without touching any view. The constructor must run in order: map the views, tag the
 * root, then call invalidateAll to schedule the first pass.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView;

import android.databinding.DataBindingComponent;

public class TxActivityRepoFileSearchBindingImpl extends TxActivityRepoFileSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns each view id a slot in the bindings array. Slot 0 is taken by the root, so for
        // example R.id.fl_result lands in slot 2 and becomes flResult.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_initial, 1);
        sViewsWithIds.put(R.id.fl_result, 2);
        sViewsWithIds.put(R.id.tx_selected_info, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public TxActivityRepoFileSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers the root plus the three id-bearing views. It must be the highest slot
        // index plus one, or the casts below would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TxActivityRepoFileSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (TXRepoFileSelectedInfoView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag the layout root carried for lookup. setRootTag then stores this
        // binding on the root, so DataBindingUtil.getBinding can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing else is tracked. Any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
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
        boolean variableSet = true;
            // The layout declares no variables, so every id is accepted and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is bound, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the same lock that invalidateAll uses, so afterwards
        // hasPendingBindings reports false. No expressions follow to evaluate.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
