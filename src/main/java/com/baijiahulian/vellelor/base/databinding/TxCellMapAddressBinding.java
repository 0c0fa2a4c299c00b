/*
 * Declares typed handles for the eight views of the map address cell layout and the ways to obtain
 * a binding for it. A subclass looks the views up and passes them through the protected
 * constructor, which stores each in a public final field. The inflate overloads all reach
 * DataBindingUtil.inflate with R.layout.tx_cell_map_address, filling in the default binding
 * component when none is given. The bind overloads wrap a view already inflated from that layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingUtil;

public abstract class TxCellMapAddressBinding extends ViewDataBinding {

    /**
     * Parameters follow alphabetical field order and are stored as passed, so a caller could swap
     * the two ImageViews, the two LinearLayouts or the three TextViews without any compile error.
     */
    protected TxCellMapAddressBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , @NonNull ImageView ivDelete
        , @NonNull ImageView ivEdit
        , @NonNull LinearLayout llAddress
        , @NonNull LinearLayout llEdit
        , @NonNull TextView tvDescription
        , @NonNull TextView tvName
        , @NonNull TextView tvRecent
        , @NonNull View viewDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.llAddress = llAddress;
        this.llEdit = llEdit;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvRecent = tvRecent;
        this.viewDivider = viewDivider;
    }
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final LinearLayout llEdit;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRecent;
    @NonNull
    public final View viewDivider;
    /**
     * With attachToRoot false, root only supplies layout parameters to the inflated cell.
     */
    @NonNull
    public static TxCellMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellMapAddressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_map_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxCellMapAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent is given, so the returned cell root is unattached.
     */
    @NonNull
    public static TxCellMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellMapAddressBinding)DataBindingUtil.inflate(inflater, R.layout.tx_cell_map_address, null, false, bindingComponent);
    }
    /**
     * Uses the default component when wrapping an existing cell view.
     */
    public static TxCellMapAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    /**
     * Delegates to the parent's static bind with this layout id and casts the result.
     */
    public static TxCellMapAddressBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (TxCellMapAddressBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_cell_map_address);

    }
}
