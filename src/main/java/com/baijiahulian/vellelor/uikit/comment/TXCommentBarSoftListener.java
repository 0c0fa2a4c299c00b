/*
 * Callbacks that TXCommentBarLayout forwards after the soft keyboard opens or closes.
 */
package com.baijiahulian.vellelor.uikit.comment;

/**
 * 评论工具栏软键盘显示/隐藏监听
 */
public interface TXCommentBarSoftListener {

    void OnSoftPop();

    void OnSoftClose();
}
