/*
 * Provides an abstract filter screen with a content container and a bottom bar holding two text
 * buttons. Clicks on those buttons go to two abstract handlers. onCreate finds every view before
 * it calls initMainContent, so a subclass builds its filter UI there and passes it to
 * setMainContentView. The protected setters let the subclass relabel, recolor or hide the bottom
 * bar at any time after onCreate has run.
 */
package com.baijiahulian.vellelor.views.pullupmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.ui.TXBaseActivity;

/**
 * 通用筛选页面
 */
public abstract class TXFilterActivity extends TXBaseActivity implements View.OnClickListener {

    private static final String TAG = "TXFilterActivity";

    private ViewGroup mVgMainContent;
    private TextView mTvBottomLeftBtn;
    private TextView mTvBottomRightBtn;

    private View mVwBottom;

    @Override
    public boolean useUI2Title() {
        return true;
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_filter);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackBtnWithText(getString(R.string.tx_filter));

        mVgMainContent = (ViewGroup) findViewById(R.id.tx_activity_filter_content_fl);
        mTvBottomLeftBtn = (TextView) findViewById(R.id.tx_activity_filter_bottom_left);
        mTvBottomRightBtn = (TextView) findViewById(R.id.tx_activity_filter_bottom_right);
        mVwBottom = findViewById(R.id.tx_activity_filter_bottom_ll);

        mTvBottomLeftBtn.setOnClickListener(this);
        mTvBottomRightBtn.setOnClickListener(this);

        // This runs last so that mVgMainContent and the bottom buttons are already found when the
        // subclass adds content or changes labels.
        initMainContent();
    }

    /**
     * Appends to the container without clearing it, so two calls stack two children. A null view
     * is ignored.
     */
    protected void setMainContentView(View contentView) {
        if (contentView != null) {
            mVgMainContent.addView(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and any other view routed here does nothing.
        if (v.getId() == R.id.tx_activity_filter_bottom_left) {
            doLeftBtn(v);
        } else if (v.getId() == R.id.tx_activity_filter_bottom_right) {
            doRightBtn(v);
        }
    }

    protected void setBottomLeftText(String text, int color) {
        // Empty or null text keeps the current label. Only a non-zero color is applied; zero keeps
        // the current color.
        if (!TextUtils.isEmpty(text))
            mTvBottomLeftBtn.setText(text);
        if (color != 0)
            mTvBottomLeftBtn.setTextColor(color);
    }

    /**
     * Follows the same text and color rules as setBottomLeftText, applied to the right button.
     */
    protected void setBottoRightText(String text, int color) {
        if (!TextUtils.isEmpty(text))
            mTvBottomRightBtn.setText(text);
        if (color != 0)
            mTvBottomRightBtn.setTextColor(color);
    }

    protected void setBottomVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its space in the layout.
        if (visible)
            mVwBottom.setVisibility(View.VISIBLE);
        else
            mVwBottom.setVisibility(View.GONE);
    }

    /**
     * 主内容区设置
     */
    protected abstract void initMainContent();

    protected abstract void doLeftBtn(View v);

    protected abstract void doRightBtn(View v);
}
