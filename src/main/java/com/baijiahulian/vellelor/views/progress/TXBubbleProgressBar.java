/*
 * Shows a progress bar with a text bubble above it that reports the percentage, plus an optional
 * close icon. onMeasure works out how far the bubble can travel horizontally. setProgress uses
 * that distance to move the bubble's left margin in proportion to progress, so the bubble is
 * placed correctly only after a measure pass. setEnabled changes the bubble background and passes
 * the state on to the inner bar. Taps on the close icon go to a caller-supplied listener.
 */
package com.baijiahulian.vellelor.views.progress;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;

/**
 * video loading progress bar
 * <p>
 */

public class TXBubbleProgressBar extends FrameLayout implements View.OnClickListener {

    private TextView mTvProgress;
    private TXVideoLoadingProgressBar mBar;
    private View mCloseView;

    private OnCloseClickListener mCloseListener;
    /**
     * Horizontal range for the bubble's left margin, recomputed on every measure; it is 0 before
     * the first measure, so progress set before layout leaves the bubble at the left edge.
     */
    private float mWidth;

    public TXBubbleProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public TXBubbleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXBubbleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout as children of this frame, so ids
        // can be looked up here or from root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_video_loading_progress_bar, this);
        mTvProgress = (TextView) root.findViewById(R.id.tv_progress);
        mBar = (TXVideoLoadingProgressBar) root.findViewById(R.id.bar);
        mCloseView = findViewById(R.id.iv_close);
        mCloseView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Removes the margin on both sides, the bubble's own width and 8dp; e.g. width 1000px,
        // margin 20, bubble 100, 8dp = 16px at density 2 gives 1000 - 40 - 100 - 16 = 844.
        mWidth = width - getResources().getDimension(R.dimen.tx_video_loading_progress_margin) * 2
                - getResources().getDimension(R.dimen.tx_video_loading_tv_progress_width)
                - DisplayUtils.dip2px(getContext(), 8);
    }

    public void setProgress(int progress) {
        mTvProgress.setText(getContext().getString(R.string.tx_video_progress_format, progress));
        mBar.setProgress(progress);

        //bubble
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvProgress.getLayoutParams();
        // Progress is scaled as a percentage: with mWidth 844 and progress 50 the margin is 422.
        // Values above 100 push the bubble past the range.
        params.leftMargin = (int) (mWidth * progress / 100f);
        mTvProgress.setLayoutParams(params);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Swaps the bubble background and forwards the state to the bar.
        if (enabled)
            mTvProgress.setBackgroundResource(R.drawable.tx_ic_bubble_down_blue);
        else
            mTvProgress.setBackgroundResource(R.drawable.tx_ic_bubble_down_gray);

        mBar.setEnabled(enabled);
    }

    /**
     * show close icon
     */
    public void showClose() {
        mCloseView.setVisibility(View.VISIBLE);
    }

    /**
     * hide close icon
     */
    public void hideClose() {
        mCloseView.setVisibility(View.GONE);
    }

    /**
     * bind close icon click event
     *
     * @param listener
     */
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.mCloseListener = listener;
    }

    @Override
    public void onClick(View view) {

        // Taps are ignored while no listener has been set.
        if (view.getId() == R.id.iv_close && null != mCloseListener) {
            mCloseListener.onCloseClick();
        }
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
