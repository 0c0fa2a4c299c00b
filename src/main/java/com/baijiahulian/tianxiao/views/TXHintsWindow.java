/*
 * Lazy wrapper that collects settings for an arrow popup anchored to a view and builds a
 * TXArrowPopupWindow from them on the first show or showDropDown. The with methods store values
 * and return this, so they can be chained before showing. Once built, the popup is kept and
 * reused, so settings changed after the first show do not reach it. The popup's dismiss event is
 * forwarded to the optional IOnPopWindowDismiss listener.
 */
package com.baijiahulian.tianxiao.views;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.views.popup.TXArrowPopupWindow;

/**
 * 用于屏幕各个位置的弹窗
 */
public class TXHintsWindow {

    private View mAnchorView;
    private TXArrowPopupWindow mPopupWindow;
    private IOnPopWindowDismiss mDismissListener;
    private String mContent;
    private int mDistance;
    private TXArrowPopupWindow.OnContentViewClickListener mContentViewClickListener;



    /**
     * Gravity values for withGravity; they are distinct bits, 2 and 4.
     */
    public static final int CENTER_HORIZONTAL = 2;
    /**
     * Move to the top edge of the container.
     */
    public static final int TOP = 1<<2;

    /**
     * Zero unless withGravity is called; it is passed unchanged to the popup.
     */
    private int mGravity;
    private int mOffsetX=0;


    public TXHintsWindow(@NonNull View anchorView, @NonNull String content) {
        mAnchorView = anchorView;
        this.mContent = content;
    }

    public TXHintsWindow withDismiss(IOnPopWindowDismiss dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public TXHintsWindow withDistance(int distance) {
        this.mDistance = distance;
        return this;
    }

    public TXHintsWindow withContentViewClickListener(TXArrowPopupWindow.OnContentViewClickListener listener) {
        this.mContentViewClickListener = listener;
        return this;
    }

    /**
     * Sets the window location gravity. Can be CENTER_HORIZONTAL, TOP
     */
    public TXHintsWindow withGravity(int gravity) {
        this.mGravity=gravity;
        return this;
    }

    /**
     * Adjust the pointed arrow position.
     */
    public TXHintsWindow withOffsetX(int offset) {
        this.mOffsetX=offset;
        return this;
    }

    /**
     * Does nothing when the content is empty. A popup that is already built is dismissed first and
     * then shown again, so repeated calls never stack two popups from this object.
     */
    public void show() {
        if (TextUtils.isEmpty(mContent)) {
            return;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            init();
        }
        mPopupWindow.show();
    }

    /**
     * Same checks and reuse as show, but calls the popup's showDropDown instead.
     */
    public void showDropDown(){
        if (TextUtils.isEmpty(mContent)) {
            return;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            init();
        }
        mPopupWindow.showDropDown();

    }

    /**
     * Reads the current field values once; show and showDropDown call this only while no popup
     * exists.
     */
    private void init() {
        mPopupWindow = new TXArrowPopupWindow(mAnchorView)
                .withContent(mContent)
                .withDistance(mDistance)
                .withContentViewClickListener(mContentViewClickListener)
                .withGravity(mGravity)
                .withOffsetX(mOffsetX)
                .withDismiss(new TXArrowPopupWindow.TXOnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field is read at dismiss time, so a listener set with withDismiss
                        // after the popup is built still receives the event.
                        if (mDismissListener != null) {
                            mDismissListener.onDismiss();
                        }
                    }
                });

    }

    public interface IOnPopWindowDismiss {
        void onDismiss();
    }
}
