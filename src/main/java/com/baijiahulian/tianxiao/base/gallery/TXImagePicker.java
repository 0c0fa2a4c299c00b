package com.baijiahulian.tianxiao.base.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;

/**
 * Entry to the picker screens: of(config) starts a pick with a new config, get() goes on with the
 * pick in progress (e.g. to open the preview). The picked images come back in onActivityResult,
 * read them with getResult.
 */
public class TXImagePicker {

    public static final String INTENT_SELECTED_IMAGES = "TXImagePicker.intent.selected.images";
    public static final String INTENT_EDITED_IMAGES = "TXImagePicker.intent.edited.images";
    public static final String INTENT_ALBUM_ID = "TXImagePicker.intent.album.id";
    public static final String INTENT_START_POSITION = "TXImagePicker.intent.start_pos";
    public static final String INTENT_RESULT = "TXImagePicker.intent.result";

    /** Preview modes of start(Activity, int, int): the last one shows only the given images. */
    private static final int PREVIEW_SELECTED_ONLY = 2;

    private final TXImagePickerConfig mConfig;
    private Intent mIntent;

    private TXImagePicker(TXImagePickerConfig config) {
        mConfig = config;
    }

    /**
     * A new pick with this config; it becomes the manager's config when the screen starts.
     */
    public static TXImagePicker of(@NonNull TXImagePickerConfig config) {
        return new TXImagePicker(config);
    }

    /**
     * The pick in progress, with the manager's current config.
     */
    public static TXImagePicker get() {
        return new TXImagePicker(TXImagePickerManager.getInstance().getPickConfig());
    }

    /**
     * The images the picker returned, or null when there are none.
     */
    @Nullable
    public static ArrayList<TXImageModel> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(INTENT_RESULT);
    }

    public TXImagePicker withIntent(@NonNull Context context, @NonNull Class<?> screen) {
        mIntent = new Intent(context, screen);
        return this;
    }

    public TXImagePicker withIntent(@NonNull Fragment fragment, @NonNull Class<?> screen) {
        mIntent = new Intent(fragment.getContext(), screen);
        return this;
    }

    /**
     * For the preview of the given images.
     */
    public TXImagePicker withIntent(@NonNull Context context, @NonNull Class<?> screen,
                                    @Nullable ArrayList<TXImageModel> selectedImages,
                                    @Nullable ArrayList<TXImageModel> editedImages) {
        mIntent = new Intent(context, screen);
        if (selectedImages != null) {
            mIntent.putParcelableArrayListExtra(INTENT_SELECTED_IMAGES, selectedImages);
        }
        if (editedImages != null) {
            mIntent.putParcelableArrayListExtra(INTENT_EDITED_IMAGES, editedImages);
        }
        return this;
    }

    /**
     * For the preview of an album, opened at startPosition.
     */
    public TXImagePicker withIntent(@NonNull Context context, @NonNull Class<?> screen,
                                    @Nullable ArrayList<TXImageModel> selectedImages,
                                    @Nullable ArrayList<TXImageModel> editedImages,
                                    int startPosition, String albumId) {
        withIntent(context, screen, selectedImages, editedImages);
        mIntent.putExtra(INTENT_START_POSITION, startPosition);
        mIntent.putExtra(INTENT_ALBUM_ID, albumId == null ? "" : albumId);
        return this;
    }

    public void start(@NonNull Activity activity, int requestCode) {
        if (prepare()) {
            activity.startActivityForResult(mIntent, requestCode);
        }
    }

    public void start(@NonNull Fragment fragment, int requestCode) {
        if (prepare()) {
            fragment.startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * Starts the preview. previewMode 0 (one image) and 1 (several images) page through the album
     * given to withIntent; 2 shows only the selected images.
     */
    public void start(@NonNull Activity activity, int requestCode, int previewMode) {
        if (mConfig != null) {
            mConfig.setNeedLoading(previewMode != PREVIEW_SELECTED_ONLY);
        }
        start(activity, requestCode);
    }

    /**
     * Makes the config current; false when there is no intent or no config to start with.
     */
    private boolean prepare() {
        if (mIntent == null || mConfig == null) {
            return false;
        }
        TXImagePickerManager.getInstance().setPickConfig(mConfig);
        return true;
    }
}
