package com.baijiahulian.vellelor.views;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * gallery transform
 */

public class TXScaleSwitchTransformer implements ViewPager.PageTransformer {

    public static final float SCALE_MAX = 0.8f;
    public static final float ALPHA_MAX = 0.7f;

    private float mScale = SCALE_MAX;
    private float mAlpha = ALPHA_MAX;

    public TXScaleSwitchTransformer() {

    }

    public TXScaleSwitchTransformer(float scaleMax, float alphaMax) {
        this.mScale = scaleMax;
        this.mAlpha = alphaMax;
    }

    @Override
    public void transformPage(View page, float position) {
        // Position 0 gives factor 1 and ±1 gives mScale, e.g. 0.8 at -1 and +1. Beyond ±1 the
        // factor keeps falling and can go negative.
        float scaleFactor = position < 0.0f ? 1 + (1 - mScale) * position : 1 + (mScale - 1) * position;
        float alphaFactor = position < 0.0f ? 1 + (1 - mAlpha) * position : 1 + (mAlpha - 1) * position;//x=1 -> scale_max,y = 1, -> alpha_max
        // Each side page is pinned at the edge nearest the centre page, so it shrinks toward it.
        if (position < 0.0f) {
            ViewCompat.setPivotX(page, page.getWidth());
            ViewCompat.setPivotY(page, page.getHeight() / 2);
        } else {
            ViewCompat.setPivotX(page, 0.0f);
            ViewCompat.setPivotY(page, page.getHeight() / 2);
        }
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
        // abs keeps alpha non-negative for pages beyond ±1, e.g. 1 - 0.3 * 5 = -0.5 becomes 0.5.
        ViewCompat.setAlpha(page, Math.abs(alphaFactor));
    }

}
