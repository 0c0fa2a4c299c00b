/*
 * Holds where a cropped image goes and its aspect ratio, and carries both between screens as a
 * Parcelable. The destination is set once in the public constructor, and aspectRatio can be
 * chained after it. The Parcel constructor rebuilds the object from the values that writeToParcel
 * writes, in the same order.
 */
package com.baijiahulian.tianxiao.base.gallery.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Crop settings: where the cropped image is written and the aspect ratio. A ratio part of 0
 * means free-form cropping.
 */
public class TXImagePickerCropperConfig implements Parcelable {

    private Uri mDestination;
    /**
     * Both ratio parts stay 0 until aspectRatio is called, so a config built only from a
     * destination asks for free-form cropping.
     */
    private float mAspectRatioX;
    private float mAspectRatioY;

    public TXImagePickerCropperConfig(@NonNull Uri destination) {
        mDestination = destination;
    }

    /**
     * Stores x and y as given, with no range check, and returns this so the call can be chained
     * after the constructor.
     */
    public TXImagePickerCropperConfig aspectRatio(float x, float y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
        return this;
    }

    public Uri getDestination() {
        return mDestination;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }

    /**
     * Reads the destination, then X, then Y, which is the order writeToParcel writes them in.
     * Changing one order without the other mixes up the fields.
     */
    protected TXImagePickerCropperConfig(Parcel in) {
        mDestination = in.readParcelable(Uri.class.getClassLoader());
        mAspectRatioX = in.readFloat();
        mAspectRatioY = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDestination, flags);
        dest.writeFloat(mAspectRatioX);
        dest.writeFloat(mAspectRatioY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild configs sent in an Intent or Bundle.
     */
    public static final Creator<TXImagePickerCropperConfig> CREATOR = new Creator<TXImagePickerCropperConfig>() {
        @Override
        public TXImagePickerCropperConfig createFromParcel(Parcel in) {
            return new TXImagePickerCropperConfig(in);
        }

        @Override
        public TXImagePickerCropperConfig[] newArray(int size) {
            return new TXImagePickerCropperConfig[size];
        }
    };
}
