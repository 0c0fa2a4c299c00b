/*
 * Launches uCrop to crop a picked image and turns the crop result back into a TXImageModel.
 * onStartCrop configures colours, output format, a size cap and an aspect ratio from the config.
 * onCropFinished reads the output URI and dimensions back out of the returned Intent.
 */
package com.baijiahulian.tianxiao.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageCropperListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.yalantis.ucrop.UCrop;

public class TXImagePickerCropperLoader implements TXImageCropperListener {
    /**
     * Caps both the width and the height of the crop output, in pixels.
     */
    private static final int DEFAULT_MAX_CROP_SIZE = 1280;

    @Override
    public void onStartCrop(@NonNull Activity activity, @NonNull TXImagePickerCropperConfig config,
                            @NonNull TXImageModel image, int cropRequestCode) {
        // A file-scheme URI built from the picked image's path. It is passed to uCrop as the crop
        // source.
        Uri outputUri = new Uri.Builder()
                .scheme("file")
                .appendPath(image.getFilePath())
                .build();

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.TX_CO_WHITE));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.tx_color_primary));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.tx_color_status_bar));
        // Hides the bottom control bar, so only the crop frame and toolbar are shown.
        options.setHideBottomControls(true);
        // The output keeps PNG for PNG sources; every other image is saved as JPEG.
        if (image.isPNG()) {
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        } else {
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        }
        options.withMaxResultSize(DEFAULT_MAX_CROP_SIZE, DEFAULT_MAX_CROP_SIZE);
        float x = config.getAspectRatioX();
        float y = config.getAspectRatioY();
        // A zero in either ratio part allows free-form cropping. For example, 16 and 9 lock the
        // frame to 16:9.
        if (x == 0 || y == 0) options.setFreeStyleCropEnabled(true);
        else options.withAspectRatio(x, y);

        // The crop result comes back through the activity's onActivityResult with cropRequestCode.
        UCrop.of(outputUri, config.getDestination())
                .withOptions(options)
                .start(activity, cropRequestCode);
    }

    @Override
    @Nullable
    public TXImageModel onCropFinished(int resultCode, Intent data) {
        // An error result, a missing Intent or a missing output URI each yield null.
        if (resultCode == UCrop.RESULT_ERROR) {
            return null;
        }

        if (data == null) {
            return null;
        }

        Uri outputUri = UCrop.getOutput(data);
        if (outputUri == null) {
            return null;
        }

        // The current time in milliseconds becomes the new model's id string.
        TXImageModel croppedImage = new TXImageModel(String.valueOf(System.currentTimeMillis()), outputUri.getPath());
        // A missing width or height extra defaults to 0.
        croppedImage.setWidth(data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0));
        croppedImage.setHeight(data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0));

        return croppedImage;
    }
}
