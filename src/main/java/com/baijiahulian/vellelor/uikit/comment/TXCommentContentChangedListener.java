package com.baijiahulian.vellelor.uikit.comment;

/**
 * 评论内容发生变化的监听
 */
public interface TXCommentContentChangedListener {
    /**
     * 评论内容发生变化了
     */
    void onContentChange();
}
