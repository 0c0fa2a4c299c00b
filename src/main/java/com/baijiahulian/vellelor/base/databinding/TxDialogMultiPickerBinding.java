/*
 * Exposes btnComplete, ibClose, listView and tvTitle of the tx_dialog_multi_picker layout as
 * final, non-null fields, with static inflate and bind entry points. Overloads lacking a component
 * supply DataBindingUtil's default and delegate. The fuller forms call DataBindingUtil and cast
 * its result to this type, so the binding built for this layout must be a subclass of it.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.databinding.DataBindingUtil;

public abstract class TxDialogMultiPickerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnComplete;
    @NonNull
    public final android.widget.ImageButton ibClose;
    @NonNull
    public final com.baijiahulian.tianxiao.views.listview.TXListView listView;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Views are set once here, in the order btnComplete, ibClose, listView, tvTitle, which the
     * subclass follows when reading its slots.
     */
    protected TxDialogMultiPickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnComplete
        , android.widget.ImageButton ibClose
        , com.baijiahulian.tianxiao.views.listview.TXListView listView
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnComplete = btnComplete;
        this.ibClose = ibClose;
        this.listView = listView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static TxDialogMultiPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxDialogMultiPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot true the inflated view is added to root. Otherwise root only lends
        // layout parameters.
        return (TxDialogMultiPickerBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_dialog_multi_picker, root, attachToRoot, component);
    }
    @NonNull
    public static TxDialogMultiPickerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxDialogMultiPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the view comes back detached and without parent layout parameters.
        return (TxDialogMultiPickerBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_dialog_multi_picker, null, false, component);
    }
    public static TxDialogMultiPickerBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxDialogMultiPickerBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent component) {
        // Resolves the binding for a view already inflated from this layout. The cast fails if
        // that binding is not of this type.
        return (TxDialogMultiPickerBinding)bind((DataBindingComponent) component, view, com.baijiahulian.vellelor.base.R.layout.tx_dialog_multi_picker);
    }
}
