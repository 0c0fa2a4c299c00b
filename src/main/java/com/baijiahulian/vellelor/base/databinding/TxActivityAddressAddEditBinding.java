/*
 * Holds typed references to the six named views of the tx_activity_address_add_edit layout, along
 * with static factories that either inflate that layout or attach to a view tree already inflated
 * from it. Every factory passes the layout id to DataBindingUtil, which builds the binding for
 * that layout; the result is then cast to this type. Once a factory returns, callers read the view
 * fields directly.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.vellelor.views.text.TXEditText;

import android.databinding.DataBindingUtil;

public abstract class TxActivityAddressAddEditBinding extends android.databinding.ViewDataBinding {

    /**
     * Each view field is final and assigned only in the constructor, so one reference stays valid
     * for the whole life of the binding.
     */
    @NonNull
    public final TXEditText etUnit;
    @NonNull
    public final ImageView ivLocation;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSave;
    /**
     * localFieldCount goes straight to ViewDataBinding, where it sizes the table of observed
     * fields; the concrete subclass passes 0.
     */
    protected TxActivityAddressAddEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TXEditText etUnit
        , ImageView ivLocation
        , LinearLayout llAddress
        , TextView tvDescription
        , TextView tvName
        , TextView tvSave
    ) {
        super(bindingComponent, root, localFieldCount);
        this.etUnit = etUnit;
        this.ivLocation = ivLocation;
        this.llAddress = llAddress;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvSave = tvSave;
    }



    /**
     * Overloads that take no component use DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static TxActivityAddressAddEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAddressAddEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root; with false, root only
        // supplies layout params and the caller attaches the tree later.
        return (TxActivityAddressAddEditBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_add_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityAddressAddEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAddressAddEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the returned tree has no
        // container layout params and is not attached anywhere.
        return (TxActivityAddressAddEditBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_add_edit, null, false, bindingComponent);
    }
    /**
     * Binds to an existing tree inflated from this layout, using the default component.
     */
    public static TxActivityAddressAddEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityAddressAddEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Passes this layout's id to ViewDataBinding.bind; the cast to this type holds only when
        // the view's layout matches that id.
        return (TxActivityAddressAddEditBinding)bind((DataBindingComponent) bindingComponent, (View) view, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_add_edit);
    }
}
