/*
 * Declares the binding type for the item_handsup layout: it holds the avatar image, disagree text
 * and divider views, keeps the user model and hands-up view model that a subclass's setters store,
 * and offers static factories that inflate a new view from that layout or wrap an existing one.
 */
package com.baijiayun.live.ui.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.pptpanel.handsuplist.HandsUpViewModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;

public abstract class ItemHandsupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iv;
    @NonNull
    public final TextView tvDisagree;
    @NonNull
    public final View viewDiv;
    /**
     * Written by the subclass setters and read back through the getters below.
     */
    protected IUserModel mViewmodel;
    protected HandsUpViewModel mHandsupViewModel;

    protected ItemHandsupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView iv
        , TextView tvDisagree
        , View viewDiv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.tvDisagree = tvDisagree;
        this.viewDiv = viewDiv;
    }
    /**
     * Subclasses store the model and decide how the change reaches the views.
     */
    public abstract void setViewmodel(@Nullable IUserModel viewmodel);
    @Nullable
    public IUserModel getViewmodel() {
        return mViewmodel;
    }
    public abstract void setHandsupViewModel(@Nullable HandsUpViewModel handsupViewModel);
    @Nullable
    public HandsUpViewModel getHandsupViewModel() {
        return mHandsupViewModel;
    }

    /**
     * The shorter overloads fill in DataBindingUtil.getDefaultComponent() and forward to the full
     * version.
     */
    @NonNull
    public static ItemHandsupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} (LayoutInflater)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static ItemHandsupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only if DataBindingUtil returns an ItemHandsupBinding for
        // R.layout.item_handsup; otherwise it throws ClassCastException.
        return (ItemHandsupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_handsup, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHandsupBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component, like the overloads above.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)} (LayoutInflater)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static ItemHandsupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null root and attachToRoot false leave the new view detached, and no parent layout
        // params are applied.
        return (ItemHandsupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_handsup, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_handsup instead of inflating a new one.
     */
    public static ItemHandsupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #bind(View)} (View)}
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static ItemHandsupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Passing R.layout.item_handsup selects the binding class for this layout; the result is
        // cast as in inflate.
        return (ItemHandsupBinding)bind(bindingComponent, view, R.layout.item_handsup);
    }
}
