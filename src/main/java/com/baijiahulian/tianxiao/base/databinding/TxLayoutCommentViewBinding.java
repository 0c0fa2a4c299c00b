/*
 * Holds typed references to twelve views of the tx_layout_comment_view layout, plus static inflate
 * and bind helpers. The views include two TXGridView instances, a TXRoundImageView and several
 * text, linear and relative views. The helpers go through DataBindingUtil with this layout id and
 * cast the result to this type. The protected constructor, called by a subclass, sets every field
 * once.
 */
package com.baijiahulian.tianxiao.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.vellelor.views.TXRoundImageView;

import android.databinding.DataBindingUtil;

public abstract class TxLayoutCommentViewBinding extends ViewDataBinding {

    /**
     * Every field is public final, so callers use the views directly and cannot replace them.
     */
    @NonNull
    public final TXGridView gvImages;
    @NonNull
    public final TXGridView gvVideos;
    @NonNull
    public final TXRoundImageView ivImage;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final LinearLayout llText;
    @NonNull
    public final LinearLayout llVoices;
    @NonNull
    public final RelativeLayout rlBigImage;
    @NonNull
    public final RelativeLayout rlVideoInfo;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvFileSize;
    @NonNull
    public final TextView tvFullText;
    @NonNull
    public final TextView tvText;

    /**
     * Parameter order is the contract with the subclass. gvImages and gvVideos share a type, as do
     * the four TextViews, so two swapped arguments compile but bind the wrong views.
     */
    protected TxLayoutCommentViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TXGridView gvImages
        , TXGridView gvVideos
        , TXRoundImageView ivImage
        , ImageView ivPlay
        , LinearLayout llText
        , LinearLayout llVoices
        , RelativeLayout rlBigImage
        , RelativeLayout rlVideoInfo
        , TextView tvDuration
        , TextView tvFileSize
        , TextView tvFullText
        , TextView tvText
    ) {
        // The base class sizes its observed-field tracking from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.gvImages = gvImages;
        this.gvVideos = gvVideos;
        this.ivImage = ivImage;
        this.ivPlay = ivPlay;
        this.llText = llText;
        this.llVoices = llVoices;
        this.rlBigImage = rlBigImage;
        this.rlVideoInfo = rlVideoInfo;
        this.tvDuration = tvDuration;
        this.tvFileSize = tvFileSize;
        this.tvFullText = tvFullText;
        this.tvText = tvText;
    }
    /**
     * root gives layout params and becomes the parent only if attachToRoot is true.
     */
    @NonNull
    public static TxLayoutCommentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Single place where the parent case inflates; the three-argument form adds the default
     * component.
     */
    @NonNull
    public static TxLayoutCommentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxLayoutCommentViewBinding) DataBindingUtil.inflate(inflater, R.layout.tx_layout_comment_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxLayoutCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With no parent, the root's XML layout params have nothing to apply against.
     */
    @NonNull
    public static TxLayoutCommentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxLayoutCommentViewBinding) DataBindingUtil.inflate(inflater, R.layout.tx_layout_comment_view, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view of this layout rather than inflating a new one.
     */
    public static TxLayoutCommentViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxLayoutCommentViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The base bind takes the component first and returns ViewDataBinding, so the result is
        // cast.
        return (TxLayoutCommentViewBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_layout_comment_view);
    }

}
