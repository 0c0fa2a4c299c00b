/*
 * Draws a pill-shaped progress bar: an outlined rounded frame, an inner track tiled with a bitmap,
 * and a solid reached segment whose length is progress out of 100. All vertical sizes derive from
 * the tile bitmap's height: the track equals it, the frame is 2.3 times it and the view is 3 times
 * it. Width comes from the measure spec, while height is fixed. The enabled flag only changes the
 * reached segment's color, which is applied in onDraw, so setters just record state and
 * invalidate.
 */
package com.baijiahulian.vellelor.views.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;

public class TXVideoLoadingProgressBar extends View {

    private RectF mFrameRectF = new RectF(0, 0, 0, 0);
    private RectF mUnReachedRect = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    private Paint mFramePaint;
    private Paint mReachedPaint;
    private Paint mUnreachedPaint;

    /**
     * There is no setter for the maximum, so progress is always read as a percentage.
     */
    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;
    // 背景框的高度 px
    private float mFrameHeight;
    // 背景框的边框的宽度 px
    private float mFrameLineWidth;
    // 进度条高度 px
    private float mUnreachedHeight;
    // 实际进度条高度 px
    private float mReachedHeight;
    // view 的高度 px
    private int mHeight;
    // 是否 enable
    private boolean mEnabled = true;

    private int mEnableColor;
    private int mDisableColor;

    public TXVideoLoadingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public TXVideoLoadingProgressBar(Context context) {
        this(context, null);
    }

    public TXVideoLoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mFrameLineWidth = DisplayUtils.dip2px(getContext(), 0.5f);

        mEnableColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BLUESEC);
        mDisableColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BNINE);

        // 圆角背景框边框画笔
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BNINE));
        mFramePaint.setStrokeWidth(mFrameLineWidth);
        mFramePaint.setStyle(Paint.Style.STROKE);

        // 进度条画笔
        mReachedPaint = new Paint();
        mReachedPaint.setAntiAlias(true);
        mReachedPaint.setColor(mEnableColor);
        mReachedPaint.setStrokeWidth(mReachedHeight);
        mReachedPaint.setStyle(Paint.Style.FILL);


        // 未完成进度的画笔
        mUnreachedPaint = new Paint();
        mUnreachedPaint.setAntiAlias(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tx_ic_video_progress_tile);
        // With a 10px tile, the track is 10px, the frame 23px and the view 30px tall.
        mUnreachedHeight = bitmap.getHeight();
        mReachedHeight = mUnreachedHeight;
        mFrameHeight = mUnreachedHeight * 2.3f;

        mHeight = (int) (mUnreachedHeight * 3);

        // REPEAT in both directions fills the whole track with copies of the tile; the shader is
        // anchored to the canvas origin, not to the track.
        BitmapShader mShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mUnreachedPaint.setShader(mShader);
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        this.mCurrentProgress = progress;
        invalidate();
    }

    /**
     * 设置是否 enable
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.mEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        // Height ignores the spec and is always mHeight.
        setMeasuredDimension(width, mHeight);
    }

    /**
     * EXACTLY returns the spec size. Otherwise the minimum plus padding is used, and under AT_MOST
     * width takes the larger of that and the spec size while height takes the smaller. In practice
     * wrap_content width fills the available space.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        int m = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = m + padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The color is chosen on every draw, so setEnabled only needs to invalidate.
        if (mEnabled)
            mReachedPaint.setColor(mEnableColor);
        else
            mReachedPaint.setColor(mDisableColor);

        // Centers the frame vertically: view 30, frame 23 gives paddingTop 3.5 and radius 11.5.
        float paddingTop = (mHeight - mFrameHeight) / 2f;
        float radius = mFrameHeight / 2f;

        //draw progress bar frame
        mFrameRectF.left = mFrameLineWidth / 2f;
        mFrameRectF.top = mFrameLineWidth / 2f + paddingTop;
        mFrameRectF.right = getWidth() - mFrameLineWidth / 2f;
        mFrameRectF.bottom = paddingTop + mFrameHeight - mFrameLineWidth / 2f;
        canvas.drawRoundRect(mFrameRectF, radius, radius, mFramePaint);

        //draw progress background
        mUnReachedRect.left = radius - mUnreachedHeight / 2f;
        mUnReachedRect.top = (mFrameHeight - mUnreachedHeight) / 2f + paddingTop;
        mUnReachedRect.right = getWidth() - radius + mUnreachedHeight / 2f;
        mUnReachedRect.bottom = paddingTop + (mFrameHeight + mUnreachedHeight) / 2f;
        canvas.drawRoundRect(mUnReachedRect, mUnreachedHeight / 2f, mUnreachedHeight / 2f, mUnreachedPaint);


        //draw progress
        mReachedRectF.left = mUnReachedRect.left;
        mReachedRectF.top = mUnReachedRect.top;
        // For a view 200 wide the track spans 6.5 to 193.5, width 187; progress 40 gives right =
        // 6.5 + 74.8 = 81.3. Progress 0 draws a zero-width rect, and progress above 100 runs past
        // the track.
        mReachedRectF.right = mUnReachedRect.width() * mCurrentProgress / mMaxProgress + mUnReachedRect.left;
        mReachedRectF.bottom = mUnReachedRect.bottom;
        canvas.drawRoundRect(mReachedRectF, mReachedHeight / 2f, mReachedHeight / 2f, mReachedPaint);
    }
}
