/*
 * Binds the poster sharing screen layout to typed references for a container, two template image
 * views and a title area. The inflate overloads hand the layout resource to
 * DataBindingUtil.inflate, and the bind overloads hand it to the base class bind. Each one returns
 * the registry's concrete binding cast to this type. Overloads that omit the component call
 * DataBindingUtil.getDefaultComponent() and then forward to the fuller overload.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingUtil;

public abstract class TxActivitySharePosterBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ImageView ivTemplate1;
    @NonNull
    public final ImageView ivTemplate2;
    /**
     * Held only as a plain View. Callers that need the title's child views must look them up from
     * this view themselves.
     */
    @NonNull
    public final View layoutCommonTitle;
    /**
     * Fields are assigned once from views the subclass has already resolved, so they never change
     * during the binding's life.
     */
    protected TxActivitySharePosterBinding(DataBindingComponent bindingComponent, View fixed, int localFieldCount, FrameLayout flContainer, ImageView ivTemplate1, ImageView ivTemplate2, View layoutCommonTitle) {
        super(bindingComponent, fixed, localFieldCount);
        this.flContainer = flContainer;
        this.ivTemplate1 = ivTemplate1;
        this.ivTemplate2 = ivTemplate2;
        this.layoutCommonTitle = layoutCommonTitle;
    }
    @NonNull
    public static TxActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller decides where the tree goes and when its layout
        // params apply.
        return (TxActivitySharePosterBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_share_poster, null, false, bindingComponent);
    }
    @NonNull
    public static TxActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passing attachToRoot true adds the tree to root as part of the inflation.
        return (TxActivitySharePosterBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_share_poster, root, attachToRoot, bindingComponent);
    }
    public static TxActivitySharePosterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivitySharePosterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects the root of a tree inflated from tx_activity_share_poster. The layout id selects
        // the binding class in the registry.
        return (TxActivitySharePosterBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_share_poster);
    }
}
