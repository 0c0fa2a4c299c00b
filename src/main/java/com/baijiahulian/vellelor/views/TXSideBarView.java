/*
 * Draws a vertical column of index letters against the right edge, centred vertically, and reports
 * which letter a finger is over. onMeasure works out the row height, the column size, the
 * touch-start rectangle and the first baseline, and both drawing and touch handling read those
 * values. dispatchTouchEvent maps each event's y to a row, stores it in mCurrentIndex and calls
 * the listener. onDraw then highlights that row and, while a touch that began inside the column is
 * active, draws a rounded bubble with the letter to the left of the column. setLetters replaces
 * the list and requests a new layout so the measurements follow the new count.
 */
package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

import java.util.Arrays;
import java.util.List;

public class TXSideBarView extends View {
    private static final String TAG = TXSideBarView.class.getName();

    //index letters
    private List<String> mLetters;

    //paint
    private Paint mLetterPaint;
    private Paint mTipPopPaint;
    private Paint mTipTextPaint;
    private Path mTipPopPath;
    private RectF mTipPopRect;

    //color,size
    private int mTextColor;
    private int mSelectTextColor;
    private int mTipBgColor;
    private int mTipTextColor;

    private float mTextSize;
    private float mSelectTextSize;
    private float mTipTextSize;
    private float mTipSize;
    private float mTipMargin;

    /**
     * Baseline of the first letter; row i is drawn at this value plus i times mIndexItemHeight.
     */
    private float mFirstItemBaseLineY;

    //width,height
    private float mBarWidth;
    /**
     * Width of the widest letter, so the column is as wide as its widest entry.
     */
    private float mLetterWidth;
    private float mLetterHeight;
    /**
     * Height of one letter row, taken from the font's top-to-bottom extent in onMeasure; used both
     * to place letters and to turn a touch y into a row.
     */
    private float mIndexItemHeight;

    /**
     * Set only when a touch went down inside mStartTouchingArea; it gates the bubble and the
     * listener calls during moves.
     */
    private boolean mStartTouching = false;
    /**
     * Row under the current touch, or -1 when there is none; drawLetters highlights it and
     * drawPopTip draws only while it is non-negative.
     */
    private int mCurrentIndex = -1;

    //touching area, you should start touch events in this area, else you don't respond to events
    private RectF mStartTouchingArea;

    private OnSelectIndexItemListener onSelectIndexItemListener;

