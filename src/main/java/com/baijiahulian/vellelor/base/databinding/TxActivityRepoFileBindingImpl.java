/*
 * Concrete binding for the repo file layout. Its constructor maps the root and two id-tagged views
 * into an array, keeps the root privately, and passes the other two to the parent's typed fields.
 * With no variables and no observed fields, each invalidateAll and executeBindings pass only sets
 * and clears one dirty bit.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingComponent;

public class TxActivityRepoFileBindingImpl extends TxActivityRepoFileBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.fl_file_container, 1);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.tx_selected_info, 2);
    }
    /**
     * Every bit is set until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TxActivityRepoFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 3 is the root slot plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TxActivityRepoFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can then store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses the same lock as the read-and-clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Takes and clears the flags atomically; no view changes follow.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always reports that nothing changed.
        return false;
    }
}
