/*
 * Concrete binding for the address add/edit layout. On construction it walks the inflated tree
 * once, collects the root and six id-tagged views into an array, and hands the typed views to the
 * parent's fields. The class declares no variables and observes no fields. As a result, the
 * dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets and clears one
 * bit and changes no view.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingComponent;

public class TxActivityAddressAddEditBindingImpl extends TxActivityAddressAddEditBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.ll_address, 1);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.iv_location, 2);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.tv_name, 3);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.tv_description, 4);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.et_unit, 5);
        sViewsWithIds.put(com.baijiahulian.vellelor.base.R.id.tv_save, 6);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x1; zero
     * means nothing is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TxActivityAddressAddEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 7 is one root slot plus six mapped ids; for example, the view with id
        // et_unit lands in bindings[5] and becomes etUnit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TxActivityAddressAddEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.baijiahulian.vellelor.views.text.TXEditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so the binding
        // can later be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the same lock that executeBindings uses to read and clear the flags, so
        // neither step sees a half-done update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings zeroes the flags.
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
        // Reads and zeroes the flags as one step; no view update follows, so the only effect is to
        // end the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count is 0, so nothing is observed and no change ever asks for a rebind.
        return false;
    }
}
