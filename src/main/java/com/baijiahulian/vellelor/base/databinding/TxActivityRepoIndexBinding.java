/*
 * Binds the repository index screen layout to a typed list view and the selected-file summary view
 * shown with it. The inflate overloads differ only in the parent and component they pass to
 * DataBindingUtil.inflate, and the bind overloads reuse an existing tree. All of them use the same
 * layout resource, so the registry decides which concrete binding is returned, and it is cast to
 * this type. Callers that pass no component get DataBindingUtil.getDefaultComponent().
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityRepoIndexBinding extends ViewDataBinding {
    @NonNull
    public final TXListView listView;
    @NonNull
    public final TXRepoFileSelectedInfoView txSelectedInfo;
    /**
     * Both views come in already resolved from the inflated tree, so the fields are final. No
     * lookup by id is needed after construction.
     */
    protected TxActivityRepoIndexBinding(DataBindingComponent bindingComponent, View fixed, int localFieldCount, TXListView listView, TXRepoFileSelectedInfoView txSelectedInfo) {
        super(bindingComponent, fixed, localFieldCount);
        this.listView = listView;
        this.txSelectedInfo = txSelectedInfo;
    }
    @NonNull
    public static TxActivityRepoIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root's layout params are ignored until the caller adds the view
        // somewhere.
        return (TxActivityRepoIndexBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_repo_index, null, false, bindingComponent);
    }
    @NonNull
    public static TxActivityRepoIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // If attachToRoot is true, the tree is added to root before the binding is returned.
        return (TxActivityRepoIndexBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_repo_index, root, attachToRoot, bindingComponent);
    }
    public static TxActivityRepoIndexBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityRepoIndexBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Works only on a view inflated from tx_activity_repo_index, because the registry uses
        // that layout id to pick the concrete class.
        return (TxActivityRepoIndexBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_repo_index);
    }
}
