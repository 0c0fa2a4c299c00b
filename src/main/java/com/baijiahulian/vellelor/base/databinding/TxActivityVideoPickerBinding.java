/*
 * Binds the video picker screen layout to typed references for a title area, a tip row and a
 * RecyclerView list. It also holds two ViewStubProxy fields for the empty state and the loading
 * state. Each inflate overload reaches DataBindingUtil.inflate with this layout's resource, and
 * each bind overload reaches the base class bind, so the registry chooses the concrete class.
 * Overloads without a component parameter substitute DataBindingUtil.getDefaultComponent() before
 * forwarding.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;

public abstract class TxActivityVideoPickerBinding extends ViewDataBinding {
    @NonNull
    public final View layoutTitle;
    @NonNull
    public final LinearLayout llTip;
    @NonNull
    public final RecyclerView rvList;
    /**
     * A ViewStubProxy wraps a ViewStub whose layout is inflated only on request. Callers should
     * check isInflated before using the inflated view, and otherwise go through getViewStub.
     */
    @NonNull
    public final ViewStubProxy viewStubEmpty;
    @NonNull
    public final ViewStubProxy viewStubLoading;
    /**
     * The views and stub proxies arrive already resolved, so the fields are final and set once.
     * The proxies are kept even while their stubs remain uninflated.
     */
    protected TxActivityVideoPickerBinding(DataBindingComponent bindingComponent, View fixed, int localFieldCount, View layoutTitle, LinearLayout llTip, RecyclerView rvList, ViewStubProxy viewStubEmpty, ViewStubProxy viewStubLoading) {
        super(bindingComponent, fixed, localFieldCount);
        this.layoutTitle = layoutTitle;
        this.llTip = llTip;
        this.rvList = rvList;
        this.viewStubEmpty = viewStubEmpty;
        this.viewStubLoading = viewStubLoading;
    }
    @NonNull
    public static TxActivityVideoPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityVideoPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Returns a detached tree. The root's layout params are not applied until the caller
        // attaches it to a parent.
        return (TxActivityVideoPickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_video_picker, null, false, bindingComponent);
    }
    @NonNull
    public static TxActivityVideoPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityVideoPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated tree is added to root before the binding is
        // returned.
        return (TxActivityVideoPickerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_video_picker, root, attachToRoot, bindingComponent);
    }
    public static TxActivityVideoPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityVideoPickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of a tree inflated from tx_activity_video_picker, because the
        // registry picks the concrete binding by that layout id.
        return (TxActivityVideoPickerBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_video_picker);
    }
}
