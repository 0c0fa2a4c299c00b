/*
 * Fills the template1 image row binding by locating its views once. It tracks only a dirty-flag
 * word, since no variables or observable fields are bound. The public constructor collects a
 * seven-slot array, with slot 0 the root LinearLayout and slots 1 to 6 the ids in sViewsWithIds.
 * The private constructor hands these to the superclass, clears the root tag, records the binding
 * on the root and requests the first rebind. executeBindings then just clears the flags.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxLayoutPosterTemplate1ImageRowBindingImpl extends TxLayoutPosterTemplate1ImageRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_image1, 1);
        sViewsWithIds.put(R.id.iv_image1, 2);
        sViewsWithIds.put(R.id.iv_play1, 3);
        sViewsWithIds.put(R.id.ll_image2, 4);
        sViewsWithIds.put(R.id.iv_image2, 5);
        sViewsWithIds.put(R.id.iv_play2, 6);
    }
    /**
     * -1L sets every bit, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces it with 1L.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public TxLayoutPosterTemplate1ImageRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one root slot plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TxLayoutPosterTemplate1ImageRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the images first, then the play views, then the containers, so the
        // slots are read in the order 2, 5, 3, 6, 1, 4.
        super(bindingComponent, root, 0
            , (CommonImageView) bindings[2]
            , (CommonImageView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
        // Handles no id: the empty switch drops the value and the initial true is returned.
        boolean variableSet = true;
        switch(variableId) {
            default:
        }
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
            // Clears the flags under the lock shared with invalidateAll. Nothing else is applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
