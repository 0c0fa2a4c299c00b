/*
 * Concrete binding for the address list layout. Its constructor maps the root and three id-tagged
 * views into an array and passes them to the parent's fields. Unlike the other layouts, the root
 * here is the rlContent field itself, not a separate private reference. The class declares no
 * variables, so each rebind pass only clears the dirty flag.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingComponent;

public class TxActivityAddressListBindingImpl extends TxActivityAddressListBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.layout_title, 1);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.rv_listview, 2);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.tv_new, 3);
    }
    /**
     * Every bit is set until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TxActivityAddressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 4 is the root slot plus three ids; for example, rv_listview goes to
        // bindings[2] and becomes rvListview.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TxActivityAddressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.baijiahulian.tianxiao.views.listview.TXListView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root is rlContent, so its tag is cleared here before setRootTag stores this binding
        // on it.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the same lock as the clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after invalidateAll until executeBindings resets the flags to zero.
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
        // Takes and clears the flags in one locked step; no view is touched afterward.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this always reports no change.
        return false;
    }
}
