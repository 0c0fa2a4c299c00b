/*
 * Draws one calendar month as a seven-column grid of day cells and reports taps on selectable
 * days. setData stores the model's day list, week count and last day, then requests layout and a
 * redraw. onMeasure sets the width and column width, and sets the height to rows times row height.
 * onDraw walks the day list row by row, picking paints and shapes from each day's selection state.
 * A tap passes through the gesture detector to handleClickEvent, which maps the point back to a
 * list index and calls the listener. The list must hold at least weekCount times seven entries,
 * since onDraw reads that many.
 */
package com.baijiahulian.vellelor.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;

import java.util.List;

public class TXMonthView extends View {

    /**
     * Days per row. onDraw's inner loop uses a literal 7 and handleClickEvent starts its column
     * scan at 7, so all three must change together.
     */
    private static final int COLUMN_COUNT = 7;

    private Paint mDayTextPaint;//day text
    private Paint mDayTextSelectLightPaint;//selected day text
    private Paint mDayTextSelectDarkPaint;//selected day text
    private Paint mDayTextDisablePaint;//invalid day text
    private Paint mDaySelectBgLightPaint;//select day background
    private Paint mDaySelectBgDarkPaint;//select day background
    private Paint mCurrentDayPaint;//current day mark

    /**
     * Cells in row-major order, so a cell's index is row * 7 + column; an entry whose day is null
     * is an empty padding cell.
     */
    private List<TXCalendarDayModel> mDayList;
    /**
     * Sets both the number of rows drawn and the measured height.
     */
    private int mWeekCount;
    /**
     * Only compared with zero in onDraw, to skip drawing until real data has been set.
     */
    private int mLastDayOfMonth;

    private int mWidth;//view mWidth,init in onMeasure()
    private int mColumnWidth;//width of per day cell,init in onMeasure()
    /**
     * Taken from a resource dimension in init, not from the measured height, so rows keep a fixed
     * height whatever the parent offers.
     */
    private float mRowHeight;//height of per week row
    /**
     * Half the selection size. It is the radius of the circles and also the half-height of every
     * range band, so circles and bands line up.
     */
    private float mSelectBgRadius;
    private float mDotSize;
    private float mDotMargin;
    /**
     * Height of the bounds of "1". onDraw puts each baseline at cy plus half of this to centre
     * digits vertically in their cell.
     */
    private float mTextHeight;

    private GestureDetectorCompat mGestureDetector;//手势检测
    /**
     * mRectF and mPath are reused by every cell in onDraw; each branch sets all four bounds or
     * resets the path before using them.
     */
    private RectF mRectF;
    private Path mPath;

    private TXOnSelectDateListener mSelectDateListener;

    public TXMonthView(Context context) {
        this(context, null);
    }

    public TXMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The model's list reference is kept as is. requestLayout is needed because weekCount changes
     * the height, and invalidate redraws the cells. The listener may be null, since
     * handleClickEvent checks it.
     */
    public void setData(@NonNull TXCalendarMonthModel model, TXOnSelectDateListener listener) {
        mDayList = model.dayList;
        mWeekCount = model.weekCount;
        mLastDayOfMonth = model.lastDayOfMonth;
        mSelectDateListener = listener;
        requestLayout();
        invalidate();
    }

