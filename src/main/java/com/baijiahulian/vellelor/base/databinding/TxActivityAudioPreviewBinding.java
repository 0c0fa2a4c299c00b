/*
 * Holds typed references to the close icon, the title text and the audio view of the
 * tx_activity_audio_preview layout. Static factories inflate that layout or attach to an existing
 * tree of it through DataBindingUtil, then cast the result to this type. Callers read the three
 * fields directly after a factory returns.
 */
package com.baijiahulian.vellelor.base.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.views.audio.TXAudioView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityAudioPreviewBinding extends android.databinding.ViewDataBinding {

    /**
     * Final and set only by the constructor, like the other view fields.
     */
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvAudioTitle;
    /**
     * Declared with the TXAudioView type, so callers reach its own methods without a cast.
     */
    @NonNull
    public final TXAudioView txAudioView;
    /**
     * localFieldCount is handed to ViewDataBinding to size its observed-field table; the subclass
     * passes 0.
     */
    protected TxActivityAudioPreviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView ivClose
        , TextView tvAudioTitle
        , TXAudioView txAudioView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivClose = ivClose;
        this.tvAudioTitle = tvAudioTitle;
        this.txAudioView = txAudioView;
    }



    /**
     * Without a component, DataBindingUtil.getDefaultComponent() is used.
     */
    @NonNull
    public static TxActivityAudioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAudioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; with false, root only provides layout params.
        return (TxActivityAudioPreviewBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_audio_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityAudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityAudioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent for layout params; the caller must attach the returned
        // root.
        return (TxActivityAudioPreviewBinding)DataBindingUtil.inflate(inflater, com.baijiahulian.vellelor.base.R.layout.tx_activity_audio_preview, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated tree of this layout, using the default component.
     */
    public static TxActivityAudioPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxActivityAudioPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding through the audio preview layout id; the cast assumes the view came
        // from that layout.
        return (TxActivityAudioPreviewBinding)bind((DataBindingComponent) bindingComponent, (View) view, com.baijiahulian.vellelor.base.R.layout.tx_activity_audio_preview);
    }
}
