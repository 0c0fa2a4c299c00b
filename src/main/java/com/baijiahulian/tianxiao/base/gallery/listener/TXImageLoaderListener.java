package com.baijiahulian.tianxiao.base.gallery.listener;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Image loading used by the picker screens. The application installs one through
 * TXImagePickerManager.init.
 */
public interface TXImageLoaderListener {

    /**
     * Shows a local image decoded at about width x height pixels.
     */
    void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height);

    /**
     * Shows a local image for preview. Limits of 0 or less decode it at full size. The listener,
     * when given, hears exactly one outcome.
     */
    void displayRaw(@NonNull ImageView imageView, @NonNull String absPath, int limitWidth, int limitHeight,
                    TXImageShowListener showListener);

    /**
     * Releases the thumbnails kept alive by displayThumbnail.
     */
    void clearThumbnails();

    /**
     * Releases the images kept alive by displayRaw.
     */
    void clearRaws();
}
