/*
 * Builds and shows a bottom pull-up dialog from either a layout id or a ready view, plus a config
 * object. The config is a plain holder of texts, click listeners, bar-hiding flags, color
 * resources, an icon and size settings. show reads these values once, copies them into a new
 * TXPullUpMenuView and then shows it. A change made to the config after that does not reach the
 * menu already on screen, so later changes go through the returned view's own setters.
 */
package com.baijiahulian.vellelor.views.pullupmenu;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 上拉菜单入口类
 */
public class TXPullUpMenu {

    public static TXPullUpMenuView show(FragmentActivity activity, int res, TXPullUpMenuConfig mPullUpMenuConfig) {
        // Inflates with no parent, so the layout's root is not attached here. The menu view adds
        // it to its own container when the dialog builds its views.
        View contentView = LayoutInflater.from(activity).inflate(res, null);
        return show(activity, contentView, mPullUpMenuConfig);
    }

    public static TXPullUpMenuView show(FragmentActivity activity, View contentView, TXPullUpMenuConfig mPullUpMenuConfig) {
        TXPullUpMenuView mPullUpMenuView;
        // A scale of 0 or less keeps the view's 0.6 default. For example, height 0 and scale 0
        // give a dialog 60% of the screen height, and height 0 with SCALE_WRAP_CONTENT wraps the
        // content. A non-zero height overrides either scale.
        if (mPullUpMenuConfig.scale > 0) {
            mPullUpMenuView = new TXPullUpMenuView(activity, contentView, mPullUpMenuConfig.pullUpMenuHeight, mPullUpMenuConfig.scale);
        } else {
            mPullUpMenuView = new TXPullUpMenuView(activity, contentView, mPullUpMenuConfig.pullUpMenuHeight);
        }
        mPullUpMenuView.setTitle(mPullUpMenuConfig.getTitle());
        mPullUpMenuView.setLeftButtonText(mPullUpMenuConfig.getLeftButtonText());
        mPullUpMenuView.setBottomButtonText(mPullUpMenuConfig.getBottomButtonText());
        // Both bars get an explicit visibility on every call, so a config whose flags were never
        // set shows both bars.
        mPullUpMenuView.setTitlebarVisibity(mPullUpMenuConfig.isTitleBarHidden() ? View.GONE : View.VISIBLE);
        mPullUpMenuView.setBottomBarVisibility(mPullUpMenuConfig.isBottomBarHidden() ? View.GONE : View.VISIBLE);
        mPullUpMenuView.setRightButtonText(mPullUpMenuConfig.getRightButtonText());
        mPullUpMenuView.setLeftButtonClickListener(mPullUpMenuConfig.getLeftBtnClickListener());
        mPullUpMenuView.setBottomButtonClickListener(mPullUpMenuConfig.getBottomBtnClickListener());
        mPullUpMenuView.setRightButtonClickListener(mPullUpMenuConfig.getmRightBtnClickListener());
        mPullUpMenuView.setTitleIcon(mPullUpMenuConfig.getTitleIcon());
        // These colors travel as resource ids. The view resolves them only when it builds its
        // layout, and skips any value not above 0.
        mPullUpMenuView.setLeftButtonTextColor(mPullUpMenuConfig.getLeftButtonTextColor());
        mPullUpMenuView.setRightButtonTextColor(mPullUpMenuConfig.getRightButtonTextColor());
        mPullUpMenuView.setTopBackgroundColor(mPullUpMenuConfig.getTopBackgroundColor());
        // Show comes last so that every value is stored before the fragment creates its views.
        mPullUpMenuView.show();
        return mPullUpMenuView;
    }

    /**
     * Pull up menu config for common use
     */
    public static class TXPullUpMenuConfig {
        /**
         * Leaves every field at its default: null texts and listeners, both bars shown, no colors
         * or icon, and height and scale at 0. show turns that into a dialog 0.6 of the screen
         * height.
         */
        public TXPullUpMenuConfig() {
        }

        public TXPullUpMenuConfig(String title, String leftButtonText, String rightButtonText, String bottomButtonText) {
            // Passes 0 for all three colors, so none of them is applied.
            this(title, leftButtonText, rightButtonText, bottomButtonText, 0, 0, 0);
        }

