/*
 * Concrete binding for tx_activity_image_picker. mapBindings fills a 10-slot array: slot 0 is the
 * root RelativeLayout and slots 1 to 9 hold the views named in sViewsWithIds. The constructor
 * casts each slot into the base fields, wrapping the two ViewStubs in ViewStubProxy objects that
 * point back to this binding. There are no variables, so executeBindings only clears the single
 * dirty bit and passes the rebind on to any stub layouts that have been inflated.
 */
package com.baijiahulian.tianxiao.base.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;

import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;

public class TXImagePickerBindingImpl extends TXImagePickerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes used in the private constructor: for example,
    // viewStubEmpty sits in slot 8 and is wrapped as viewStubEmpty.
    sViewsWithIds.put(R.id.rl_title, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.dropDownMenu, 3);
    sViewsWithIds.put(R.id.rl_multi_picker, 4);
    sViewsWithIds.put(R.id.tv_preview, 5);
    sViewsWithIds.put(R.id.tv_confirm, 6);
    sViewsWithIds.put(R.id.rv_list, 7);
    sViewsWithIds.put(R.id.viewStubEmpty, 8);
    sViewsWithIds.put(R.id.viewStubLoading, 9);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public TXImagePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array size: the root plus nine views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private TXImagePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order; dropDownMenu comes first even
    // though it sits in slot 3.
    super(bindingComponent, root, 0
        , (com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.support.v7.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , new ViewStubProxy((ViewStub) bindings[8])
        , new ViewStubProxy((ViewStub) bindings[9])
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links each stub to this binding, so a binding created when the stub inflates is tied to its
    // parent binding.
    this.viewStubEmpty.setContainingBinding(this);
    this.viewStubLoading.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; it replaces the field's all-ones initial value.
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
    // Swapping the flags to 0 under the lock keeps a concurrent invalidateAll from being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // A stub that has not been inflated has no binding, so it is skipped; once inflated, its
    // binding runs its pending updates together with this one.
    if (viewStubEmpty.getBinding() != null) {
        executeBindingsOn(viewStubEmpty.getBinding());
    }
    if (viewStubLoading.getBinding() != null) {
        executeBindingsOn(viewStubLoading.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
