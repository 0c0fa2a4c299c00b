/*
 * Holds typed references to the file container frame and the selected-info view of the
 * tx_activity_repo_file layout. Static factories inflate that layout or attach to an existing tree
 * of it via DataBindingUtil, then cast the result to this type. Callers use the two fields
 * directly, for example adding child views to flFileContainer.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.ui.repo.TXRepoFileSelectedInfoView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityRepoFileBinding extends android.databinding.ViewDataBinding {

    /**
     * Final and set only in the constructor; the subclass fills it from bindings slot 1.
     */
    @NonNull
    public final android.widget.FrameLayout flFileContainer;
    @NonNull
    public final TXRepoFileSelectedInfoView txSelectedInfo;
    /**
     * localFieldCount is forwarded to ViewDataBinding to size observed-field tracking; the
     * subclass passes 0.
     */
    protected TxActivityRepoFileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout flFileContainer
        , TXRepoFileSelectedInfoView txSelectedInfo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.flFileContainer = flFileContainer;
        this.txSelectedInfo = txSelectedInfo;
    }



    /**
     * Falls back to DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static TxActivityRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; with false, root only supplies layout params.
        return (TxActivityRepoFileBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_repo_file, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityRepoFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, so the caller must place the returned root.
        return (TxActivityRepoFileBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_repo_file, null, false, bindingComponent);
    }
    /**
     * Attaches to a tree already inflated from this layout, using the default component.
     */
    public static TxActivityRepoFileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityRepoFileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding by the repo file layout id; the cast holds only for views of that
        // layout.
        return (TxActivityRepoFileBinding)bind((DataBindingComponent) bindingComponent, (View) view, com.baijiahulian.vellelor.base.R.layout.tx_activity_repo_file);
    }
}
