package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import unnamed.BindingComponent;
import unnamed.BindingUtil;

/**
 * Exposes the four views with ids in tx_cell_select_address. The root view has no field here; only
 * the subclass keeps it.
 */
public abstract class TxCellSelectAddressBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvHere;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.view.View viewDivider;

    /**
     * _localFieldCount is passed straight to the parent. The four views must be supplied in field
     * order.
     */
    protected TxCellSelectAddressBinding(BindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvDescription
        , android.widget.TextView tvHere
        , android.widget.TextView tvName
        , android.view.View viewDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDescription = tvDescription;
        this.tvHere = tvHere;
        this.tvName = tvName;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable BindingComponent component) {
        // The cast throws ClassCastException if the layout maps to a binding of another type.
        return (TxCellSelectAddressBinding)BindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address, root, attachToRoot, component);
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable BindingComponent component) {
        // Inflates with no parent, so the caller must attach the view and no parent layout params
        // are used.
        return (TxCellSelectAddressBinding)BindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address, null, false, component);
    }
    public static TxCellSelectAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }
    public static TxCellSelectAddressBinding bind(@NonNull android.view.View view, @Nullable BindingComponent component) {
        // A null component passes the cast, and a foreign component type throws
        // ClassCastException. The view must be the root of tx_cell_select_address.
        return (TxCellSelectAddressBinding)bind((DataBindingComponent) component, view, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address);
    }
}
