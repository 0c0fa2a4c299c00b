package com.baijiahulian.tianxiao.base.gallery.listener;

import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;

import java.util.List;

/**
 * Receives the albums found on the device, on the main thread.
 */
public interface TXAlbumTaskListener {

    void postAlbumList(@Nullable List<TXAlbumModel> albumList);
}
