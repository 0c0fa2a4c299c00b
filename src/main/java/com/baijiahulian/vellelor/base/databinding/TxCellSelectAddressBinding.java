/*
 * Exposes the four views of the address selection cell as final fields and gives static inflate
 * and bind entry points for the tx_cell_select_address layout. Overloads without a component
 * supply DataBindingUtil's default component and delegate. The fuller forms call DataBindingUtil
 * and cast the result to this type. The root container is not a field here, so callers reach it
 * through getRoot.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingUtil;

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
     * Views come only through this constructor, in the order tvDescription, tvHere, tvName,
     * viewDivider, and the subclass must pass them in that order.
     */
    protected TxCellSelectAddressBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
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
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // attachToRoot true adds the new view to root. False uses root only for layout parameters.
        return (TxCellSelectAddressBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address, root, attachToRoot, component);
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSelectAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent, so the view stays detached.
        return (TxCellSelectAddressBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address, null, false, component);
    }
    public static TxCellSelectAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxCellSelectAddressBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent component) {
        // Looks up the binding for an already inflated view by this layout id. The cast assumes
        // the result subclasses this type.
        return (TxCellSelectAddressBinding)bind((DataBindingComponent) component, view, com.baijiahulian.vellelor.base.R.layout.tx_cell_select_address);
    }
}
