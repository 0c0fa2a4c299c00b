package com.baijiahulian.tianxiao.base.gallery.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of one pick: the mode (0 one image from the albums, 1 several images from the albums,
 * 2 one photo from the camera), the most images that can be chosen, optional crop settings, and
 * whether the preview pages through the album or only shows the chosen images.
 */
public class TXImagePickerConfig implements Parcelable {

    private static final int MODE_MULTIPLE = 1;
    private static final int MODE_CAMERA = 2;
    private static final int DEFAULT_MAX_COUNT = 9;

    private int mMode;
    private int mMaxCount;
    private TXImagePickerCropperConfig mCropConfig;
    private boolean mNeedLoading;

    /**
     * @param mode 0 single album image, 1 multiple album images, 2 camera; any other value counts
     *             as single
     */
    public TXImagePickerConfig(int mode) {
        mMode = mode;
        // One image in single and camera mode; several images default to 9.
        mMaxCount = mode == MODE_MULTIPLE ? DEFAULT_MAX_COUNT : 1;
    }

    /**
     * Values below 1 are ignored.
     */
    public TXImagePickerConfig withMaxCount(int maxCount) {
        if (maxCount > 0) {
            mMaxCount = maxCount;
        }
        return this;
    }

    public TXImagePickerConfig withCropConfig(TXImagePickerCropperConfig cropConfig) {
        mCropConfig = cropConfig;
        return this;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public TXImagePickerCropperConfig getCropConfig() {
        return mCropConfig;
    }

    public boolean isMultiImageMode() {
        return mMode == MODE_MULTIPLE;
    }

    public boolean isCamera() {
        return mMode == MODE_CAMERA;
    }

    /**
     * True when the preview loads the album page by page, false when it shows only the images it
     * was given.
     */
    public boolean isNeedLoading() {
        return mNeedLoading;
    }

    public void setNeedLoading(boolean needLoading) {
        mNeedLoading = needLoading;
    }

    protected TXImagePickerConfig(Parcel in) {
        mMode = in.readInt();
        mMaxCount = in.readInt();
        mCropConfig = in.readParcelable(TXImagePickerCropperConfig.class.getClassLoader());
        mNeedLoading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode);
        dest.writeInt(mMaxCount);
        dest.writeParcelable(mCropConfig, flags);
        dest.writeByte((byte) (mNeedLoading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXImagePickerConfig> CREATOR = new Creator<TXImagePickerConfig>() {
        @Override
        public TXImagePickerConfig createFromParcel(Parcel in) {
            return new TXImagePickerConfig(in);
        }

        @Override
        public TXImagePickerConfig[] newArray(int size) {
            return new TXImagePickerConfig[size];
        }
    };
}
