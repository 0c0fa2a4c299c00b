/*
 * Declares typed handles for the nine views of the video player layout and the ways to obtain a
 * binding for it. A subclass finds the views and passes them through the protected constructor,
 * which stores each in a public final field that callers use directly. Every inflate overload ends
 * in DataBindingUtil.inflate with R.layout.tx_activity_video_player, supplying the default binding
 * component when none is given. The bind overloads wrap a view already inflated from that layout
 * instead of inflating a new one.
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
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar;
import com.baijiahulian.tianxiao.views.video.TXVideoPlayerView;

import android.databinding.DataBindingUtil;

public abstract class TxActivityVideoPlayerBinding extends ViewDataBinding {

    /**
     * Views arrive in alphabetical order of their field names, not layout order, and are stored as
     * given, so a caller must match this order exactly; _localFieldCount goes to the parent
     * unchanged.
     */
    protected TxActivityVideoPlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , @NonNull ImageView ivMobileClose
        , @NonNull TXBubbleProgressBar pbDownload
        , @NonNull RelativeLayout rlDownload
        , @NonNull RelativeLayout rlMobile
        , @NonNull TextView tvContinuePlay
        , @NonNull TextView tvDownload
        , @NonNull TextView tvTip
        , @NonNull TextView tvVideoSize
        , @NonNull TXVideoPlayerView vpPlayer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMobileClose = ivMobileClose;
        this.pbDownload = pbDownload;
        this.rlDownload = rlDownload;
        this.rlMobile = rlMobile;
        this.tvContinuePlay = tvContinuePlay;
        this.tvDownload = tvDownload;
        this.tvTip = tvTip;
        this.tvVideoSize = tvVideoSize;
        this.vpPlayer = vpPlayer;
    }
    @NonNull
    public final ImageView ivMobileClose;
    @NonNull
    public final TXBubbleProgressBar pbDownload;
    @NonNull
    public final RelativeLayout rlDownload;
    @NonNull
    public final RelativeLayout rlMobile;
    @NonNull
    public final TextView tvContinuePlay;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvVideoSize;
    @NonNull
    public final TXVideoPlayerView vpPlayer;
    /**
     * With attachToRoot true the inflated layout is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static TxActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxActivityVideoPlayerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_video_player, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TxActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes no parent and attachToRoot false, so the returned root view is left unattached.
     */
    @NonNull
    public static TxActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxActivityVideoPlayerBinding)DataBindingUtil.inflate(inflater, R.layout.tx_activity_video_player, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view of this layout rather than inflating one, using the default
     * component.
     */
    public static TxActivityVideoPlayerBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    /**
     * Delegates to the parent's static bind with this layout id and casts the result to this type.
     */
    public static TxActivityVideoPlayerBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (TxActivityVideoPlayerBinding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_activity_video_player);

    }
}
