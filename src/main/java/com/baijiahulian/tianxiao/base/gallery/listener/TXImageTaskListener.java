package com.baijiahulian.tianxiao.base.gallery.listener;

import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.List;

/**
 * Receives one page of device images, on the main thread.
 */
public interface TXImageTaskListener {

    /**
     * @param imageList  the images of the page
     * @param totalCount number of images in the album
     * @param id         the album (bucket) id the page was asked for
     */
    void postImages(@Nullable List<TXImageModel> imageList, int totalCount, String id);
}
