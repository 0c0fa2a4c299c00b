/*
 * Callback run when a length filter trims or rejects typed input.
 */
package com.baijiahulian.vellelor.views.text;

/**
 * 文本长度达到限制时被调用
 */
public interface TXEditTextLimitListener {
    void onReachLimit();
}
