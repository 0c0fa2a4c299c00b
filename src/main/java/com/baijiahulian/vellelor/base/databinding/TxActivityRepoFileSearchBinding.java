/*
 * Binds the repository file search screen layout to typed references for its initial-state
 * container, its result container and the selected-file summary view. Every inflate overload ends
 * in DataBindingUtil.inflate with the same layout resource, and both bind overloads end in the
 * base class bind with that resource. In each case the data binding registry picks the concrete
 * class, and the result is cast to this abstract type. Overloads without a component parameter
 * fill in DataBindingUtil.getDefaultComponent(), so a component set globally still applies.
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

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityRepoFileSearchBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flInitial;
    @NonNull
    public final FrameLayout flResult;
    @NonNull
    public final TXRepoFileSelectedInfoView txSelectedInfo;
    /**
     * The subclass looks the views up once and passes them in, so the fields are final and never
     * change afterwards. localFieldCount tells the base class how many observable fields it must
     * track.
     */
    protected TxActivityRepoFileSearchBinding(DataBindingComponent bindingComponent, View fixed, int localFieldCount, FrameLayout flInitial, FrameLayout flResult, TXRepoFileSelectedInfoView txSelectedInfo) {
        super(bindingComponent, fixed, localFieldCount);
        this.flInitial = flInitial;
        this.flResult = flResult;
        this.txSelectedInfo = txSelectedInfo;
    }
    @NonNull
    public static TxActivityRepoFileSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoFileSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null root and attachToRoot false, the returned tree is detached and its root
        // layout params are not resolved against any parent. The caller attaches it, for example
        // through setContentView.
        return (TxActivityRepoFileSearchBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_repo_file_search, null, false, bindingComponent);
    }
    @NonNull
    public static TxActivityRepoFileSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoFileSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxActivityRepoFileSearchBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_repo_file_search, root, attachToRoot, bindingComponent);
    }
    public static TxActivityRepoFileSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityRepoFileSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of a tree inflated from this layout. The layout id passed here
        // tells the registry which concrete binding to build for it.
        return (TxActivityRepoFileSearchBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_repo_file_search);
    }
}
