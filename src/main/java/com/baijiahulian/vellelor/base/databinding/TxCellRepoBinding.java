/*
 * Declares typed handles for the five views of the tx_cell_repo layout and the ways to obtain a
 * binding for it. The protected constructor stores the views a subclass passes into public final
 * fields, including rlRoot. The inflate overloads all end in DataBindingUtil.inflate with
 * R.layout.tx_cell_repo, supplying the default binding component when none is given. The bind
 * overloads wrap a view already inflated from that layout.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView;
import com.baijiahulian.tianxiao.views.TXDivider;

import android.databinding.DataBindingUtil;

public abstract class TxCellRepoBinding extends ViewDataBinding {

    /**
     * Arguments follow alphabetical field order, not layout order, and are stored without checks,
     * so a subclass must match this order.
     */
    protected TxCellRepoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , @NonNull TXDivider divider
        , @NonNull ImageView ivTypeLogo
        , @NonNull RelativeLayout rlRoot
        , @NonNull TXEllipsizingTextView tvFileName
        , @NonNull TextView tvFileUpdateTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.ivTypeLogo = ivTypeLogo;
        this.rlRoot = rlRoot;
        this.tvFileName = tvFileName;
        this.tvFileUpdateTime = tvFileUpdateTime;
    }
    @NonNull
    public final TXDivider divider;
    @NonNull
    public final ImageView ivTypeLogo;
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final TXEllipsizingTextView tvFileName;
    @NonNull
    public final TextView tvFileUpdateTime;
    /**
     * With attachToRoot true the cell is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static TxCellRepoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellRepoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_repo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxCellRepoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes no parent, so the cell root comes back unattached.
     */
    @NonNull
    public static TxCellRepoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_repo, null, false, bindingComponent);
    }
    /**
     * Uses the default component to wrap an already inflated cell view.
     */
    public static TxCellRepoBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    /**
     * Delegates to the parent's static bind with this layout id and casts the result.
     */
    public static TxCellRepoBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_cell_repo);

    }
}
