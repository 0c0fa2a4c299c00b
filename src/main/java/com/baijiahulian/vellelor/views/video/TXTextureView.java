/*
 * A TextureView that sizes itself to keep a video's aspect ratio within the parent's measure
 * constraints. setVideoSize and setRotation ask for a new layout only when a value actually
 * changes. onMeasure swaps the width and height specs at a quarter turn, so the box is fitted
 * against the rotated space.
 */
package com.baijiahulian.vellelor.views.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

public class TXTextureView extends TextureView {

    /**
     * Both start at 0. Until both are positive, onMeasure falls back to getDefaultSize and applies
     * no aspect fitting.
     */
    private int videoWidth;
    private int videoHeight;

    public TXTextureView(Context context) {
        this(context, null);
    }

    public TXTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float viewRotation = getRotation();
        // Only exactly 90 or 270 swap the specs; angles such as -90 or 450 are measured unrotated.
        if (viewRotation == 90 || viewRotation == 270) {
            int temp = widthMeasureSpec;
            //noinspection SuspiciousNameCombination
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        //noinspection SuspiciousNameCombination
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        //noinspection SuspiciousNameCombination
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // With both specs EXACTLY at 1080x1920 and a 1920x1080 video, 1920*1920 exceeds 1080*1080,
        // so the height becomes 1080*1080/1920 = 607 and the width stays 1080.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Comparing cross products instead of ratios keeps the test in integer arithmetic
                // and avoids dividing before a branch is chosen.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // The width is fixed, so the height follows from the ratio. If that exceeds an
                // AT_MOST height, the height is kept at its cap and the width is shrunk instead.
                int defaultHeight = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && defaultHeight > height) {
                    width = height * videoWidth / videoHeight;
                } else {
                    height = defaultHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // This mirrors the branch above with the roles swapped: the height is fixed and
                // the width follows, unless it overflows an AT_MOST width.
                int defaultWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && defaultWidth > width) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = defaultWidth;
                }
            } else {
                // Neither side is fixed, so the box starts from the video's own pixel size and is
                // then scaled down to fit each AT_MOST bound in turn.
                int widthSize = videoWidth;
                int defaultHeight = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && defaultHeight > height) {
                    widthSize = height * videoWidth / videoHeight;
                } else {
                    height = defaultHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && widthSize > width) {
                    // too wide, scale height to the max width
                    //noinspection SuspiciousNameCombination
                    height = width * videoHeight / videoWidth;
                } else {
                    width = widthSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
