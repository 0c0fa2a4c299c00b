/*
 * Holds typed references to 24 views of the tx_fragment_share_poster2 layout and offers static
 * ways to get a binding for it. The inflate overloads inflate that layout through DataBindingUtil,
 * and the bind overloads wrap a view already inflated from it; all of them cast the result to this
 * type. The protected constructor, reached from a subclass, stores each view once, so every field
 * is final and set before any caller sees the object.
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

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.uikit.avatar.TXAvatarView;
import com.baijiahulian.tianxiao.views.rating.TXRatingView;

import android.databinding.DataBindingUtil;

public abstract class TxFragmentSharePoster2Binding extends ViewDataBinding {

    /**
     * Each field is public and final, so callers read views directly but cannot swap them after
     * construction.
     */
    @NonNull
    public final TXAvatarView ivCampusAvatar;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final ImageView ivQrcode;
    @NonNull
    public final CommonImageView ivSingleImage;
    @NonNull
    public final CommonImageView ivSingleVideo;
    @NonNull
    public final TXAvatarView ivStudentAvatar;
    @NonNull
    public final CommonImageView ivTop;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llFrom;
    @NonNull
    public final LinearLayout llImages;
    @NonNull
    public final LinearLayout llScore;
    @NonNull
    public final LinearLayout llTo;
    @NonNull
    public final LinearLayout llVideos;
    @NonNull
    public final LinearLayout llVoice;
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final RelativeLayout rlSingleVideo;
    @NonNull
    public final TXRatingView rvScore;
    @NonNull
    public final TextView tvCampusName;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFromName;
    @NonNull
    public final TextView tvStudentName;
    @NonNull
    public final TextView tvToName;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvVoice;

    /**
     * The subclass passes its views in this exact parameter order. Several share a type, for
     * example ivQrcode and ivPlay are both ImageView, so swapping two would still compile but bind
     * the wrong view.
     */
    protected TxFragmentSharePoster2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TXAvatarView ivCampusAvatar
        , ImageView ivPlay
        , ImageView ivQrcode
        , CommonImageView ivSingleImage
        , CommonImageView ivSingleVideo
        , TXAvatarView ivStudentAvatar
        , CommonImageView ivTop
        , LinearLayout llContent
        , LinearLayout llFrom
        , LinearLayout llImages
        , LinearLayout llScore
        , LinearLayout llTo
        , LinearLayout llVideos
        , LinearLayout llVoice
        , RelativeLayout rlRoot
        , RelativeLayout rlSingleVideo
        , TXRatingView rvScore
        , TextView tvCampusName
        , TextView tvContent
        , TextView tvFromName
        , TextView tvStudentName
        , TextView tvToName
        , TextView tvType
        , TextView tvVoice
    ) {
        // _localFieldCount tells the base class how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCampusAvatar = ivCampusAvatar;
        this.ivPlay = ivPlay;
        this.ivQrcode = ivQrcode;
        this.ivSingleImage = ivSingleImage;
        this.ivSingleVideo = ivSingleVideo;
        this.ivStudentAvatar = ivStudentAvatar;
        this.ivTop = ivTop;
        this.llContent = llContent;
        this.llFrom = llFrom;
        this.llImages = llImages;
        this.llScore = llScore;
        this.llTo = llTo;
        this.llVideos = llVideos;
        this.llVoice = llVoice;
        this.rlRoot = rlRoot;
        this.rlSingleVideo = rlSingleVideo;
        this.rvScore = rvScore;
        this.tvCampusName = tvCampusName;
        this.tvContent = tvContent;
        this.tvFromName = tvFromName;
        this.tvStudentName = tvStudentName;
        this.tvToName = tvToName;
        this.tvType = tvType;
        this.tvVoice = tvVoice;
    }
    /**
     * root supplies layout params and, when attachToRoot is true, becomes the parent of the
     * inflated view.
     */
    @NonNull
    public static TxFragmentSharePoster2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil. The four-argument form takes an explicit
        // component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Both overloads that take a parent end here, so this is where the layout id and the cast for
     * the parent case live.
     */
    @NonNull
    public static TxFragmentSharePoster2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TxFragmentSharePoster2Binding) DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster2, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and no attachment, so the root's layout params from the XML are not
     * applied against any parent.
     */
    @NonNull
    public static TxFragmentSharePoster2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TxFragmentSharePoster2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (TxFragmentSharePoster2Binding) DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster2, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from tx_fragment_share_poster2 instead of inflating a new one.
     */
    public static TxFragmentSharePoster2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TxFragmentSharePoster2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Redirects to the base class bind, which takes the component first and returns a plain
        // ViewDataBinding, hence the cast.
        return (TxFragmentSharePoster2Binding)bind((DataBindingComponent) bindingComponent, view, R.layout.tx_fragment_share_poster2);
    }


}
