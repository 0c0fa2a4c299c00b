/** Stand-in for the maker's common library (not served): the image view that ImageLoader fills, a Fresco SimpleDraweeView. */
package com.baijiahulian.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Needs Fresco initialised first (ImageLoader.init). Aspect ratio (setAspectRatio/getAspectRatio)
 * and the top-level drawable come from the Drawee view.
 */
public class CommonImageView extends SimpleDraweeView {

    private IImageLoadListener mImageLoadListener;

    public CommonImageView(Context context) {
        super(context);
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told about every following load into this view, beside the listener of the load itself. */
    public void setImageLoadListener(IImageLoadListener listener) {
        mImageLoadListener = listener;
    }

    IImageLoadListener getImageLoadListener() {
        return mImageLoadListener;
    }
}
