/*
 * Draws a two-thumb range picker: a track, a coloured stretch between the thumbs, ringed disc
 * thumbs, and each thumb's value as text above it. The picks are stored only as fractions in
 * mNormalizedSelectedMin and mNormalizedSelectedMax. Setters bring values in with toNormalized and
 * touches bring x in with toNormalizedFromX, while onDraw and the listener read the picks back out
 * through toScreenX and toValue. A drag picks a thumb on ACTION_DOWN, moves it until ACTION_UP or
 * ACTION_CANCEL, and only then calls the listener. Every path keeps the lower fraction at or below
 * the upper one.
 */
package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

/**
 * A bar with two thumbs that pick a range between a lower and an upper bound. The bounds are set
 * with setNormalizedMinValue / setNormalizedMaxValue (0 and 100 by default), the picked values
 * with setSelectedMinValue / setSelectedMaxValue. After each drag the listener gets the picked
 * values: Long when both bounds are whole numbers (the thumbs then stop on whole numbers), else
 * Double.
 */
public class TXRangeSeekBar extends View {

    /**
     * Which thumb a drag holds, kept in mPressedThumb from ACTION_DOWN until the drag ends.
     */
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * Changing a bound moves the shown values, because the picks stay fixed as fractions: picks
     * 0.2 to 0.8 on 0 to 100 read 20 to 80, and with the upper bound at 200 they read 40 to 160.
     */
    private double mAbsoluteMin = 0;
    private double mAbsoluteMax = 100;
    /**
     * The picked values as fractions of the bounds, 0 to 1, so they follow a change of bounds.
     */
    private double mNormalizedSelectedMin = 0;
    private double mNormalizedSelectedMax = 1;

    private OnRangeSeekBarChangeListener mListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * In px, set once from dp; the radius also insets the track from each side, so a thumb at
     * either end is drawn whole inside the padding.
     */
    private final float mThumbRadius;
    private final float mTrackHeight;
    private final float mTextGap;

    private int mPressedThumb = THUMB_NONE;

    public TXRangeSeekBar(Context context) {
        this(context, null);
    }

    public TXRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbRadius = dp(11);
        mTrackHeight = dp(3);
        mTextGap = dp(6);

        int blue = getResources().getColor(R.color.TX_CO_BLUEMAJ);
        mTrackPaint.setColor(getResources().getColor(R.color.TX_CO_BD));
        mRangePaint.setColor(blue);
        mThumbPaint.setColor(getResources().getColor(R.color.TX_CO_WHITE));
        mThumbStrokePaint.setColor(blue);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        mThumbStrokePaint.setStrokeWidth(dp(1.5f));
        mTextPaint.setColor(getResources().getColor(R.color.TX_CO_BSIX));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Lower bound of the bar.
     */
    public void setNormalizedMinValue(double value) {
        mAbsoluteMin = value;
        invalidate();
    }

    /**
     * Upper bound of the bar.
     */
    public void setNormalizedMaxValue(double value) {
        mAbsoluteMax = value;
        invalidate();
    }

    /**
     * Picked lower value, kept within the bounds and not above the picked upper value.
     */
    public void setSelectedMinValue(double value) {
        // Clamping against the other pick makes the call order matter: with picks 10 to 20,
        // setting min 50 and then max 60 gives 20 to 60, while setting max 60 first gives 50 to
        // 60.
        mNormalizedSelectedMin = Math.min(toNormalized(value), mNormalizedSelectedMax);
        invalidate();
    }

    /**
     * Picked upper value, kept within the bounds and not below the picked lower value.
     */
    public void setSelectedMaxValue(double value) {
        mNormalizedSelectedMax = Math.max(toNormalized(value), mNormalizedSelectedMin);
        invalidate();
    }

    private double toNormalized(double value) {
        double span = mAbsoluteMax - mAbsoluteMin;
        // Equal bounds give a span of 0; returning 0 avoids dividing by zero and puts every pick
        // at the lower end.
        if (span == 0) return 0;
        // Out-of-range values are clamped: on bounds 0 to 100, a value of 150 gives 1.5, which
        // becomes 1.
        return Math.max(0, Math.min(1, (value - mAbsoluteMin) / span));
    }

    private boolean isWholeRange() {
        // rint leaves whole numbers unchanged, so 0 and 100 pass and 0.5 fails.
        return mAbsoluteMin == Math.rint(mAbsoluteMin) && mAbsoluteMax == Math.rint(mAbsoluteMax);
    }

    /**
     * The value at a fraction of the bounds, as reported to the listener.
     */
    private Object toValue(double normalized) {
        double value = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        // Math.round of a double returns a long, boxed here as Long: fraction 0.333 of 0 to 100 is
        // 33.3, reported and drawn as 33.
        if (isWholeRange()) return Math.round(value);
        return value;
    }

    /**
     * Fraction 0 maps to the left end and 1 to the right end, both inset by padding and radius:
     * width 300, no padding, radius 30 puts 0 at 30, 1 at 270 and 0.5 at 150.
     */
    private float toScreenX(double normalized) {
        float left = getPaddingLeft() + mThumbRadius;
        float right = getWidth() - getPaddingRight() - mThumbRadius;
        return (float) (left + normalized * (right - left));
    }

