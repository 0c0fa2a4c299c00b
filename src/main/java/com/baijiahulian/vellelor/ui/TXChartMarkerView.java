/*
 * Draws a chart highlight marker: a rounded pill showing the highlighted entry's Y value, placed
 * above the touched point, plus a two-ring dot on the point itself. Through the IMarker contract,
 * refreshContent formats the value and measures and lays out the view, so its width and height fit
 * the text. draw(canvas, x, y) then gets a clamped offset from getOffsetForDrawingAtPoint and
 * paints the pill and the dot. The paints are built in init from the current color fields, so
 * color changes show only after init runs again.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;

public class TXChartMarkerView extends View implements IMarker {
    /**
     * Minimum pill size in pixels, so short text such as a single digit still gets a readable
     * pill.
     */
    private static float MIN_WIDTH = Utils.convertDpToPixel(40f);
    private static float MIN_HEIGHT = Utils.convertDpToPixel(24f);

    @ColorInt
    private int mColor = getResources().getColor(R.color.TX_CO_BLUEMAJ);
    @ColorInt
    private int mColorText = getResources().getColor(R.color.TX_CO_WHITE);
    private float mTextSize = getResources().getDimensionPixelSize(R.dimen.TX_FT_BODY);
    private float mCircleRadius = Utils.convertDpToPixel(5f);
    private float mInnerCircleRadius = Utils.convertDpToPixel(3f);
    private float mInnerPadding = getResources().getDimension(R.dimen.tx_cell_space_5);
    private String mText = "";
    /**
     * When true the value is truncated to an integer; otherwise one decimal is shown unless the
     * tenths digit is zero.
     */
    private boolean mIsInt = true;

    /**
     * mOffset holds the extra shift from setOffset used by getOffset; mOffset2 is a reused buffer
     * that getOffsetForDrawingAtPoint returns, so each call overwrites the previous result.
     */
    private MPPointF mOffset;
    private MPPointF mOffset2;
    private Paint mPaintBackground;
    private Paint mPaintCircle;
    private Paint mPaintCircleInner;
    private Paint mPaintText;

    private Path mPath;

    /**
     * Weak so the marker does not keep the chart alive; when it is unset or cleared, clamping
     * against the chart's right and bottom edges is skipped.
     */
    private WeakReference<Chart> mWeakChart;

    public TXChartMarkerView(Context context) {
        super(context);
        init();
    }

    public TXChartMarkerView(Context context, @ColorInt int color, @ColorInt int textColor, float circleRadius, float circleOffset) {
        super(context);
        mColor = color;
        mColorText = textColor;
        mCircleRadius = circleRadius;
        // For example, radius 10 and offset 4 give an inner radius of 6, leaving a 4-pixel colored
        // ring around the white center.
        mInnerCircleRadius = circleRadius - circleOffset;
        init();
    }

    /**
     * Rebuilds every paint from the current mColor, mColorText and mTextSize, and replaces both
     * offset points, so it must run after those fields hold their final values.
     */
    private void init() {
        mOffset = MPPointF.getInstance();
        mOffset2 = MPPointF.getInstance();

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.setStyle(Paint.Style.FILL);
        mPaintBackground.setColor(mColor);

        // Copied from the background paint so the outer circle uses the marker color.
        mPaintCircle = new Paint(mPaintBackground);
        mPaintCircle.setStyle(Paint.Style.FILL);

        mPaintCircleInner = new Paint(mPaintCircle);
        mPaintCircleInner.setStyle(Paint.Style.FILL);
        // The inner circle is white whatever the marker color, which turns the dot into a ring.
        mPaintCircleInner.setColor(Color.WHITE);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(mColorText);
        mPaintText.setStyle(Paint.Style.FILL);
        // With centered alignment, the x passed to drawText is the horizontal middle of the text.
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(mTextSize);

        mPath = new Path();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (mIsInt) {
            mText = String.valueOf((int) e.getY());
        } else {
            // Y times ten modulo ten gives the tenths: 3.04 gives 0.4, which truncates to 0 and
            // shows "3"; 3.25 gives 2.5, which truncates to 2 and is formatted with one decimal.
            if ((int) (e.getY() * 10 % 10) == 0) {
                mText = String.valueOf((int) e.getY());
            } else {
                // String.format uses the default locale, so the decimal separator can differ
                // between devices.
                mText = String.format("%.1f", e.getY());
            }
        }
        // Unspecified specs let onMeasure size the view from the text alone; the layout call then
        // sets getWidth and getHeight, which draw and getOffset read for this entry.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
        // Height is the font's full line height and width is the text advance, each with padding
        // on both sides; each is then raised to its minimum, so 30px of text with 5px padding
        // gives 40.
        float h = fontMetrics.bottom - fontMetrics.top + mInnerPadding * 2;
        float w = mPaintText.measureText(mText) + mInnerPadding * 2;
        if (h < MIN_HEIGHT) h = MIN_HEIGHT;
        if (w < MIN_WIDTH) w = MIN_WIDTH;
        setMeasuredDimension((int) w, (int) h);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.getX(), posY + offset.getY());
        // translate to the correct position and draw
        draw(canvas);

        mPath.reset();
        // A corner radius of half the height makes both ends fully round.
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeight() / 2, getHeight() / 2, Path.Direction.CW);
        canvas.drawPath(mPath, mPaintBackground);

        Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
        // Ascent is negative and descent positive, so this centers the glyphs vertically: height
        // 24, ascent -14 and descent 4 give 12 + 5 = 17.
        int baseline =getHeight() / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2 ;
        canvas.drawText(mText, getWidth() / 2, baseline, mPaintText);

        // Restoring before the circles puts them at the real point in chart coordinates, not in
        // the pill's translated space.
        canvas.restoreToCount(saveId);

        canvas.drawCircle(posX, posY, mCircleRadius, mPaintCircle);
        canvas.drawCircle(posX, posY, mInnerCircleRadius, mPaintCircleInner);
    }

    public void setChart(Chart chart) {
        mWeakChart = new WeakReference<>(chart);
    }

    @Override
    public MPPointF getOffset() {
        // With width 60, height 24 and no extra offset this gives (-30, -24), putting the pill's
        // bottom center on the point; positive setOffset values move it further left and up.
        return MPPointF.getInstance(-(getWidth() / 2 + mOffset.getX()), -(getHeight() + mOffset.getY()));
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        mOffset2.x = offset.x;
        mOffset2.y = offset.y;

        Chart chart = mWeakChart == null ? null : mWeakChart.get();

        float width = getWidth();
        float height = getHeight();

        // Keeps the pill inside the chart horizontally: posX 10 with offset -30 would start at
        // -20, so the offset becomes -10 and the left edge lands at 0.
        if (posX + mOffset2.x < 0) {
            mOffset2.x = -posX;
        } else if (chart != null && posX + width + mOffset2.x > chart.getWidth()) {
            mOffset2.x = chart.getWidth() - posX - width;
        }

        // Near the top, the pill is pushed down until its top is at 0, which can make it overlap
        // the dot.
        if (posY + mOffset2.y < 0) {
            mOffset2.y = -posY;
        } else if (chart != null && posY + height + mOffset2.y > chart.getHeight()) {
            mOffset2.y = chart.getHeight() - posY - height;
        }

        return mOffset2;
    }




    /**
     * Read in refreshContent, so it applies from the next highlighted entry.
     */
    public void setIsInt(boolean mIsInt) {
        this.mIsInt = mIsInt;
    }

    public void setColor(@ColorInt int color) {
        // Runs init, which rebuilds all paints and also replaces the offset points set through
        // setOffset.
        mColor = color;
        init();
    }

    /**
     * Applied on the next getOffset call, and subtracted there, so positive values shift the pill
     * left and up.
     */
    public void setOffset(float x, float y) {
        mOffset.x = x;
        mOffset.y = y;
    }

    /**
     * Only the radii change; the paints stay as they are, and the new size shows on the next draw.
     */
    public void setCircle(float radius, float innerOffset) {
        mCircleRadius = radius;
        mInnerCircleRadius = radius - innerOffset;
    }
}
