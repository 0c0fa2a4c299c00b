/*
 * Draws a filled pie showing progress: a wedge for the finished share in one colour and the rest
 * in another, both starting from the top. The constructors read the two colours from attributes,
 * then init builds the paints from them. The colour setters update both the stored colour and its
 * paint and then request a redraw. setProgress stores a percentage, which onDraw turns into a
 * sweep angle.
 */
package com.baijiahulian.tianxiao.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

public class TXPieProgressView extends View {
    /**
     * drawArc measures angles clockwise from 3 o'clock, so -90 starts the pie at 12 o'clock.
     */
    private static final float START_ANGLE = -90.0f;

    private @ColorInt int mColorFinished      = Color.WHITE;
    private @ColorInt int mColorNotFinished   = Color.TRANSPARENT;

    /**
     * setProgress stores any int unchanged, and each unit becomes 3.6 degrees of sweep.
     */
    private int mPercent = 0;

    private Paint mPaintFinished;
    private Paint mPaintNotFinished;

    public TXPieProgressView(Context context) {
        this(context, null);
    }

    public TXPieProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXPieProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the four-argument constructor, this call does not pass defStyleAttr, so the
        // colours come only from attrs and the theme.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TXPieProgressView);
        if (a != null) {
            mColorFinished = a.getColor(R.styleable.TXPieProgressView_colorFinished, Color.WHITE);
            mColorNotFinished = a.getColor(R.styleable.TXPieProgressView_colorNotFinished, Color.TRANSPARENT);
        }
        a.recycle();
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXPieProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TXPieProgressView, defStyleAttr, defStyleRes);
        if (a != null) {
            mColorFinished = a.getColor(R.styleable.TXPieProgressView_colorFinished, Color.WHITE);
            mColorNotFinished = a.getColor(R.styleable.TXPieProgressView_colorNotFinished, Color.TRANSPARENT);
        }
        a.recycle();
        init();
    }

    private void init() {
        mPaintFinished = new Paint();
        mPaintFinished.setAntiAlias(true);
        mPaintFinished.setStyle(Paint.Style.FILL);
        mPaintFinished.setColor(mColorFinished);
        // Copied from the finished paint so anti-aliasing and fill style carry over; only the
        // colour differs.
        mPaintNotFinished = new Paint(mPaintFinished);
        mPaintNotFinished.setColor(mColorNotFinished);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval fills the whole view, so a view that is not square draws an elliptical pie.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The integer product 360 * mPercent is taken first and then divided by 100.0. For
        // example, 25 gives 90 degrees, so the second arc starts at 0 degrees (3 o'clock) and
        // sweeps the remaining 270.
        float sweep_angle_finished = (float) (360 * mPercent / 100.0);

        canvas.drawArc(rectF, START_ANGLE, sweep_angle_finished, true, mPaintFinished);
        canvas.drawArc(rectF, START_ANGLE + sweep_angle_finished, 360 - sweep_angle_finished, true, mPaintNotFinished);
    }

    public void setProgress(int percent) {
        mPercent = percent;
        invalidate();
    }

    public void setColorFinished(@ColorInt int colorFinished) {
        mColorFinished = colorFinished;
        mPaintFinished.setColor(colorFinished);
        invalidate();
    }

    public void setColorNotFinished(@ColorInt int colorNotFinished) {
        mColorNotFinished = colorNotFinished;
        mPaintNotFinished.setColor(colorNotFinished);
        invalidate();
    }
}
