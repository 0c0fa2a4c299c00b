package com.baijiahulian.tianxiao.base.gallery.listener;

import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;

import java.util.List;

/**
 * Receives one page of device videos, on the main thread.
 */
public interface TXVideoTaskListener {

    /**
     * @param imageList  the videos of the page
     * @param totalCount number of videos in the album
     * @param id         the album (bucket) id the page was asked for
     */
    void postImages(@Nullable List<TXVideoModel> imageList, int totalCount, String id);

    /**
     * Called on the worker thread for each video; true leaves it out of the page.
     */
    boolean needFilter(String filePath);
}
