/*
 * Holds typed references to four views of the tx_activity_address_list layout: a title view, a
 * relative layout, a list view and a text view. Static factories inflate that layout or bind an
 * existing tree of it. Each factory passes the layout id to DataBindingUtil and casts the result
 * to this type. The fields are set once in the constructor and read directly by callers.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.views.listview.TXListView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityAddressListBinding extends android.databinding.ViewDataBinding {

    /**
     * Typed only as View, so anything beyond plain View methods needs a cast by the caller.
     */
    @NonNull
    public final android.view.View layoutTitle;
    /**
     * The concrete subclass fills this from slot 0 of its bindings array, so it is the layout's
     * root view.
     */
    @NonNull
    public final RelativeLayout rlContent;
    @NonNull
    public final TXListView rvListview;
    @NonNull
    public final TextView tvNew;
    /**
     * localFieldCount is forwarded to ViewDataBinding to size its observed-field table; the
     * subclass passes 0.
     */
    protected TxActivityAddressListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View layoutTitle
        , RelativeLayout rlContent
        , TXListView rvListview
        , TextView tvNew
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutTitle = layoutTitle;
        this.rlContent = rlContent;
        this.rvListview = rvListview;
        this.tvNew = tvNew;
    }



    /**
     * Overloads without a component use DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static TxActivityAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated tree to root; false uses root only for layout
        // params.
        return (TxActivityAddressListBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityAddressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot false leave the tree detached and without container
        // layout params.
        return (TxActivityAddressListBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_list, null, false, bindingComponent);
    }
    /**
     * Attaches to a tree already inflated from this layout, using the default component.
     */
    public static TxActivityAddressListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityAddressListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding through this layout's id; the cast holds only for views of that
        // layout.
        return (TxActivityAddressListBinding)bind((DataBindingComponent) bindingComponent, (View) view, com.baijiahulian.vellelor.base.R.layout.tx_activity_address_list);
    }
}