        public TXPullUpMenuConfig(String title, String leftButtonText, String rightButtonText, String bottomButtonText, int leftButtonTextColor, int rightButtonTextColor, int topBackgroundColor) {
            this.title = title;
            this.leftButtonText = leftButtonText;
            this.rightButtonText = rightButtonText;
            this.bottomButtonText = bottomButtonText;
            this.leftButtonTextColor = leftButtonTextColor;
            this.rightButtonTextColor = rightButtonTextColor;
            this.topBackgroundColor = topBackgroundColor;

            this.hidenBottomBar = false;
            this.hidenTitleBar = false;
        }

        public int getLeftButtonTextColor() {
            return leftButtonTextColor;
        }

        public void setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
        }

        public int getRightButtonTextColor() {
            return rightButtonTextColor;
        }

        public void setRightButtonTextColor(int rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
        }

        public int getTopBackgroundColor() {
            return topBackgroundColor;
        }

        public void setTopBackgroundColor(int topBackgroundColor) {
            this.topBackgroundColor = topBackgroundColor;
        }

        /**
         * Title
         */
        private String title;
        private String leftButtonText;
        private String rightButtonText;
        private String bottomButtonText;

        /**
         * Each listener is called with the menu view. A null listener gives the button no action
         * of its own, though the confirm button still closes the menu.
         */
        private TXPullUpMenuView.OnButtonClickListener mLeftBtnClickListener;
        private TXPullUpMenuView.OnButtonClickListener mRightBtnClickListener;
        private TXPullUpMenuView.OnButtonClickListener mBottomBtnClickListener;

        /**
         * True hides the matching bar, and both start false.
         */
        private boolean hidenTitleBar;
        private boolean hidenBottomBar;

        private int leftButtonDrawable;
        private int rightButtonDrawable;

        /**
         * These hold color resource ids, not packed ARGB values, and the view applies them only
         * when they are greater than 0.
         */
        private int leftButtonTextColor;
        private int rightButtonTextColor;

        private int topBackgroundColor;

        /**
         * Drawable resource id for the title icon; 0 leaves the layout's own icon in place.
         */
        private int titleIcon;
        /**
         * Dialog height in pixels; 0 lets scale decide the height.
         */
        private int pullUpMenuHeight;
        /**
         * Fraction of the screen height. Values of 0 or less fall back to 0.6, and
         * SCALE_WRAP_CONTENT together with height 0 wraps the content.
         */
        private double scale;

        public void hidenTitleBar(boolean hidenTitleBar) {
            this.hidenTitleBar = hidenTitleBar;
        }

        public boolean isTitleBarHidden() {
            return hidenTitleBar;
        }

        public void hidenBottomBar(boolean hidenBottomBar) {
            this.hidenBottomBar = hidenBottomBar;
        }

        public boolean isBottomBarHidden() {
            return hidenBottomBar;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
        }

        public String getRightButtonText() {
            return rightButtonText;
        }

        public void setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
        }

        public String getLeftButtonText() {
            return leftButtonText;
        }

        public void setBottomButtonText(String bottomButtonText) {
            this.bottomButtonText = bottomButtonText;
        }

        public String getBottomButtonText() {
            return bottomButtonText;
        }

        public TXPullUpMenuView.OnButtonClickListener getBottomBtnClickListener() {
            return mBottomBtnClickListener;
        }

        public TXPullUpMenuView.OnButtonClickListener getLeftBtnClickListener() {
            return mLeftBtnClickListener;
        }

        public TXPullUpMenuView.OnButtonClickListener getmRightBtnClickListener() {
            return mRightBtnClickListener;
        }

        public void setLeftBtnClickListener(TXPullUpMenuView.OnButtonClickListener mLeftBtnClickListener) {
            this.mLeftBtnClickListener = mLeftBtnClickListener;
        }

        public void setRightBtnClickListener(TXPullUpMenuView.OnButtonClickListener mRightBtnClickListener) {
            this.mRightBtnClickListener = mRightBtnClickListener;
        }

        public void setBottomBtnListener(TXPullUpMenuView.OnButtonClickListener mBottomBtnClickListener) {
            this.mBottomBtnClickListener = mBottomBtnClickListener;
        }

        public void setTitleIcon(int res) {
            titleIcon = res;
        }

        public int getTitleIcon() {
            return titleIcon;
        }

        public int getLeftButtonDrawable() {
            return leftButtonDrawable;
        }

        public int getRightButtonDrawable() {
            return rightButtonDrawable;
        }

        public void setPullUpMenuHeight(int pullUpMenuHeight) {
            this.pullUpMenuHeight = pullUpMenuHeight;
        }

        public int getPullUpMenuHeight() {
            return pullUpMenuHeight;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }
}
