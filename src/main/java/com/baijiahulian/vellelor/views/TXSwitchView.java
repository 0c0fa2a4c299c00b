/*
 * Draws a pill-shaped two-option switch whose highlighted half slides between a left and a right
 * label. The position is held in mScrollPercent, 0 for left and 1 for right, plus
 * mScrollDeltaPercent for a drag in progress; onDraw combines the two to place the highlight.
 * onTouchEvent turns a tap on the other half, or a released drag, into a Scroller animation
 * measured in pixels of half the width. computeScroll converts the scroller's x back into a
 * percent each frame. When an animation started by the touch code ends, computeScroll snaps the
 * position to 0 or 1 and notifies the IOnSwitchListener.
 */
package com.baijiahulian.vellelor.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.baijiahulian.vellelor.base.R;

public class TXSwitchView extends View {

    public static final String TAG = "TXSwitchView";

    private Context mContext;
    @ColorInt
    private int mColorBackground;
    @ColorInt
    private int mColorOutline;
    @ColorInt
    private int mColorSelectedBackground;
    @ColorInt
    private int mColorNormalLable;
    @ColorInt
    private int mColorSelectedLable;

    private float mOutlineWidth;
    private float mInnerPadding;
    private float mLableTextSize;
    /**
     * Read from the lables attribute; onDraw uses entries 0 and 1 and draws no text when the
     * attribute is absent.
     */
    private String[] mLables;

    private Paint mPaintBackground;
    private Paint mPaintOutline;
    private Paint mPaintSelectedBackground;
    private Paint mPaintNormalLable;
    private Paint mPaintSelectedLable;

    private Scroller mScroller;
    private float mLastX;
    /**
     * Settled position in units of half the width: 0 is left, 1 is right, and the value is
     * fractional while animating.
     */
    private float mScrollPercent;
    /**
     * Live drag offset in the same units, kept between -1 and 1 and cleared on release.
     */
    private float mScrollDeltaPercent;
    /**
     * Duration in ms of a full half-width move; partial moves scale it down.
     */
    private static final int SCROLL_TIME = 250;
    private Path mPath;
    private RectF mOutlineRect;
    private RectF mSelectedRect;
    private IOnSwitchListener mListener;
    /**
     * Set whenever a release starts an animation, so computeScroll knows to snap and notify once
     * that animation ends.
     */
    private boolean mChanged;
    /**
     * True after a press on the unselected half; moves are then ignored until release.
     */
    private boolean mIsClick;

    public TXSwitchView(Context context) {
        this(context, null);
    }

