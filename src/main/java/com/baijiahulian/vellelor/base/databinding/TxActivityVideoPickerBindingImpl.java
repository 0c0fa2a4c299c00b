/*
 * Ties the video picker screen's view tree to typed handles. A static table assigns five view ids
 * to array slots. The constructor walks the root once, casts each slot to its view type and hands
 * the views to the parent binding, with the root RelativeLayout filling slot 0. The two ViewStub
 * views are wrapped in proxies, and executeBindings refreshes the binding of any stub already
 * inflated. One dirty-flag word, guarded by the object lock, records whether a rebind is pending.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxActivityVideoPickerBindingImpl extends TxActivityVideoPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so ids start at 1; for example rv_list maps to 3, and bindings[3]
        // becomes the RecyclerView passed to the parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.ll_tip, 2);
        sViewsWithIds.put(R.id.rv_list, 3);
        sViewsWithIds.put(R.id.viewStubEmpty, 4);
        sViewsWithIds.put(R.id.viewStubLoading, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TxActivityVideoPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TxActivityVideoPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewStubEmpty.setContainingBinding(this);
        this.viewStubLoading.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings is true
        // right after construction.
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
        // Ignores the id and value and reports true for every call.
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
        // Reading and clearing under one lock means an invalidateAll racing with this call is
        // never lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A stub not yet inflated has no binding to refresh.
        if (this.viewStubEmpty.getBinding() != null) {
            executeBindingsOn(this.viewStubEmpty.getBinding());
        }
        if (this.viewStubLoading.getBinding() != null) {
            executeBindingsOn(this.viewStubLoading.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
