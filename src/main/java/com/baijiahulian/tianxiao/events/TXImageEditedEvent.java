/*
 * Wraps the TXImageModel reference passed to the constructor in a public field that any holder of
 * the event can read or replace.
 */
package com.baijiahulian.tianxiao.events;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

/**
 * 图片更新事件
 */

public class TXImageEditedEvent {

    public TXImageModel imageModel;

    public TXImageEditedEvent(TXImageModel imageModel) {
        this.imageModel = imageModel;
    }
}
