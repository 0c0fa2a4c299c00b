/*
 * Shows a popup with an arrow pointing at an anchor view, either beside the anchor (show) or above
 * or below it (showDropDown). The with* methods store settings and return this for chaining. show
 * and showDropDown set the type and call showArrow, which builds the PopupWindow once from a
 * layout picked by that type, fills it with text or a custom view, and places it. The arrow needs
 * the popup's real screen position, so a global layout listener places it after the window
 * appears. Layout type and content are fixed by the first show; later shows reuse the window and
 * only recompute the position.
 */
package com.baijiahulian.tianxiao.views.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXArrowPopupWindow {
    private static final String TAG = "TXArrowPopupWindow";
    private static final int TYPE_LEFT_RIGHT = 0;
    private static final int TYPE_UP_DOWN = 1;

    /**
     * Gravity values are bit flags that can be combined with |, for example TOP |
     * CENTER_HORIZONTAL = 6. They are read only by isCenterHorizontal, isTop and isLeft and are
     * never passed to Android's Gravity.
     */
    public static final int NO_GRAVITY = 0;
    public static final int CENTER_HORIZONTAL = 2;
    public static final int TOP = 4;
    public static final int LEFT = 8;

    @IntDef({TYPE_LEFT_RIGHT, TYPE_UP_DOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    @TYPE
    private int mType;
    private View mAnchorView;
    private View mPopupView;
    private PopupWindow mPopupWindow;
    private String mContent;
    private View mContentView;
    private TXOnDismissListener mDismissListener;
    /**
     * Gap in pixels between anchor and popup. It is horizontal in side mode and vertical in
     * drop-down mode.
     */
    private int mDistance;
    private OnContentViewClickListener mContentViewClickListener;
    private int mGravity = NO_GRAVITY;
    /**
     * Added to x only in drop-down mode.
     */
    private int mOffsetX;

    private int[] mPopPosition;

    public interface TXOnDismissListener {
        void onDismiss();
    }

    public interface OnContentViewClickListener {
        void onContentViewClick();
    }

    public TXArrowPopupWindow() {

    }

    public TXArrowPopupWindow(View anchorView) {
        this.mAnchorView = anchorView;
    }

    public TXArrowPopupWindow withAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
        return this;
    }

    public TXArrowPopupWindow withContent(String content) {
        this.mContent = content;
        return this;
    }

    public TXArrowPopupWindow withContentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    public TXArrowPopupWindow withDistance(int distance) {
        this.mDistance = distance;
        return this;
    }

    public TXArrowPopupWindow withDismiss(TXOnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
        return this;
    }

    public TXArrowPopupWindow withContentViewClickListener(OnContentViewClickListener mContentViewClickListener) {
        this.mContentViewClickListener = mContentViewClickListener;
        return this;
    }

    public TXArrowPopupWindow withGravity(int gravity){
        this.mGravity = gravity;
        return this;
    }

    public TXArrowPopupWindow withOffsetX(int offsetX){
        this.mOffsetX = offsetX;
        return this;
    }

    /**
     * Without an anchor this only logs and returns, so nothing is shown.
     */
    public TXArrowPopupWindow show() {
        if (mAnchorView == null) {
            TXLog.d(TAG, "anchor view is null");
            return this;
        }
        // Set on every call, but the inflated layout was chosen at the first showArrow. Calling
        // show after showDropDown therefore reuses the up-down layout.
        mType = TYPE_LEFT_RIGHT;
        showArrow();
        return this;
    }

    public TXArrowPopupWindow showDropDown() {
        if (mAnchorView == null) {
            TXLog.d(TAG, "anchor view is null");
            return this;
        }
        mType = TYPE_UP_DOWN;
        showArrow();
        return this;
    }

    /**
     * Does nothing before the first show or when the window is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    private void showArrow() {
        // Hides any window already showing, so it is shown afresh at the newly computed position.
        dismiss();
        if (mPopupWindow == null) {
            if (mType == TYPE_LEFT_RIGHT) {
                mPopupView = LayoutInflater.from(mAnchorView.getContext()).inflate(R.layout.tx_layout_popup_window_default_left_right, null);
                setContentView(mPopupView);
            } else {
                mPopupView = LayoutInflater.from(mAnchorView.getContext()).inflate(R.layout.tx_layout_popup_window_default_up_down, null);
                setContentView(mPopupView);
            }
            // Unspecified measure specs size the window to the content's natural width and height.
            mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow = new PopupWindow(mPopupView, mPopupView.getMeasuredWidth(), mPopupView.getMeasuredHeight(), true);
            // A background drawable, even an empty ColorDrawable, together with outside-touchable
            // lets touches outside the popup dismiss it on older Android versions.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mDismissListener != null)
                        mDismissListener.onDismiss();
                }
            });
            // A tap anywhere in the popup closes it before notifying the click listener. Because
            // dismiss fires the dismiss callback, both listeners run.
            mPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (mContentViewClickListener != null)
                        mContentViewClickListener.onContentViewClick();
                }
            });
            // The listener removes itself only after a successful pass. If an
            // IllegalStateException is thrown, for example by a ViewTreeObserver that is no longer
            // alive, it is logged and the listener stays registered to try again on the next
            // layout.
            mPopupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        calculateArrowPosition(mPopupWindow, mAnchorView, mPopupView, mType);
                        mPopupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } catch (IllegalStateException e) {
                        TXLog.e(TAG, "onGlobalLayout e " + e.getMessage());
                    }
                }
            });
        }
        // With TOP, the popup goes to absolute coordinates above the anchor, with mDistance
        // subtracted from y. Otherwise showAsDropDown places it below, using x as an offset from
        // the anchor's left and mDistance as the vertical offset.
        if (mType == TYPE_UP_DOWN) {
            int[] position = calculatePopPositionWithUpAndDown(mAnchorView, mPopupView);
            if (isTop()) {
                mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, position[0] + mOffsetX, position[1] - mDistance);
            } else {
                mPopupWindow.showAsDropDown(mAnchorView, position[0] + mOffsetX, mDistance);
            }
        } else {
            // Side mode always uses absolute screen coordinates. The side arrows' visibility was
            // set while computing the position.
            mPopPosition = calculatePopPosition(mAnchorView, mPopupView);
            mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, mPopPosition[0], mPopPosition[1]);
        }
    }

    /**
     * Text goes into the default TextView unless a custom view is set. A custom view is first
     * removed from any earlier parent, because a View can have only one parent and addView would
     * throw otherwise.
     */
    private void setContentView(View popupView) {
        if (mContentView == null) {
            TextView textView = ((TextView) popupView.findViewById(R.id.tx_ids_pop_tv_content));
            textView.setText(mContent);
        } else {
            FrameLayout layout = (FrameLayout) popupView.findViewById(R.id.tx_ids_pop_fl_content);
            ViewParent parent = mContentView.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(mContentView);
            }
            layout.addView(mContentView);
        }
    }

    private boolean isCenterHorizontal() {
        return (mGravity & CENTER_HORIZONTAL) != 0;
    }

    private boolean isTop() {
        return (mGravity & TOP) != 0;
    }

    private boolean isLeft() {
        return (mGravity & LEFT) != 0;
    }

    /**
     * Moves the arrow views inside the shown popup so they point at the anchor's center. It
     * compares the on-screen positions of both views, so it only gives correct results after the
     * popup has been laid out.
     */
    private void calculateArrowPosition(PopupWindow popupWindow, View anchorView, View popupView, @TYPE int type) {
        View upView = popupView.findViewById(R.id.tx_ids_pop_arrow_up);
        View downView = popupView.findViewById(R.id.tx_ids_pop_arrow_down);
        View leftView = popupView.findViewById(R.id.tx_ids_pop_arrow_left);
        View rightView = popupView.findViewById(R.id.tx_ids_pop_arrow_right);
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos);
        int[] popPos = new int[2];
        popupView.getLocationOnScreen(popPos);
        switch (type) {
            case TYPE_LEFT_RIGHT:
                // Top margin that centers the side arrow on the anchor. Example: anchor top 500,
                // popup top 450, anchor height 80 and arrow height 20 give 500 - 450 + 40 - 10 =
                // 80. Both side arrows receive it because the visible one was already chosen. A
                // result of zero or less keeps the layout's own margin.
                int leftMargin = pos[1] - popPos[1] + anchorView.getHeight() / 2 - leftView.getHeight() / 2;
                if (leftMargin > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
                    layoutParams.topMargin = leftMargin;
                    leftView.setLayoutParams(layoutParams);
                    layoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                    layoutParams.topMargin = leftMargin;
                    rightView.setLayoutParams(layoutParams);
                }
                break;
            case TYPE_UP_DOWN:
                // Horizontal margin that centers the arrow on the anchor. Example: anchor x 300,
                // popup x 260, anchor width 100 and arrow width 20 give 300 - 260 + 50 - 10 = 80.
                int topMargin = pos[0] - popPos[0] + anchorView.getWidth() / 2 - upView.getWidth() / 2;
                // With TOP, the popup sits above the anchor, so the lower arrow points down at it.
                // Otherwise isAboveAnchor tells whether showAsDropDown moved the popup above the
                // anchor for lack of room.
                if (isTop()) {
                    upView.setVisibility(View.INVISIBLE);
                    downView.setVisibility(View.VISIBLE);
                } else {
                    upView.setVisibility(popupWindow.isAboveAnchor() ? View.INVISIBLE : View.VISIBLE);
                    downView.setVisibility(popupWindow.isAboveAnchor() ? View.VISIBLE : View.INVISIBLE);
                }
                // isShown is true only when the view and all its ancestors are visible, so the
                // margin goes to whichever arrow was just made visible.
                if (upView.isShown()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) upView.getLayoutParams();
                    params.leftMargin = topMargin;
                    upView.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) downView.getLayoutParams();
                    params.leftMargin = topMargin;
                    downView.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns screen {x, y} for side mode and, as a side effect, chooses which side arrow is
     * visible.
     */
    private int[] calculatePopPosition(@NonNull View anchorView, @NonNull View popupView) {
        View leftArrow = popupView.findViewById(R.id.tx_ids_pop_arrow_left);
        View rightArrow = popupView.findViewById(R.id.tx_ids_pop_arrow_right);
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        int screenWidth = DisplayUtils.getScreenWidthPixels(anchorView.getContext());
        int screenHeight = DisplayUtils.getScreenHeightPixels(anchorView.getContext());
        //return [x,y]
        int[] popPos = new int[2];
        //预测量popup的宽高
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = popupView.getMeasuredWidth();
        int popHeight = popupView.getMeasuredHeight();
        //预测popup的x坐标
        popPos[0] = anchorPos[0] + anchorWidth + mDistance;
        if(isLeft()){
            // Moving to the left side subtracts popup width, anchor width and twice the distance,
            // which leaves x = anchor left - distance - popup width. Example: anchor x 400, width
            // 100, distance 10 and popup 200 give 510 - 200 - 100 - 20 = 190, so the popup ends at
            // 390. The right arrow then points at the anchor.
            popPos[0] = popPos[0] - popWidth - anchorWidth - mDistance * 2;
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }else {
            //通过仅右侧显示来确定指示器位置
            if (screenWidth - popPos[0] < popWidth) {
                //右侧空间不足，将控件移到左侧
                popPos[0] = popPos[0] - popWidth - anchorWidth - mDistance * 2;
                // The same left-side placement is used when the popup does not fit to the right;
                // the shift formula is the one used for LEFT above.
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }
        //y坐标默认和anchorView中心对齐
        if (popHeight < anchorHeight) {
            // A popup shorter than the anchor is centered on it. Example: anchor y 500, anchor
            // height 100 and popup 60 give 500 + 50 - 30 = 520.
            popPos[1] = anchorPos[1] + anchorHeight / 2 - popHeight / 2;
        } else {
            // Space left below the popup if its top aligned with the anchor's top. When negative,
            // the popup is lifted by that amount. Example: screen 1920, anchor y 1800 and popup
            // 300 give -180, so y is 1620 and the bottom meets the screen edge. Zero takes the
            // else branch with the same result.
            int leaveTopHeight = screenHeight - anchorPos[1] - popHeight;
            if (leaveTopHeight > 0) {
                //顶部显示
                popPos[1] = anchorPos[1];
            } else {
                //确保y的显示范围正好，offset负值
                popPos[1] = anchorPos[1] + leaveTopHeight;
            }
        }
        return popPos;
    }

    /**
     * Used with CENTER_HORIZONTAL or TOP; otherwise the result is {0, 0}, meaning no shift. With
     * TOP, x is an absolute screen coordinate. Without TOP, x is an offset for showAsDropDown and
     * so leaves out the anchor's position. E.g. anchor width 200 and popup 120 give offset 40. A
     * popup wider than the anchor is left-aligned with it.
     */
    private int[] calculatePopPositionWithUpAndDown(@NonNull View anchorView, @NonNull View popupView) {
        int[] popPos = new int[]{0, 0};
        if (isCenterHorizontal() || isTop()) {
            int[] anchorPos = new int[2];
            anchorView.getLocationOnScreen(anchorPos);
            int anchorWidth = anchorView.getWidth();
            //测量popupView高宽
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popWidth = popupView.getMeasuredWidth();
            int popHeight = popupView.getMeasuredHeight();
            // Negative when the popup is wider than the anchor, which skips both centering
            // branches.
            int marginRight = anchorWidth - popWidth;
            if (isTop()) {
                // Under TOP, the popup is centered only when CENTER_HORIZONTAL is also set; TOP
                // alone aligns x with the anchor's left.
                if (isCenterHorizontal() && marginRight > 0) {
                    popPos[0] = anchorPos[0] + marginRight / 2;
                }else {
                    popPos[0] = anchorPos[0];
                }
            } else {
                if (marginRight > 0) {
                    popPos[0] = marginRight / 2;
                }
            }
            // Puts the popup's bottom on the anchor's top. Only the TOP path in showArrow uses
            // this y.
            popPos[1] = anchorPos[1] - popHeight;
        }
        return popPos;
    }
}
