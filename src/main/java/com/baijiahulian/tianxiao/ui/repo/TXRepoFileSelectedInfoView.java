/*
 * Bottom bar that summarises a repo file selection: per-type counts against their limits, a total,
 * and an apply button. The view holds no selection state of its own; refreshSelectedInfo pulls
 * every value from a TXRepoFileHelper each time it is called. Taps on the apply button and on the
 * selected-files area are forwarded to a listener set from outside.
 */
package com.baijiahulian.tianxiao.ui.repo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;

public class TXRepoFileSelectedInfoView extends LinearLayout {

    private TextView mTvSelectedCount, mTvImageInfo, mTvAudioInfo, mTvVideoInfo, mTvApply;
    /**
     * Optional; both click handlers check for null, so taps before setListener are ignored.
     */
    private IRepoFileSelectedInfoListener mListener;

    public TXRepoFileSelectedInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added with explicit layout params, so the layout's
        // own root params are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_repo_file_selected_info, null);
        mTvSelectedCount = (TextView) view.findViewById(R.id.tv_file_selected_count);
        mTvImageInfo = (TextView) view.findViewById(R.id.tv_image_count);
        mTvAudioInfo = (TextView) view.findViewById(R.id.tv_audio_count);
        mTvVideoInfo = (TextView) view.findViewById(R.id.tv_video_count);
        mTvApply = (TextView) view.findViewById(R.id.tv_apply);

        view.findViewById(R.id.tv_apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onApplyClick();
            }
        });
        view.findViewById(R.id.ll_file_selected).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onSelectedClick();
            }
        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(view, new LayoutParams(-1, -2));

        // Apply starts disabled until a refresh reports at least one selected file.
        mTvApply.setEnabled(false);

        // On screens under 720 pixels wide the total count is hidden; refreshSelectedInfo still
        // sets its text.
        if(DisplayUtils.getScreenWidthPixels(getContext()) < 720){
            mTvSelectedCount.setVisibility(GONE);
        }
    }

    /**
     * A null helper leaves every field as it was; otherwise rows, texts and the apply state are
     * all rewritten from the helper.
     */
    public void refreshSelectedInfo(TXRepoFileHelper repoFileHelper) {
        if(repoFileHelper == null)
            return;
        // A type whose maximum is 0 or less cannot be picked, so its row is hidden.
        mTvImageInfo.setVisibility(repoFileHelper.maxImageCount > 0 ? VISIBLE : GONE);
        mTvAudioInfo.setVisibility(repoFileHelper.maxAudioCount > 0 ? VISIBLE : GONE);
        mTvVideoInfo.setVisibility(repoFileHelper.maxVideoCount > 0 ? VISIBLE : GONE);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.TX_CO_BLUE_1A91F2));
        SpannableString imgNumString = new SpannableString(getResources().getString(R.string.tx_view_comment_number, repoFileHelper.currentImageCount, repoFileHelper.maxImageCount));
        // The blue span covers as many leading characters as the current count has digits: a
        // current count of 12 colours the first 2 characters, which marks the count when the
        // formatted string starts with it.
        imgNumString.setSpan(span, 0, String.valueOf(repoFileHelper.currentImageCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvImageInfo.setText(imgNumString);

        SpannableString audioNumString = new SpannableString(getResources().getString(R.string.tx_view_comment_number, repoFileHelper.currentAudioCount, repoFileHelper.maxAudioCount));
        audioNumString.setSpan(span, 0, String.valueOf(repoFileHelper.currentAudioCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAudioInfo.setText(audioNumString);

        SpannableString videoNumString = new SpannableString(getResources().getString(R.string.tx_view_comment_number, repoFileHelper.currentVideoCount, repoFileHelper.maxVideoCount));
        videoNumString.setSpan(span, 0, String.valueOf(repoFileHelper.currentVideoCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvVideoInfo.setText(videoNumString);

        mTvSelectedCount.setText(String.valueOf(repoFileHelper.getSelectedCount()));
        // Apply is enabled exactly when the helper reports a selection count above 0.
        mTvApply.setEnabled(repoFileHelper.getSelectedCount() > 0);
    }

    /**
     * Replaces any earlier listener; passing null turns both click callbacks off.
     */
    public void setListener(IRepoFileSelectedInfoListener listener){
        mListener = listener;
    }

    public interface IRepoFileSelectedInfoListener{
        void onApplyClick();
        void onSelectedClick();
    }
}
