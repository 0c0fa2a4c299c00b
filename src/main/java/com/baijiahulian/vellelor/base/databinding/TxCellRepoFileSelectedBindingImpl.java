/*
 * Binds the selected repository file cell layout. mapBindings fills an eight-slot view array, and
 * the private constructor hands those slots to the parent's fields and schedules a first pass.
 * With no variables or observed fields, mDirtyFlags is the only state. It is set by invalidateAll,
 * read by hasPendingBindings and cleared by executeBindings, each under the instance lock.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxCellRepoFileSelectedBindingImpl extends TxCellRepoFileSelectedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers differ from the unselected cell: here iv_delete takes slot 1 and
        // iv_type_logo slot 2. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_delete, 1);
        sViewsWithIds.put(R.id.iv_type_logo, 2);
        sViewsWithIds.put(R.id.fl_video_cover, 3);
        sViewsWithIds.put(R.id.ll_info, 4);
        sViewsWithIds.put(R.id.tv_file_name, 5);
        sViewsWithIds.put(R.id.tv_file_update_time, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }

    public TxCellRepoFileSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TxCellRepoFileSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is divider, flVideoCover, ivDelete, ivTypeLogo, so slots 7, 3, 1 and
        // 2 are read in that sequence. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (com.baijiahulian.tianxiao.views.TXDivider) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.baijiahulian.vellelor.views.TXRoundImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.rlRoot.setTag(null);
        setRootTag(root);
        // Requests the first pass only after the fields and root tag are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing either, as this binding declares no variables.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
