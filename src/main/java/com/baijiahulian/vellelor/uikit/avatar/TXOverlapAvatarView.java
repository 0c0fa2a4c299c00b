/*
 * Shows one or two round avatars from a list of image URLs inside an inflated container.
 * setImageUrl decides whether the container shows at all. It loads at most the first two URLs with
 * the shared default avatar options and sets the container's width to fit the number shown. URLs
 * after the second are ignored.
 */
package com.baijiahulian.vellelor.uikit.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.util.List;

/**
 * 头像叠加显示
 */
public class TXOverlapAvatarView extends FrameLayout {
    /**
     * Parent of both avatars: hiding it hides the whole group, and each setImageUrl call resizes
     * its width.
     */
    private View mViewAvatars;
    private CommonImageView mAvatar1, mAvatar2;

    public TXOverlapAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public TXOverlapAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TXOverlapAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_overlap_avatar, this);
        mViewAvatars = view.findViewById(R.id.view_avatars);
        mAvatar1 = (CommonImageView) view.findViewById(R.id.iv_avatar1);
        mAvatar2 = (CommonImageView) view.findViewById(R.id.iv_avatar2);
    }

    public void setImageUrl(List<String> urls, boolean displayWhenBlank) {
        // A null list always hides the group. An empty list hides it too, unless displayWhenBlank
        // is set, in which case the first avatar is loaded with an empty URL.
        if (urls == null || (urls.isEmpty() && !displayWhenBlank)) {
            mViewAvatars.setVisibility(GONE);
            return;
        }
        mViewAvatars.setVisibility(VISIBLE);

        mAvatar1.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(urls.isEmpty() ? "" : urls.get(0), mAvatar1, TXImageLoaderUtils.createDefaultAvatarOptions());
        // Example: one URL, or an empty list, gives a single avatar and a 35dp container. Two or
        // more URLs give both avatars and a 50dp container.
        if (urls.size() <= 1) {
            mAvatar2.setVisibility(View.GONE);
            setViewWidth(mViewAvatars, DisplayUtils.dip2px(getContext(), 35));
        } else {
            mAvatar2.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(urls.get(1), mAvatar2, TXImageLoaderUtils.createDefaultAvatarOptions());
            setViewWidth(mViewAvatars, DisplayUtils.dip2px(getContext(), 50));
        }
    }

    private void setViewWidth(View view, int width) {
        // Relies on the view already having layout params, which inflation from the layout
        // provides; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }
}