    public TXSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLetterPaint = new Paint();
        mTipPopPaint = new Paint();
        mTipTextPaint = new Paint();
        mTipPopPath = new Path();
        mTipPopRect = new RectF();
        mStartTouchingArea = new RectF();
        init(attrs);
    }

    public TXSideBarView(Context context) {
        this(context, null);
    }

    public TXSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads defaults from resources first, then lets XML attributes override them, and finally
     * configures the three paints from the resulting values. The bubble colour copies the default
     * selected colour before any attribute is read, so a selectLetterColor attribute changes
     * highlighted letters but not the bubble.
     */
    private void init(AttributeSet attrs) {
        mLetters = Arrays.asList(getResources().getStringArray(R.array.sideBarLetters));
        mTextColor = getResources().getColor(R.color.TX_CO_BLACK);
        mTextSize = getResources().getDimension(R.dimen.TX_FT_20);
        mSelectTextColor = getResources().getColor(R.color.TX_CO_BLUE_1A91F2);
        mSelectTextSize = getResources().getDimension(R.dimen.TX_FT_24);
        mTipBgColor = mSelectTextColor;
        mTipTextSize = getResources().getDimension(R.dimen.TX_FT_28);
        mTipTextColor = getResources().getColor(R.color.TX_CO_WHITE);
        mTipSize = getResources().getDimension(R.dimen.TX_DI_90);
        mTipMargin = getResources().getDimension(R.dimen.TX_DI_10);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TXSideBarView);
            mTextColor = typedArray.getColor(R.styleable.TXSideBarView_letterColor, mTextColor);
            mSelectTextColor = typedArray.getColor(R.styleable.TXSideBarView_selectLetterColor, mSelectTextColor);
            mTextSize = typedArray.getFloat(R.styleable.TXSideBarView_letterSize, mTextSize);
            mSelectTextSize = typedArray.getFloat(R.styleable.TXSideBarView_selectLetterSize, mSelectTextSize);

            mTipTextColor = typedArray.getColor(R.styleable.TXSideBarView_tipTextColor, mTipTextColor);
            mTipTextSize = typedArray.getFloat(R.styleable.TXSideBarView_tipTextSize, mTipTextSize);
            mTipSize = typedArray.getFloat(R.styleable.TXSideBarView_tipPopWidth, mTipSize);
            mTipMargin = typedArray.getFloat(R.styleable.TXSideBarView_tipPopMargin, mTipMargin);
            typedArray.recycle(); // this will prevent 'resource can never be released' leak
        }

        mLetterPaint.setAntiAlias(true);
        mLetterPaint.setColor(mTextColor);
        mLetterPaint.setTextSize(mTextSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of each letter.
        mLetterPaint.setTextAlign(Paint.Align.CENTER);

        mTipPopPaint.setAntiAlias(true);
        mTipPopPaint.setColor(mTipBgColor);
        mTipPopPaint.setStyle(Paint.Style.FILL);

        mTipTextPaint.setAntiAlias(true);
        mTipTextPaint.setColor(mTipTextColor);
        mTipTextPaint.setTextSize(mTipTextSize);
        mTipTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the default measured size and only derives layout values from the available size. The
     * column height is the letter count times the row height: 10 letters with a 30 px row give 300
     * px, so in a 500 px view the column spans y 100 to 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics fontMetrics = mLetterPaint.getFontMetrics();
        mIndexItemHeight = fontMetrics.bottom - fontMetrics.top;
        mLetterHeight = mLetters.size() * mIndexItemHeight;
        mLetterWidth = 0;

        for (String s : mLetters) {
            float tmp = mLetterPaint.measureText(s);
            mLetterWidth = Math.max(tmp, mLetterWidth);
        }
        mBarWidth = mLetterWidth + mTipMargin + mTipSize;

        // The touch-start area runs from the left edge of the letter column to the view's right
        // edge, right padding included, and spans exactly the column's height.
        float startOfBarX = width - mLetterWidth - getPaddingRight();
        float startOfBarY = (height - mLetterHeight) / 2;
        float endOfBarY = startOfBarY + mLetterHeight;
        mStartTouchingArea.set(startOfBarX, startOfBarY, width, endOfBarY);
        // Column top, plus the gap that centres the ascent-to-descent box inside one row, minus
        // ascent (a negative value) to step from that box's top down to its baseline.
        mFirstItemBaseLineY = (height - mLetterHeight) / 2 + (mIndexItemHeight / 2 - ((fontMetrics.descent - fontMetrics.ascent) / 2)) - fontMetrics.ascent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawPopTip(canvas);
    }

    /**
     * Applies highlight styling only to the row equal to mCurrentIndex. Normal colour, size and
     * typeface are restored after every letter, so the shared paint never carries the selection
     * into the next row.
     */
    private void drawLetters(Canvas canvas) {
        for (int i = 0; i < mLetters.size(); i++) {
            if(i == mCurrentIndex) {
                mLetterPaint.setColor(mSelectTextColor);
                mLetterPaint.setFakeBoldText(true);
                mLetterPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mLetterPaint.setTextSize(mSelectTextSize);
            }

            float baseLineY = mFirstItemBaseLineY + mIndexItemHeight * i;
            // Centre of the letter column, measured in from the right padding.
            float indexTextX = (getWidth() - getPaddingRight() - (mLetterWidth / 2));

            canvas.drawText(mLetters.get(i), indexTextX, baseLineY, mLetterPaint);

            mLetterPaint.setColor(mTextColor);
            mLetterPaint.setTextSize(mTextSize);
            mLetterPaint.setTypeface(Typeface.DEFAULT);
            mLetterPaint.setFakeBoldText(false);
        }
    }

    /**
     * Clears the path on every draw so it never builds up shapes, then draws the bubble only while
     * a touch that started in the column has a row.
     */
    private void drawPopTip(Canvas canvas) {
        mTipPopPath.reset();
        if (mStartTouching && mCurrentIndex >= 0) {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
            int radius = (int) (mTipSize / 2f);
            float popLeft = (getWidth() - mBarWidth - getPaddingRight());
            // Places the bubble's bottom on the vertical middle of the selected row: column top
            // plus index rows plus half a row, minus the bubble size and the top padding.
            float popTop =
                    (getMeasuredHeight() - mLetterHeight) / 2 + mIndexItemHeight * mCurrentIndex + mIndexItemHeight / 2 - mTipSize
                            - getPaddingTop();
            float popRight = popLeft + mTipSize;
            float popBottom = popTop + mTipSize;
            mTipPopRect.set(popLeft, popTop, popRight, popBottom);
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left;
            // leaving bottom-right at zero gives the bubble one square corner facing the letter
            // column.
            mTipPopPath.addRoundRect(mTipPopRect, new float[] { radius, radius, radius, radius, 0, 0, radius, radius },
                    Path.Direction.CW);
            canvas.drawPath(mTipPopPath, mTipPopPaint);


            Paint.FontMetrics tipTextFontMetrics = mTipTextPaint.getFontMetrics();
            // Vertical offset for the tip letter, taken from the absolute value of the font's
            // bottom and top metrics combined; the baseline goes half of it below the bubble's
            // centre.
            float tipTextHeight = Math.abs(-tipTextFontMetrics.bottom - tipTextFontMetrics.top);

            float tipTextX = popLeft + mTipSize / 2;
            float tipTextY = popTop + mTipSize / 2 + tipTextHeight / 2;

            canvas.drawText(mLetters.get(mCurrentIndex), tipTextX, tipTextY, mTipTextPaint);
        }
    }

    /**
     * Turns a y coordinate into a row by subtracting the column's top and dividing by the row
     * height, clamping above the column to 0 and below it to the last row. With a 500 px view and
     * 10 rows of 30 px (top at 100): y 175 gives offset 75 and row 2, y 50 gives 0, and y 480
     * gives 12, clamped to 9.
     */
    private int getSelectedIndex(float y) {
        float offset = y - (getHeight() - mLetterHeight) / 2;
        if (offset <= 0) {
            return 0;
        }
        int i = (int) (offset / mIndexItemHeight);

        if (i >= mLetters.size()) {
        return mLetters.size() - 1;
    } else {
        return i;
    }
    }

    /**
     * Handles touches here rather than in onTouchEvent, and recomputes mCurrentIndex from y before
     * checking the action, so every branch sees the row under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();

        mCurrentIndex = getSelectedIndex(y);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press outside the column clears the selection and returns false, so this gesture
            // is not consumed.
            if (!mStartTouchingArea.contains(x, y)) {
                mCurrentIndex = -1;
                return false;
            }
            mStartTouching = true;
            if (onSelectIndexItemListener != null) {
                onSelectIndexItemListener.onSelectIndexItem(mLetters.get(mCurrentIndex));
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            // Moves redraw even when the touch did not start in the column, but they only report
            // to the listener after a valid start.
            if (mStartTouching && onSelectIndexItemListener != null) {
                onSelectIndexItemListener.onSelectIndexItem(mLetters.get(mCurrentIndex));
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Release or cancel reports the last row once more, then clears the selection and
            // hides the bubble.
            if (onSelectIndexItemListener != null) {
                onSelectIndexItemListener.onSelectIndexItem(mLetters.get(mCurrentIndex));
            }
            mCurrentIndex = -1;
            mStartTouching = false;
            invalidate();
            return true;
        }
        return true;
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        // Re-measures because the row count drives the column height, the touch area and the first
        // baseline.
        requestLayout();
    }

    public List<String> getLetters() {
        return mLetters;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener onSelectIndexItemListener) {
        this.onSelectIndexItemListener = onSelectIndexItemListener;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
