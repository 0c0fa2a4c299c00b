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
        // position is held at ±1, so the factor stays at mScale.
        float clamped = Math.max(-1.0f, Math.min(1.0f, position));
        float scaleFactor = clamped < 0.0f ? 1 + (1 - mScale) * clamped : 1 + (mScale - 1) * clamped;
        float alphaFactor = clamped < 0.0f ? 1 + (1 - mAlpha) * clamped : 1 + (mAlpha - 1) * clamped;//x=1 -> scale_max,y = 1, -> alpha_max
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
        // Pages beyond ±1 keep the alpha of ±1, e.g. mAlpha.
        ViewCompat.setAlpha(page, Math.abs(alphaFactor));
    }

}
