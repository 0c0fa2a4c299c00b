/*
 * Declares typed handles for the eight views of the tx_cell_repo_file layout and the ways to
 * obtain a binding for it. A subclass passes the views to the protected constructor, which stores
 * each in a public final field. Here rlRoot is a ConstraintLayout and ivTypeLogo a
 * TXRoundImageView, unlike the RelativeLayout and ImageView of the same names in
 * TxCellRepoBinding, so the two bindings' fields are not interchangeable. The inflate overloads
 * reach DataBindingUtil.inflate with R.layout.tx_cell_repo_file and the default binding component
 * when none is given; the bind overloads wrap an existing view.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView;
import com.baijiahulian.tianxiao.views.TXDivider;
import com.baijiahulian.vellelor.views.TXRoundImageView;

import android.databinding.DataBindingUtil;

public abstract class TxCellRepoFileBinding extends ViewDataBinding {

    /**
     * Arguments follow alphabetical field order and are stored as passed; a subclass must match
     * this order.
     */
    protected TxCellRepoFileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , @NonNull TXDivider divider
        , @NonNull RelativeLayout flVideoCover
        , @NonNull ImageView ivSelected
        , @NonNull TXRoundImageView ivTypeLogo
        , @NonNull LinearLayout llInfo
        , @NonNull ConstraintLayout rlRoot
        , @NonNull TXEllipsizingTextView tvFileName
        , @NonNull TextView tvFileUpdateTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.flVideoCover = flVideoCover;
        this.ivSelected = ivSelected;
        this.ivTypeLogo = ivTypeLogo;
        this.llInfo = llInfo;
        this.rlRoot = rlRoot;
        this.tvFileName = tvFileName;
        this.tvFileUpdateTime = tvFileUpdateTime;
    }
    @NonNull
    public final TXDivider divider;
    @NonNull
    public final RelativeLayout flVideoCover;
    @NonNull
    public final ImageView ivSelected;
    @NonNull
    public final TXRoundImageView ivTypeLogo;
    @NonNull
    public final LinearLayout llInfo;
    @NonNull
    public final ConstraintLayout rlRoot;
    @NonNull
    public final TXEllipsizingTextView tvFileName;
    @NonNull
    public final TextView tvFileUpdateTime;
    /**
     * With attachToRoot true the cell is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static TxCellRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoFileBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_repo_file, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxCellRepoFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent is given, so the returned cell root is unattached.
     */
    @NonNull
    public static TxCellRepoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoFileBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_repo_file, null, false, bindingComponent);
    }
    /**
     * Uses the default component to wrap an already inflated view of this layout.
     */
    public static TxCellRepoFileBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    /**
     * Delegates to the parent's static bind with this layout id and casts the result.
     */
    public static TxCellRepoFileBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellRepoFileBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_cell_repo_file);

    }
}
