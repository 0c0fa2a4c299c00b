package com.baijiahulian.tianxiao.base.gallery.listener;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

/**
 * Image cropping used by the picker. The application installs one through
 * TXImagePickerManager.init.
 */
public interface TXImageCropperListener {

    /**
     * Starts a crop screen for result with cropRequestCode; its result goes to onCropFinished.
     */
    void onStartCrop(@NonNull Activity activity, @NonNull TXImagePickerCropperConfig config,
                     @NonNull TXImageModel image, int cropRequestCode);

    /**
     * Turns the crop screen's result into the cropped image, or null when there is none.
     */
    @Nullable
    TXImageModel onCropFinished(int resultCode, Intent data);
}