    /**
     * Text size is set on mDayTextPaint before its bounds are measured, because mTextHeight
     * depends on it.
     */
    private void init() {
        mRowHeight = getResources().getDimension(R.dimen.tx_cell_height_110);
        mDotSize = getResources().getDimension(R.dimen.tx_calender_dot_size);
        mDotMargin = getResources().getDimension(R.dimen.tx_calender_dot_margin);
        mSelectBgRadius = getResources().getDimension(R.dimen.tx_calender_select_size) / 2;

        int dayTextColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BTHREE);
        int dayTextSize = getResources().getDimensionPixelSize(R.dimen.TX_FT_MED);
        int dayTextSelectLightColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BTHREE);
        int dayTextSelectDarkColor = ContextCompat.getColor(getContext(), R.color.TX_CO_WHITE);
        int dayTextDisableColor = ContextCompat.getColor(getContext(), R.color.tx_color_disable_gray);
        int daySelectBgLightColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BLUEMAJ_V3_20);
        int daySelectBgDarkColor = ContextCompat.getColor(getContext(), R.color.TX_CO_BLUEMAJ_V3);
        int currentDayColor = ContextCompat.getColor(getContext(), R.color.TX_CO_ORANGE_V3);

        mDayTextPaint = new Paint();
        mDayTextPaint.setAntiAlias(true);
        mDayTextPaint.setColor(dayTextColor);
        mDayTextPaint.setTextSize(dayTextSize);

        mDayTextSelectLightPaint = new Paint();
        mDayTextSelectLightPaint.setAntiAlias(true);
        mDayTextSelectLightPaint.setColor(dayTextSelectLightColor);
        mDayTextSelectLightPaint.setTextSize(dayTextSize);

        mDayTextSelectDarkPaint = new Paint();
        mDayTextSelectDarkPaint.setAntiAlias(true);
        mDayTextSelectDarkPaint.setColor(dayTextSelectDarkColor);
        mDayTextSelectDarkPaint.setTextSize(dayTextSize);

        mDayTextDisablePaint = new Paint();
        mDayTextDisablePaint.setAntiAlias(true);
        mDayTextDisablePaint.setColor(dayTextDisableColor);
        mDayTextDisablePaint.setTextSize(dayTextSize);

        mDaySelectBgLightPaint = new Paint();
        mDaySelectBgLightPaint.setAntiAlias(true);
        mDaySelectBgLightPaint.setColor(daySelectBgLightColor);
        mDaySelectBgLightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mDaySelectBgDarkPaint = new Paint();
        mDaySelectBgDarkPaint.setAntiAlias(true);
        mDaySelectBgDarkPaint.setColor(daySelectBgDarkColor);
        mDaySelectBgDarkPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mCurrentDayPaint = new Paint();
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setColor(currentDayColor);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        // The dot is drawn with drawPoint, so the stroke width sets its diameter and the ROUND cap
        // makes it a circle rather than a square.
        mCurrentDayPaint.setStrokeWidth(mDotSize);
        mCurrentDayPaint.setStrokeCap(Paint.Cap.ROUND);

        Rect tempRect = new Rect();
        mDayTextPaint.getTextBounds("1", 0, 1, tempRect);
        mTextHeight = tempRect.height();

        mRectF = new RectF();
        mPath = new Path();

        // onDown returns true so the view keeps getting the rest of the gesture; otherwise
        // onSingleTapUp would never fire.
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleClickEvent(e);
                return super.onSingleTapUp(e);
            }
        });
        // With long press off, a press held past the long-press timeout still ends in
        // onSingleTapUp and selects the day.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // getWidth is the last laid-out width, which is 0 on the first pass. It only matters when
        // the spec is not EXACTLY.
        mWidth = getWidth();

        // Height ignores the spec and padding. For example, 6 weeks at 110px gives 660.
        float height = mRowHeight * mWeekCount;

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth += getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST)
                mWidth = Math.min(mWidth, widthSize);
        }

        // Integer division: a width of 1080 gives columns of 154px, leaving 2px unused at the
        // right edge.
        mColumnWidth = mWidth / COLUMN_COUNT;

        setMeasuredDimension(mWidth, ((int) height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setData the value is 0 and mDayList is still null, so drawing stops here.
        if (mLastDayOfMonth == 0)
            return;

        int index = 0;
        for (int i = 0; i < mWeekCount; i++) {
            for (int j = 0; j < 7; j++) {
                // With 154px columns, column 2 centres at 308 + 77 = 385.
                float cx = mColumnWidth * j + mColumnWidth / 2.0f;//x center of day cell
                float cy = mRowHeight * i + mRowHeight / 2.0f;//y center of day cell

                TXCalendarDayModel dayModel = mDayList.get(index);
                // Empty cells still advance index, so later cells keep their grid positions.
                if (dayModel.day == null) {//empty day cell
                    index++;
                    continue;
                }
                String dayText = String.valueOf(dayModel.day.getDay());//day text
                float dayTextWidth = mDayTextPaint.measureText(dayText);//day text width to make the day text center
                // A disabled day is drawn grey whether or not it is marked selected.
                if (dayModel.isSelectEnabled) {
                    if (dayModel.isSelected) {
                        // Types 1 to 7 follow the case comments. Any other value draws nothing for
                        // the cell, not even its text.
                        switch (dayModel.selectedType) {
                            case 1://light circle
                                canvas.drawCircle(cx, cy, mSelectBgRadius, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectLightPaint);
                                break;
                            case 2://light range start
                                mRectF.left = cx - mSelectBgRadius;
                                mRectF.top = cy - mSelectBgRadius;
                                mRectF.right = cx + mSelectBgRadius;
                                mRectF.bottom = cy + mSelectBgRadius;
                                mPath.reset();
                                // A start angle of 90 with a 180-degree sweep traces the left
                                // half-circle from bottom to top. The two lines then run to the
                                // cell's right edge, and close returns to the arc's start, making
                                // a band that meets the next cell.
                                mPath.arcTo(mRectF, 90, 180);
                                mPath.lineTo(mColumnWidth * (j + 1), mRectF.top);
                                mPath.lineTo(mColumnWidth * (j + 1), mRectF.bottom);
                                mPath.close();
                                canvas.drawPath(mPath, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectLightPaint);
                                break;
                            case 3://light range end
                                mRectF.left = cx - mSelectBgRadius;
                                mRectF.top = cy - mSelectBgRadius;
                                mRectF.right = cx + mSelectBgRadius;
                                mRectF.bottom = cy + mSelectBgRadius;
                                mPath.reset();
                                // A start of -90 traces the right half-circle from top to bottom,
                                // and the lines run back to the cell's left edge, so the band
                                // joins the previous cell.
                                mPath.arcTo(mRectF, -90, 180);
                                mPath.lineTo(mColumnWidth * j, cy + mSelectBgRadius);
                                mPath.lineTo(mColumnWidth * j, cy - mSelectBgRadius);
                                mPath.close();
                                canvas.drawPath(mPath, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectLightPaint);
                                break;
                            case 4://inside a range
                                // Spans the whole cell width at the circle's height, so
                                // neighbouring cells form one continuous strip.
                                mRectF.left = mColumnWidth * j;
                                mRectF.top = cy - mSelectBgRadius;
                                mRectF.right = mColumnWidth * (j + 1);
                                mRectF.bottom = cy + mSelectBgRadius;
                                canvas.drawRect(mRectF, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectLightPaint);
                                break;
                            case 5://dark circle
                                canvas.drawCircle(cx, cy, mSelectBgRadius, mDaySelectBgDarkPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectDarkPaint);
                                break;
                            case 6://dark circle with light band to the right
                                canvas.drawCircle(cx, cy, mSelectBgRadius, mDaySelectBgDarkPaint);
                                mRectF.left = cx - mSelectBgRadius;
                                mRectF.top = cy - mSelectBgRadius;
                                mRectF.right = cx + mSelectBgRadius;
                                mRectF.bottom = cy + mSelectBgRadius;
                                mPath.reset();
                                // The light path is drawn after the dark circle, so it paints over
                                // the circle's right half and extends to the right cell edge.
                                mPath.arcTo(mRectF, -90, 180);
                                mPath.lineTo(mColumnWidth * (j + 1), cy + mSelectBgRadius);
                                mPath.lineTo(mColumnWidth * (j + 1), cy - mSelectBgRadius);
                                mPath.close();
                                canvas.drawPath(mPath, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectDarkPaint);
                                break;
                            case 7://dark circle with light band to the left
                                canvas.drawCircle(cx, cy, mSelectBgRadius, mDaySelectBgDarkPaint);
                                mRectF.left = cx - mSelectBgRadius;
                                mRectF.top = cy - mSelectBgRadius;
                                mRectF.right = cx + mSelectBgRadius;
                                mRectF.bottom = cy + mSelectBgRadius;
                                mPath.reset();
                                // Mirror of case 6: the light left half and band are painted over
                                // the dark circle, reaching the left cell edge.
                                mPath.arcTo(mRectF, 90, 180);
                                mPath.lineTo(mColumnWidth * j, mRectF.top);
                                mPath.lineTo(mColumnWidth * j, mRectF.bottom);
                                mPath.close();
                                canvas.drawPath(mPath, mDaySelectBgLightPaint);
                                canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextSelectDarkPaint);
                                break;
                        }
                    } else {
                        canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextPaint);
                    }
                } else {
                    canvas.drawText(dayText, cx - dayTextWidth / 2, cy + mTextHeight / 2, mDayTextDisablePaint);
                }

                // Drawn whatever the cell's enabled or selected state. With a 110px row, an 8px
                // margin and a 6px dot, row 0 puts it at 110 - 8 - 3 = 99.
                if (dayModel.isShowTodayMark) {
                    canvas.drawPoint(cx, mRowHeight * (i + 1) - mDotMargin - mDotSize / 2, mCurrentDayPaint);
                }

                index++;
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch goes to the detector. Its true result for the down event (from onDown) is
        // what keeps the gesture coming here.
        return mGestureDetector.onTouchEvent(event);
    }

    private void handleClickEvent(@NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Scans from the right for the first column whose left edge is left of x. With 154px
        // columns and x = 400, the edges 924, 770, 616 and 462 fail and 308 passes, giving column
        // 3 (1-based).
        int column = 7;
        for (int i = 0; i < COLUMN_COUNT; i++, column--) {
            if (x > (column - 1) * mColumnWidth) {
                break;
            }
        }

        // Same scan for rows, which yields a 1-based row that is then made 0-based. With 110px
        // rows, 6 weeks and y = 250, the edges 550, 440 and 330 fail and 220 passes, giving row 3,
        // then 2. The index is then 2 * 7 + 3 - 1 = 16.
        int row = mWeekCount;
        for (int i = 0; i < mWeekCount; i++, row--) {
            if (y > (row - 1) * mRowHeight) {
                break;
            }
        }
        row--;

        int index = row * COLUMN_COUNT + column - 1;
        // Rejects indices that fall off the list, which the scans can produce at the grid's edges.
        if (index < 0 || index >= mDayList.size())
            return;

        TXCalendarDayModel dayModel = mDayList.get(index);
        // Empty, null or disabled cells ignore taps. The listener is optional.
        if (dayModel == null || dayModel.day == null || !dayModel.isSelectEnabled)
            return;

        if (mSelectDateListener != null)
            mSelectDateListener.onSelectDate(dayModel.day);
    }
}
