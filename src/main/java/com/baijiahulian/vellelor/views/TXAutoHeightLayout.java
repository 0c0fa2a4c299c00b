package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layout that watches the soft keyboard and holds a panel (the auto view, e.g. a recorder) as
 * tall as the keyboard, so the keyboard and the panel can stand in for each other without the
 * content jumping. Subclasses hear the keyboard in {@link #OnSoftPop(int)} and
 * {@link #OnSoftClose(int)}.
 */
public class TXAutoHeightLayout extends FrameLayout {

    private static final int DEFAULT_AUTO_VIEW_HEIGHT_DP = 230;

    private View mAutoView;
    private int mAutoViewHeight;
    private int mKeyboardHeight;
    private boolean mKeyboardShown;
    /**
     * What the window loses at the bottom with no keyboard (e.g. the navigation bar).
     */
    private int mBottomInset;
    private final Rect mVisibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };

    public TXAutoHeightLayout(Context context) {
        this(context, null);
    }

    public TXAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAutoViewHeight = Math.round(DEFAULT_AUTO_VIEW_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * The panel shown by showAutoView in place of the keyboard.
     */
    public void setAutoHeightLayoutView(View view) {
        mAutoView = view;
        applyAutoViewHeight();
    }

    /**
     * Shows the panel, as tall as the keyboard was last.
     */
    public void showAutoView() {
        if (mAutoView != null) {
            applyAutoViewHeight();
            mAutoView.setVisibility(View.VISIBLE);
        }
    }

    public void hideAutoView() {
        if (mAutoView != null) {
            mAutoView.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard came up (or changed height); the panel takes its height and gives it the place.
     *
     * @param height the keyboard's height in px
     */
    public void OnSoftPop(int height) {
        mAutoViewHeight = height;
        applyAutoViewHeight();
        hideAutoView();
    }

    /**
     * The keyboard went down.
     *
     * @param oldHeight its height in px
     */
    public void OnSoftClose(int oldHeight) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    private void applyAutoViewHeight() {
        if (mAutoView == null || mAutoViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mAutoView.getLayoutParams();
        if (params != null && params.height != mAutoViewHeight) {
            params.height = mAutoViewHeight;
            mAutoView.setLayoutParams(params);
        }
    }

    private void checkKeyboard() {
        View root = getRootView();
        int rootHeight = root.getHeight();
        if (rootHeight <= 0) {
            return;
        }
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        int hidden = Math.max(0, rootHeight - mVisibleFrame.bottom);
        // More than a quarter of the window covered at the bottom means a keyboard
        boolean shown = hidden > rootHeight / 4;
        if (!shown) {
            mBottomInset = hidden;
            if (mKeyboardShown) {
                mKeyboardShown = false;
                OnSoftClose(mKeyboardHeight);
            }
            return;
        }
        int keyboardHeight = hidden - mBottomInset;
        if (!mKeyboardShown || keyboardHeight != mKeyboardHeight) {
            mKeyboardShown = true;
            mKeyboardHeight = keyboardHeight;
            OnSoftPop(keyboardHeight);
        }
    }
}
