/*
 * Holds the views of the selected repository file cell as final, non-null fields and provides
 * static inflate and bind entry points for the tx_cell_repo_file_selected layout. Each overload
 * without a component fills in DataBindingUtil's default component and delegates to a fuller form.
 * That form calls DataBindingUtil and casts the result to this type. The views arrive only through
 * the protected constructor, so a subclass must resolve all eight before calling it.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingUtil;

public abstract class TxCellRepoFileSelectedBinding extends ViewDataBinding {
    @NonNull
    public final com.baijiahulian.tianxiao.views.TXDivider divider;
    @NonNull
    public final android.widget.RelativeLayout flVideoCover;
    @NonNull
    public final android.widget.ImageView ivDelete;
    @NonNull
    public final com.baijiahulian.vellelor.views.TXRoundImageView ivTypeLogo;
    @NonNull
    public final android.widget.LinearLayout llInfo;
    @NonNull
    public final android.support.constraint.ConstraintLayout rlRoot;
    @NonNull
    public final com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView tvFileName;
    @NonNull
    public final android.widget.TextView tvFileUpdateTime;

    /**
     * _localFieldCount is handed to ViewDataBinding as the number of observable fields to track.
     */
    protected TxCellRepoFileSelectedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.baijiahulian.tianxiao.views.TXDivider divider
        , android.widget.RelativeLayout flVideoCover
        , android.widget.ImageView ivDelete
        , com.baijiahulian.vellelor.views.TXRoundImageView ivTypeLogo
        , android.widget.LinearLayout llInfo
        , android.support.constraint.ConstraintLayout rlRoot
        , com.baijiahulian.vellelor.ui.repo.TXEllipsizingTextView tvFileName
        , android.widget.TextView tvFileUpdateTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.flVideoCover = flVideoCover;
        this.ivDelete = ivDelete;
        this.ivTypeLogo = ivTypeLogo;
        this.llInfo = llInfo;
        this.rlRoot = rlRoot;
        this.tvFileName = tvFileName;
        this.tvFileUpdateTime = tvFileUpdateTime;
    }

    @NonNull
    public static TxCellRepoFileSelectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, then delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellRepoFileSelectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters. With true, the inflated
        // view is also added to root.
        return (TxCellRepoFileSelectedBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_repo_file_selected, root, attachToRoot, component);
    }
    @NonNull
    public static TxCellRepoFileSelectedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellRepoFileSelectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent and false leave the inflated view detached and without parent layout
        // parameters.
        return (TxCellRepoFileSelectedBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_repo_file_selected, null, false, component);
    }
    public static TxCellRepoFileSelectedBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxCellRepoFileSelectedBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent component) {
        // The layout id tells the library which binding to build for an already inflated view. The
        // cast assumes that binding is a subclass of this type.
        return (TxCellRepoFileSelectedBinding)bind((DataBindingComponent) component, view, com.baijiahulian.vellelor.base.R.layout.tx_cell_repo_file_selected);
    }
}
