/*
 * Concrete binding for tx_activity_select_city. The constructor has mapBindings walk the root and
 * fill a 5-slot array, where slot 0 is the root LinearLayout and slots 1 to 4 hold the views
 * listed in sViewsWithIds. It then passes those slots to the base constructor. The layout declares
 * no variables or observed fields, so only a single dirty bit moves between invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.baijiahulian.tianxiao.base.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingComponent;

public class TXASelectCityBindingImpl extends TXASelectCityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each view id maps to its slot in the bindings array, and these numbers must match the
    // indexes the private constructor reads: for example, tv_location_city goes to slot 2, which
    // becomes tvLocationCity.
    sViewsWithIds.put(R.id.layout_common_title, 1);
    sViewsWithIds.put(R.id.tv_location_city, 2);
    sViewsWithIds.put(R.id.tv_location, 3);
    sViewsWithIds.put(R.id.listView, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public TXASelectCityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array size: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TXASelectCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not slot order: slot 4
    // (listView) comes before slot 3 (tvLocation).
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (com.baijiahulian.tianxiao.views.listview.TXListView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so the first frame runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field's all-ones initial value is narrowed here to bit 0, the only flag this binding
        // uses.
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    synchronized(this) {
        // Reading and clearing the flags inside the same lock keeps a concurrent invalidateAll
        // from being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