    public TXSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are resolved with the caller's style attribute, so themes can supply
        // defaults.
        init(context.obtainStyledAttributes(attrs, R.styleable.TXSwitchView, defStyleAttr, 0));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(context.obtainStyledAttributes(attrs, R.styleable.TXSwitchView, defStyleAttr, defStyleRes));
    }

    private void init(TypedArray ta) {
        if (ta == null) {
            return;
        }
        mColorBackground = ta.getColor(R.styleable.TXSwitchView_backgroundColor, getResources().getColor(R.color.TX_CO_WHITE));
        mColorOutline = ta.getColor(R.styleable.TXSwitchView_outlineColor, getResources().getColor(R.color.TX_CO_BNINE));
        mColorSelectedBackground = ta.getColor(R.styleable.TXSwitchView_selectedBackgroundColor, getResources().getColor(R.color.TX_CO_BNINE));
        mColorNormalLable = ta.getColor(R.styleable.TXSwitchView_normalLableColor, getResources().getColor(R.color.TX_CO_BTHREE));
        mColorSelectedLable = ta.getColor(R.styleable.TXSwitchView_selectedLableColor, getResources().getColor(R.color.TX_CO_BTHREE));
        mOutlineWidth = ta.getDimensionPixelOffset(R.styleable.TXSwitchView_outlineWidth, getResources().getDimensionPixelOffset(R.dimen.tx_height_divider_line));
        mLableTextSize = ta.getDimensionPixelSize(R.styleable.TXSwitchView_lableSize, getResources().getDimensionPixelOffset(R.dimen.TX_FT_MED));
        mInnerPadding = ta.getDimensionPixelOffset(R.styleable.TXSwitchView_innerPadding, getResources().getDimensionPixelOffset(R.dimen.tx_cell_space_5));

        // 0 means the attribute was not set; mLables then stays null.
        int itemId = ta.getResourceId(R.styleable.TXSwitchView_lables, 0);
        if (itemId > 0) {
            mLables = getResources().getStringArray(itemId);
        }
        ta.recycle(); //一定要recycle，否则会：resource can never be released

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.setColor(mColorBackground);
        mPaintBackground.setStyle(Paint.Style.FILL);

        // The derived paints copy this one, inheriting anti-aliasing and fill before applying
        // their own changes.
        mPaintOutline = new Paint(mPaintBackground);
        mPaintOutline.setColor(mColorOutline);
        mPaintOutline.setStyle(Paint.Style.STROKE);
        mPaintOutline.setStrokeWidth(mOutlineWidth);

        mPaintSelectedBackground = new Paint(mPaintBackground);
        mPaintSelectedBackground.setColor(mColorSelectedBackground);

        mPaintNormalLable = new Paint(mPaintBackground);
        mPaintNormalLable.setColor(mColorNormalLable);
        mPaintNormalLable.setTextSize(mLableTextSize);
        mPaintNormalLable.setTextAlign(Paint.Align.CENTER);

        mPaintSelectedLable = new Paint(mPaintNormalLable);
        mPaintSelectedLable.setColor(mColorSelectedLable);

        // Accelerate-decelerate interpolation makes each slide start and end slowly.
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());

        mOutlineRect = new RectF();
        mSelectedRect = new RectF();
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPath.reset();
        mOutlineRect.set(0, 0, width, height);
        // A corner radius of half the height gives the outline round ends.
        mPath.addRoundRect(mOutlineRect, height / 2, height / 2, Path.Direction.CW);
        canvas.drawPath(mPath, mPaintOutline);

        float percent = mScrollPercent + mScrollDeltaPercent;
        float percentToDraw;
        // The clamp follows the drag direction so the highlight never slides past either end:
        // settled at 1 and dragged right by 0.3 gives 1.3, drawn as 1.
        if (mScrollDeltaPercent > 0) {
            percentToDraw = Math.min(percent, 1.0f);
        } else {
            percentToDraw = Math.max(percent, 0.0f);
        }

        //draw selected background
        mPath.reset();
        // The highlight covers one half, shifted by percentToDraw halves and inset by
        // mInnerPadding. With width 200 and percent 0.5 it spans x 50 plus padding to 150 minus
        // padding.
        mSelectedRect.set(mInnerPadding + percentToDraw * width / 2,
                mInnerPadding,
                (percentToDraw + 1) * width / 2 - mInnerPadding,
                height - mInnerPadding
        );
        mPath.addRoundRect(mSelectedRect, height / 2 - mInnerPadding, height / 2 - mInnerPadding, Path.Direction.CW);
        canvas.drawPath(mPath, mPaintSelectedBackground);

        //draw text
        Paint.FontMetricsInt metricsInt = mPaintNormalLable.getFontMetricsInt();
        // Subtracting the average of descent and ascent centres the glyphs vertically on the
        // middle line.
        int baseLine = height / 2 - (metricsInt.descent + metricsInt.ascent) / 2;
        if (mLables == null) {
            return;
        }
        // The selected colour is used only at exactly 0 or 1, so both labels use the normal colour
        // during an animation.
        canvas.drawText(mLables[0], width / 4, baseLine, mScrollPercent == 0 ? mPaintSelectedLable: mPaintNormalLable);
        canvas.drawText(mLables[1], width * 3 / 4, baseLine, mScrollPercent == 1 ? mPaintSelectedLable: mPaintNormalLable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);   //不让父View拦截
        float x = event.getX();
        float y = event.getY();
        // mLastX holds the press position, so deltaX during a move is the whole drag since
        // ACTION_DOWN, not the step since the last move.
        float deltaX = x - mLastX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) { //动画未结束，直接处理ACTION_DOWN
                    return super.onTouchEvent(event);
                }
                // A press on the opposite half of a settled switch counts as a tap that will flip
                // it.
                if ((mScrollPercent < 0.5f && x > getWidth() / 2) ||
                        (mScrollPercent > 0.5f && x < getWidth() / 2)) {    //点击另一个label
                    mIsClick = true;
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsClick) { //若是点击label的操作，不做处理，等待ACTION_UP
                    return true;
                }
                //拖动时，mScrollDeltaPercent的值限制在-1到1之间
                float percent = deltaX * 2.0f / getWidth();  //转化proportion
                // With width 200, a 60 px drag gives 0.6; anything beyond a full half width is
                // capped at plus or minus 1.
                if (percent > 0) {
                    mScrollDeltaPercent = Math.min(percent, 1.0f);
                } else {
                    mScrollDeltaPercent = Math.max(percent, -1.0f);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mLastX = 0;
                mScrollDeltaPercent = 0;
                //动画滑动时间为 250*proportion
                if (mIsClick) {
                    if (mScrollPercent < 0.5f && x > getWidth() / 2) {
                        // A tap animates a full half width over the full 250 ms; the scroller's y
                        // is never read, since computeScroll uses only currX.
                        mScroller.startScroll(0, (int) y, getWidth() / 2, 0, SCROLL_TIME);
                    } else if (mScrollPercent > 0.5f && x < getWidth() / 2) {
                        mScroller.startScroll(getWidth() / 2, (int) y, -getWidth() / 2, 0, SCROLL_TIME);
                    }
                    mIsClick = false;
                    mChanged = true;
                    invalidate();
                    break;
                }
                // A drag further toward the side that is already selected starts no animation and
                // leaves mChanged unset, so the listener is not called.
                if ((deltaX > 0 && mScrollPercent == 1.0f) ||
                        (deltaX < 0 && mScrollPercent == 0)){   //超出屏幕滑动位置
                    break;
                }
                if (deltaX > 0) {
                    // Drag right from the left position; the scroller starts at the dragged
                    // distance in pixels, so the highlight continues from where the finger left
                    // it.
                    float absDeltaX = Math.min(deltaX, getWidth() / 2);
                    if (deltaX < getWidth() / 4f) {  //弹回初始动画移动划过距离小于总距离的1/4：弹回原来位置
                        float proportion = 2.0f * absDeltaX / getWidth();
                        // Width 200 and deltaX 40 give proportion 0.4, so the highlight springs
                        // back from x 40 to 0 in 100 ms.
                        mScroller.startScroll((int) absDeltaX, 0, (int) -absDeltaX, 0, (int) (proportion * SCROLL_TIME));
                    } else {
                        // Otherwise the switch completes: deltaX 80 leaves 20 px to go, proportion
                        // 0.2, so it runs 50 ms from x 80 to 100, which computeScroll reads as
                        // percent 0.8 to 1.
                        float proportion = (getWidth() / 2 - absDeltaX) * 2.0f / getWidth();
                        mScroller.startScroll((int) absDeltaX, 0, (int) (getWidth() / 2 - absDeltaX), 0, (int) (proportion * SCROLL_TIME));
                    }
                    // Also set on a spring-back, so the listener hears the unchanged position
                    // after a drag that did not switch.
                    mChanged = true;
                    invalidate();
                } else if (deltaX < 0) {
                    // Mirrors the right drag for a drag left from the right position; the scroller
                    // starts at half the width minus the drag, because x of half the width means
                    // percent 1.
                    float absDeltaX = Math.min(Math.abs(deltaX), getWidth() / 2);
                    if (absDeltaX < getWidth() / 4f) { //弹回初始动画移动划过距离小于总距离的1/4：弹回原来位置
                        float proportion = 2.0f * absDeltaX / getWidth();
                        mScroller.startScroll((int) (getWidth() / 2 - absDeltaX), 0, (int) absDeltaX, 0, (int) (proportion * SCROLL_TIME));
                    } else {
                        float proportion = (getWidth() / 2 - absDeltaX) * 2.0f / getWidth();
                        // Completing runs to x 0: with width 200 and a 70 px drag it goes from 30
                        // to 0 in 0.3 times 250, or 75 ms.
                        mScroller.startScroll((int) (getWidth() / 2 - absDeltaX), 0, (int) (absDeltaX - getWidth() / 2), 0, (int) (proportion * SCROLL_TIME));
                    }
                    mChanged = true;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Every path that breaks out of the switch ends by passing the event on to View's default
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * Called by the framework while drawing; each invalidate here schedules another frame, so the
     * loop runs until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            //计算offset
            mScrollPercent = mScroller.getCurrX() / (float) (getWidth() / 2);
            invalidate();
        } else if (mChanged) {
            // The drag branches truncate their scroll distances, so a drag can end at e.g. 0.99;
            // the settled position is snapped to exactly 0 or 1.
            mScrollPercent = (int) (mScrollPercent + 0.5f);
            invalidate();
            if (mListener != null) {
                // mScrollPercent is already whole here, so the listener receives 0 or 1.
                mListener.onSwitch((int)(mScrollPercent + 0.5));
            }
            mChanged = false;
        }
    }

    /**
     * Jumps straight to the position with no animation and no listener call; onDraw highlights a
     * label only at 0 or 1.
     */
    public void setPosition(int position) {
        mScrollPercent = position;
        invalidate();
    }

    public void setSwitchListener(IOnSwitchListener listener) {
        mListener = listener;
    }

    // view与宿主交互的回调接口，切换完成后通知宿主
    public interface IOnSwitchListener {
        void onSwitch(int position);
    }
}
