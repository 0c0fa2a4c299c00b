package com.baijiahulian.tianxiao.base.gallery.listener;

import android.support.annotation.Nullable;

/**
 * Outcome of one TXImageLoaderListener.displayRaw call.
 */
public interface TXImageShowListener {

    void onSuccess();

    void onFailure(@Nullable Throwable e);
}
