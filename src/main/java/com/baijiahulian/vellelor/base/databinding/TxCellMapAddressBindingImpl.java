/*
 * Fills in the map address cell binding by mapping eight view ids to slots 1 to 8. The constructor
 * walks the root through mapBindings, casts each slot and passes the views to the parent, keeping
 * the root RelativeLayout from slot 0 as mboundView0. With no variables or observed fields,
 * binding work reduces to setting, testing and clearing one dirty-flag word under the object lock.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingComponent;

public class TxCellMapAddressBindingImpl extends TxCellMapAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_recent maps to 2, so bindings[2] becomes the tvRecent TextView.
        sViewsWithIds.put(R.id.ll_address, 1);
        sViewsWithIds.put(R.id.tv_recent, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_description, 4);
        sViewsWithIds.put(R.id.ll_edit, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.iv_delete, 7);
        sViewsWithIds.put(R.id.view_divider, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TxCellMapAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TxCellMapAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's fields: ivDelete is slot 7 and ivEdit is slot 6, so the first
        // two arguments are not in slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once the view has been collected.
        this.mboundView0.setTag(null);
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and reports true every time.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never requests a rebind.
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag under the lock; there is nothing to write to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
