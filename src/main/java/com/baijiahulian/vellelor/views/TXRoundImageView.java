package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.common.image.CommonImageView;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Image view with rounded corners. It is an image-loader view, so ImageLoader fills it like any
 * other; images loaded that way and the placeholders are clipped to the corners.
 */
public class TXRoundImageView extends CommonImageView {

    private static final float CORNER_RADIUS_DP = 4f;

    public TXRoundImageView(Context context) {
        super(context);
        init();
    }

    public TXRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TXRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
