/*
 * Declares the typed binding for the tx_layout_poster_template2_image_row layout. It exposes two
 * image slots, each built from a RelativeLayout container, a CommonImageView and an ImageView
 * named for play. The protected constructor stores the six views a subclass such as
 * TxLayoutPosterTemplate2ImageRowBindingImpl supplies once it has mapped the layout. Every static
 * factory ends in DataBindingUtil.inflate or ViewDataBinding.bind with this layout id, and
 * overloads that omit the component pass the default one.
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
import android.widget.RelativeLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.vellelor.base.R;

import android.databinding.DataBindingUtil;

public abstract class TxLayoutPosterTemplate2ImageRowBinding extends ViewDataBinding {
    @NonNull
    public final CommonImageView ivImage1;
    @NonNull
    public final CommonImageView ivImage2;
    @NonNull
    public final ImageView ivPlay1;
    @NonNull
    public final ImageView ivPlay2;
    @NonNull
    public final RelativeLayout rlImage1;
    @NonNull
    public final RelativeLayout rlImage2;

    /**
     * localFieldCount is forwarded to ViewDataBinding, where it sets how many observable fields
     * can be watched; the Impl passes 0. Each view parameter fills the field of the same name.
     */
    protected TxLayoutPosterTemplate2ImageRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CommonImageView ivImage1
        , CommonImageView ivImage2
        , ImageView ivPlay1
        , ImageView ivPlay2
        , RelativeLayout rlImage1
        , RelativeLayout rlImage2
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.ivPlay1 = ivPlay1;
        this.ivPlay2 = ivPlay2;
        this.rlImage1 = rlImage1;
        this.rlImage2 = rlImage2;
    }

    @NonNull
    public static TxLayoutPosterTemplate2ImageRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
            // A call without a component falls back to the default component from DataBindingUtil.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TxLayoutPosterTemplate2ImageRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
            // Uses standard LayoutInflater semantics. attachToRoot true adds the inflated view to
            // root, while false with a non-null root only borrows its layout parameters.
            return (TxLayoutPosterTemplate2ImageRowBinding)DataBindingUtil.inflate(inflater, R.layout.tx_layout_poster_template2_image_row, root, attachToRoot, component);
    }

    @NonNull
    public static TxLayoutPosterTemplate2ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the overload that inflates detached from any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxLayoutPosterTemplate2ImageRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passing null and false yields a detached view that the caller must place into a
        // hierarchy.
        return (TxLayoutPosterTemplate2ImageRowBinding)DataBindingUtil.inflate(inflater, R.layout.tx_layout_poster_template2_image_row, null, false, bindingComponent);
    }

    public static TxLayoutPosterTemplate2ImageRowBinding bind(@NonNull View view) {
        // Supplies the default component, as the inflate overloads without one do.
        return bind(view,  DataBindingUtil.getDefaultComponent());
    }
    public static TxLayoutPosterTemplate2ImageRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from this layout. The layout id lets ViewDataBinding.bind
        // produce the binding that matches it.
        return (TxLayoutPosterTemplate2ImageRowBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_layout_poster_template2_image_row);
    }
}
