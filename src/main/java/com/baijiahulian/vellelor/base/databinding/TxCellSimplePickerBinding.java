/*
 * Exposes two views of the simple picker cell, ivSelected and tvText, as final fields and gives
 * static inflate and bind entry points for the tx_cell_simple_picker layout. Overloads without a
 * component supply DataBindingUtil's default one and delegate to the fuller forms. Those forms
 * call DataBindingUtil and cast the result to this type.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingUtil;

public abstract class TxCellSimplePickerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivSelected;
    @NonNull
    public final android.widget.TextView tvText;

    /**
     * The subclass passes the views already resolved, in the order ivSelected, tvText.
     */
    protected TxCellSimplePickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelected
        , android.widget.TextView tvText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelected = ivSelected;
        this.tvText = tvText;
    }

    @NonNull
    public static TxCellSimplePickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSimplePickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // attachToRoot decides whether the new view is added to root or root only supplies layout
        // parameters.
        return (TxCellSimplePickerBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_simple_picker, root, attachToRoot, component);
    }
    @NonNull
    public static TxCellSimplePickerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxCellSimplePickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and false, the view is returned detached.
        return (TxCellSimplePickerBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_cell_simple_picker, null, false, component);
    }
    public static TxCellSimplePickerBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxCellSimplePickerBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent component) {
        // Finds or builds the binding for an already inflated view of this layout. The cast
        // assumes it subclasses this type.
        return (TxCellSimplePickerBinding)bind((DataBindingComponent) component, view, com.baijiahulian.vellelor.base.R.layout.tx_cell_simple_picker);
    }
}
