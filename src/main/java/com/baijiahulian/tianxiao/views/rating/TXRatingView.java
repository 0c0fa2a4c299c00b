/*
 * Draws five stars in a row, each first in grey and then, where the rating reaches it, again in
 * gold clipped to the covered share of its width. Star size and gap are fixed in dp, onMeasure
 * asks for exactly the row plus padding, and the star path is rebuilt from that size on every
 * draw.
 */
package com.baijiahulian.tianxiao.views.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分显示：一排五颗星，按分数填色（可显示半颗等小数部分），只显示不可点。
 */
public class TXRatingView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB900;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mStarSpace;
    private float mRating;

    public TXRatingView(Context context) {
        this(context, null);
    }

    public TXRatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Star size and gap are rounded to whole pixels; at density 3 they are 48px and 12px.
        mStarSize = Math.round(16 * density);
        mStarSpace = Math.round(4 * density);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param rating 分数，0 到 5，超出按边界算
     */
    public void setRating(float rating) {
        // 7 becomes 5 and -1 becomes 0; invalidate redraws with the new value.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps make 5*16 + 4*4 = 96dp of width before padding; resolveSize
        // then fits both sizes to the parent's spec.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildStar(mStarSize);
        // Centres the row vertically; max keeps it at the top padding when the view is shorter
        // than a star.
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2);
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (mStarSize + mStarSpace);
            // save and restore confine the translate and the clip to this one star.
            canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(COLOR_OFF);
            canvas.drawPath(mStar, mPaint);
            // The part of this star the rating covers: 1 for a whole star, 0.5 for half
            float fill = Math.max(0, Math.min(1, mRating - i));
            // With rating 3.5, star 3 gets 0.5 and star 4 gets max(0, -0.5) = 0, so star 4 stays
            // grey.
            if (fill > 0) {
                // A 48px star at fill 0.5 shows its left 24px in gold.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(COLOR_ON);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    /**
     * A five-pointed star in a size x size box.
     */
    private void buildStar(int size) {
        mStar.reset();
        float center = size / 2f;
        float outer = size / 2f;
        // The notches sit at 40% of the tip radius.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting at -90 degrees so the first tip points up;
            // even points are tips and odd points are notches.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
