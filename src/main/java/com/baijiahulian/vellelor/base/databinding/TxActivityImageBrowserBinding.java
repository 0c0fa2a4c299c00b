/*
 * Holds typed references to the pager and the dot indicator of the tx_activity_image_browser
 * layout. Static factories inflate that layout or attach to an existing tree of it via
 * DataBindingUtil, then cast the result to this type. Both fields are fixed at construction and
 * read directly by callers.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.cropperv2.uikit.GFViewPager;
import com.baijiahulian.common.tools.viewsupport.SlideDotView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityImageBrowserBinding extends android.databinding.ViewDataBinding {

    /**
     * Set once in the constructor; the subclass takes it from bindings slot 2, even though it is
     * the first constructor argument.
     */
    @NonNull
    public final SlideDotView dotView;
    @NonNull
    public final GFViewPager vp;
    /**
     * localFieldCount is forwarded to ViewDataBinding; 0 is passed by the concrete subclass.
     */
    protected TxActivityImageBrowserBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , SlideDotView dotView
        , GFViewPager vp
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dotView = dotView;
        this.vp = vp;
    }



    /**
     * Falls back to DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static TxActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; false uses root only for layout params.
        return (TxActivityImageBrowserBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_image_browser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot false return a detached tree with no container layout
        // params.
        return (TxActivityImageBrowserBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_image_browser, null, false, bindingComponent);
    }
    /**
     * Binds an existing tree of this layout using the default component.
     */
    public static TxActivityImageBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityImageBrowserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding through the image browser layout id; the cast holds only when the
        // view came from that layout.
        return (TxActivityImageBrowserBinding)bind((DataBindingComponent) bindingComponent, (View) view, com.baijiahulian.vellelor.base.R.layout.tx_activity_image_browser);
    }
}
