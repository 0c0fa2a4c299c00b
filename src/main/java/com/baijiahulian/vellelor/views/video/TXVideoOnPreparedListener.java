/*
 * Callback declaring onPrepared, whose flag tells the receiver whether to seek.
 */
package com.baijiahulian.vellelor.views.video;

public interface TXVideoOnPreparedListener {
    void onPrepared(boolean needSeekTo);
}
