/*
 * Fills in the tx_cell_repo binding by mapping four view ids to slots 1 to 4. The constructor
 * walks the root through mapBindings and passes the cast views up. The root RelativeLayout in slot
 * 0 is itself passed up as rlRoot, so no separate root field is kept. One dirty-flag word under
 * the object lock is the only binding state.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxCellRepoBindingImpl extends TxCellRepoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_file_name maps to 2, so bindings[2] becomes tvFileName.
        sViewsWithIds.put(R.id.iv_type_logo, 1);
        sViewsWithIds.put(R.id.tv_file_name, 2);
        sViewsWithIds.put(R.id.tv_file_update_time, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }

    public TxCellRepoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TxCellRepoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.baijiahulian.tianxiao.views.TXDivider) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // rlRoot is the root view here, so this clears the root's tag.
        this.rlRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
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
        // Ignores both arguments and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the pending flag; nothing else is done.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
