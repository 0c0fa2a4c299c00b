/*
 * Fills the hands-up list item: it shows the user's avatar and name and turns taps on two text
 * views into agree or disagree calls for that user. The setters store a model, set a dirty bit
 * (0x1 hands-up model, 0x2 user, 0x4 set only by invalidateAll) and request a rebind;
 * executeBindings then updates only what the bits require. The click handlers read both models at
 * tap time, so a new hands-up model needs no view update to take effect.
 */
package com.baijiayun.live.ui.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.BR;
import com.baijiayun.live.ui.DatabindingUtils;
import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.generated.callback.OnClickListener;
import com.baijiayun.live.ui.pptpanel.handsuplist.HandsUpViewModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;

public class ItemHandsupBindingImpl extends ItemHandsupBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only view_div is mapped by id, to slot 5; the constructor reads the root from slot 0 and
        // the bound views from slots 1 to 4.
        sViewsWithIds.put(R.id.view_div, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemHandsupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root, four bound views and the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemHandsupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (View) bindings[5]
            );
        this.iv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvDisagree.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 makes the next executeBindings reload avatar and name and attach both click
                // listeners; it replaces any pending bits, whose work that pass covers anyway.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids this layout does not declare.
        if (BR.handsupViewModel == variableId) {
            setHandsupViewModel((HandsUpViewModel) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((IUserModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandsupViewModel(@Nullable HandsUpViewModel HandsupViewModel) {
        this.mHandsupViewModel = HandsupViewModel;
        synchronized(this) {
            // OR-ing keeps bits from other setters that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding are told of the change; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.handsupViewModel);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable IUserModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read avatar and name.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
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
            // Taking and clearing the bits under the lock means a setter called during this pass
            // sets a fresh bit for the next one.
            mDirtyFlags = 0;
        }
        HandsUpViewModel handsupViewModel = mHandsupViewModel;
        IUserModel viewmodel = mViewmodel;
        java.lang.String viewmodelGetAvatar = null;
        java.lang.String viewmodelGetName = null;

        // The 0x6 mask fires for a new user model or a full invalidate, but not for 0x1 alone;
        // e.g. after only setHandsupViewModel, dirtyFlags is 0x1 and no view changes.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null user both strings stay null, and loadImg and setText then receive
                // null.
                if (viewmodel != null) {
                    // read viewmodel.avatar
                    viewmodelGetAvatar = viewmodel.getAvatar();
                    // read viewmodel.name
                    viewmodelGetName = viewmodel.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            DatabindingUtils.loadImg(this.iv, viewmodelGetAvatar);
            TextViewBindingAdapter.setText(this.mboundView2, viewmodelGetName);
        }
        // Listeners are attached only on the initial or a full rebind, since they do not change
        // with the models.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView4.setOnClickListener(mCallback2);
            this.tvDisagree.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                HandsUpViewModel handsupViewModel = mHandsupViewModel;
                IUserModel viewmodel = mViewmodel;
                // handsupViewModel != null
                boolean handsupViewModelJavaLangObjectNull = false;
                // Both models are checked, so a tap before either is set does nothing.
                handsupViewModelJavaLangObjectNull = (handsupViewModel) != (null);
                if (handsupViewModelJavaLangObjectNull) {
                        if (viewmodel != null) {
                            // read handsupViewModel.disagree(viewmodel.userId)
                            handsupViewModel.disagree(viewmodel.getUserId());
                        }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                HandsUpViewModel handsupViewModel = mHandsupViewModel;
                IUserModel viewmodel = mViewmodel;
                // handsupViewModel != null
                boolean handsupViewModelJavaLangObjectNull = false;
                handsupViewModelJavaLangObjectNull = (handsupViewModel) != (null);
                if (handsupViewModelJavaLangObjectNull) {
                        if (viewmodel != null) {
                            // read handsupViewModel.agree(viewmodel.userId)
                            handsupViewModel.agree(viewmodel.getUserId());
                        }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handsupViewModel
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
