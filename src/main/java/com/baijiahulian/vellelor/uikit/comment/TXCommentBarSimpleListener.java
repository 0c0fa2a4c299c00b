/*
 * Partial TXCommentBarListener that ties bar events to an optional comment edit view and bar. A
 * finished recording is added to the edit view and closes the recorder, and touches stop audio
 * playback. Limit checks read the edit view's counts and show a tip when a limit is reached. With
 * a null edit view every check returns false, so the bar is never blocked. Subclasses still supply
 * onChooseImages and onChooseVideos.
 */
package com.baijiahulian.vellelor.uikit.comment;

import com.baijiahulian.tianxiao.uikit.comment.TXCommentEditView;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.TXTips;

/**
 * 评论工具栏回调简化实现
 */
public abstract class TXCommentBarSimpleListener implements TXCommentBarListener {

    private TXCommentEditView commentView;
    private TXCommentBarLayout commentBarLayout;

    /**
     * 传参为可选
     */
    public TXCommentBarSimpleListener(TXCommentEditView commentView, TXCommentBarLayout commentBarLayout) {
        this.commentView = commentView;
        this.commentBarLayout = commentBarLayout;
    }

    /**
     * Adds the audio before closing the recorder, and skips either step when its target is null.
     */
    @Override
    public void onRecordFinish(String amrPath, int duration) {
        if (commentView != null) {
            commentView.addAudio(amrPath, duration);
        }
        if (commentBarLayout != null) {
            commentBarLayout.hideRecorder();
        }
    }

    @Override
    public void onViewTouch() {
        if (commentView != null) {
            commentView.stopAudioPlayer();
        }
    }

    @Override
    public boolean checkImagesFull() {
        if (commentView != null) {
            boolean result = commentView.isReachMaxImageNumber();
            if (result) {
                // Shows the limit tip with the edit view's configured maximum before reporting the
                // check as full.
                TXTips.show(commentView.getContext().getString(R.string.tx_view_comment_tips_max_image_number, commentView.getMaxImageNumber()));
            }
            return result;
        }
        return false;
    }

    @Override
    public boolean checkVideosFull() {
        if (commentView != null) {
            boolean result = commentView.isReachMaxVideoNumber();
            if (result) {
                TXTips.show(commentView.getContext().getString(R.string.tx_view_comment_tips_max_video_number, commentView.getMaxVideoNumber()));
            }
            return result;
        }
        return false;
    }

    @Override
    public boolean checkMediaFull() {
        if(commentView == null) {
            return false;
        }
        // True only when images and videos are both at their limits and an audio is attached; if
        // any slot is free, repo may proceed.
        boolean result = commentView.isReachMaxImageNumber() && commentView.isReachMaxVideoNumber() && commentView.getAudio() != null;
        if(result) {
            TXTips.show(R.string.tx_repo_tips_over_limit);
        }
        return result;
    }

    @Override
    public boolean checkVoiceFull() {
        // Never full, so the bar never blocks the audio button on this check, and a finished
        // recording never triggers the extra hideRecorder.
        return false;
    }

    @Override
    public void onChooseRepo() {
        // do nothing
    }
}