    private double toNormalizedFromX(float x) {
        float left = getPaddingLeft() + mThumbRadius;
        float right = getWidth() - getPaddingRight() - mThumbRadius;
        // A view narrower than two thumbs, or not yet laid out, leaves no track to map onto, so
        // any touch reads as 0.
        if (right <= left) return 0;
        double normalized = Math.max(0, Math.min(1, (x - left) / (right - left)));
        if (isWholeRange() && mAbsoluteMax != mAbsoluteMin) {
            // Stop on whole numbers.
            double value = Math.round(mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin));
            normalized = (value - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
        }
        return normalized;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height is one text line, the gap, a full thumb and its stroke width, plus padding; the
        // width always takes the spec's size.
        int height = (int) Math.ceil((fm.descent - fm.ascent) + mTextGap + mThumbRadius * 2 + mThumbStrokePaint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        // An exact height from the parent replaces the computed one.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The font ascent is negative, so subtracting it puts the top of the text at the top
        // padding.
        float textBaseline = getPaddingTop() - fm.ascent;
        // The thumb centre lies one text line and the gap below the top padding, which matches the
        // height onMeasure asks for.
        float centerY = getPaddingTop() + (fm.descent - fm.ascent) + mTextGap + mThumbRadius;

        float left = toScreenX(0);
        float right = toScreenX(1);
        float minX = toScreenX(mNormalizedSelectedMin);
        float maxX = toScreenX(mNormalizedSelectedMax);

        // The track is drawn first, then the picked stretch over it, then the thumbs over both, so
        // each later draw covers the earlier ones.
        canvas.drawRect(left, centerY - mTrackHeight / 2, right, centerY + mTrackHeight / 2, mTrackPaint);
        canvas.drawRect(minX, centerY - mTrackHeight / 2, maxX, centerY + mTrackHeight / 2, mRangePaint);

        drawThumb(canvas, minX, centerY);
        drawThumb(canvas, maxX, centerY);

        canvas.drawText(String.valueOf(toValue(mNormalizedSelectedMin)), minX, textBaseline, mTextPaint);
        canvas.drawText(String.valueOf(toValue(mNormalizedSelectedMax)), maxX, textBaseline, mTextPaint);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        // Fill, then ring, at the same radius; a stroke is centred on the circle's edge, so half
        // its width lies outside the radius, which is why onMeasure adds the stroke width.
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(x, y, mThumbRadius, mThumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar takes no touches, so a drag can neither start nor move.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = pickThumb(x);
                // A touch away from both thumbs goes to the default View handling, and no drag
                // starts.
                if (mPressedThumb == THUMB_NONE) return super.onTouchEvent(event);
                setPressed(true);
                // Keep a surrounding list from taking the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The held thumb jumps to the touch point at once, not only on the first move.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != THUMB_NONE) {
                    // The last position counts, and a cancelled drag also keeps where it got to;
                    // the listener fires once per drag, here, never while moving.
                    moveThumb(x);
                    mPressedThumb = THUMB_NONE;
                    setPressed(false);
                    // Lets the parent intercept touches again now the drag is over.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                    if (mListener != null) {
                        mListener.onRangeSeekBarValuesChanged(this, toValue(mNormalizedSelectedMin), toValue(mNormalizedSelectedMax));
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The thumb under x (the nearer one when both are in reach), or none.
     */
    private int pickThumb(float x) {
        // Distances are in px from the touch to each thumb's centre; reach is a full diameter, so
        // thumbs close together can both be in reach.
        float minDistance = Math.abs(x - toScreenX(mNormalizedSelectedMin));
        float maxDistance = Math.abs(x - toScreenX(mNormalizedSelectedMax));
        float reach = mThumbRadius * 2;
        boolean minInReach = minDistance <= reach;
        boolean maxInReach = maxDistance <= reach;
        if (minInReach && maxInReach) {
            // Both thumbs on one spot: take the upper one, unless it sits at the end and could
            // only move down.
            if (minDistance == maxDistance) {
                // Both thumbs at 0.5 gives THUMB_MAX; both at 1 gives THUMB_MIN.
                return mNormalizedSelectedMax >= 1 ? THUMB_MIN : THUMB_MAX;
            }
            return minDistance < maxDistance ? THUMB_MIN : THUMB_MAX;
        }
        if (minInReach) return THUMB_MIN;
        if (maxInReach) return THUMB_MAX;
        return THUMB_NONE;
    }

    private void moveThumb(float x) {
        double normalized = toNormalizedFromX(x);
        if (mPressedThumb == THUMB_MIN) {
            // Clamping against the other thumb lets a thumb meet it but not cross it: dragging the
            // lower thumb past the upper one leaves them together.
            mNormalizedSelectedMin = Math.min(normalized, mNormalizedSelectedMax);
        } else if (mPressedThumb == THUMB_MAX) {
            mNormalizedSelectedMax = Math.max(normalized, mNormalizedSelectedMin);
        }
        invalidate();
    }

    private float dp(float value) {
        // Converts dp to px with the screen density: 11 dp at density 2 is 22 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Called only from onTouchEvent at the end of a drag; the setters do not call it.
     */
    public interface OnRangeSeekBarChangeListener {
        /**
         * The picked values after a drag: Long or Double, see the class comment.
         */
        void onRangeSeekBarValuesChanged(TXRangeSeekBar bar, Object minValue, Object maxValue);
    }
}
