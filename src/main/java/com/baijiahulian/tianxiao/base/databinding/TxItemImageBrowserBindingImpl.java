/*
 * Unpacks the views of an inflated image browser item into TxItemImageBrowserBinding. Ids
 * imageView and pb take slots 1 and 2, and mapBindings returns a 3-slot array with the root
 * FrameLayout at slot 0. The constructor casts the slots into the superclass fields. Nothing is
 * written to the views, so the dirty bit only marks a pending rebind.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.tianxiao.base.R;

import android.databinding.DataBindingComponent;

public class TxItemImageBrowserBindingImpl extends TxItemImageBrowserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order here matches the superclass parameter order, and both slots stay below the
        // count 3.
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.pb, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public TxItemImageBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TxItemImageBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes imageView and bindings[2] becomes pb; a view of another type throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView) bindings[1]
            , (com.baijiahulian.tianxiao.views.TXProgressBar) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit to 0x1 so hasPendingBindings reports true until the first
        // executeBindings.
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
        // Reads and clears under the same lock as invalidateAll, so no request is lost in between.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
