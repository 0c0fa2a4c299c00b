package com.baijiahulian.tianxiao.listener;

/**
 * Abstract adapter whose onProgress does nothing, so subclasses need to supply only the inherited
 * callbacks.
 */
public abstract class TXDownloadSimpleListener implements TXDownloadListener {

    @Override
    public void onProgress(long progress, long total, Object obj) {

    }

}
