package com.baijiahulian.tianxiao.base.gallery.listener;

import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;

/**
 * Hears how a video trim goes, on the thread that runs the trim.
 */
public interface TXVideoTrimListener {

    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);

    /**
     * @param model the trimmed video: path, cover, size, displayed width and height, rotation
     */
    void onFinished(TXVideoModel model);

    /**
     * @param message a message for the user
     */
    void onFailure(String message);
}
