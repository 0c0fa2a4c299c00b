/*
 * Exposes the two views of the tx_item_image_browser layout, a PhotoDraweeView and a
 * TXProgressBar, and static ways to obtain a binding for that layout. The inflate overloads create
 * the views through DataBindingUtil, while the bind overloads wrap a view that was already
 * inflated; each casts the result to this type.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

import android.databinding.DataBindingUtil;

public abstract class TxItemImageBrowserBinding extends ViewDataBinding {

    @NonNull
    public final PhotoDraweeView imageView;
    @NonNull
    public final TXProgressBar pb;

    /**
     * Reached only from a subclass, which passes the image view before the progress bar.
     */
    protected TxItemImageBrowserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , PhotoDraweeView imageView
        , TXProgressBar pb
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.pb = pb;
    }
    @NonNull
    public static TxItemImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxItemImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxItemImageBrowserBinding) DataBindingUtil.inflate(inflater, R.layout.tx_item_image_browser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxItemImageBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the result is never added to a view
        // group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxItemImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxItemImageBrowserBinding) DataBindingUtil.inflate(inflater, R.layout.tx_item_image_browser, null, false, bindingComponent);
    }
    public static TxItemImageBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the layout id so the base bind resolves the binding for this layout; the cast narrows
     * the plain ViewDataBinding it returns.
     */
    public static TxItemImageBrowserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (TxItemImageBrowserBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_item_image_browser);
    }

}
