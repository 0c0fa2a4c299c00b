/** Stand-in for the maker's common library (not served): options of one image load on Fresco. */
package com.baijiahulian.common.image;

import android.graphics.drawable.Drawable;

public class ImageOptions {

    /** Scale types of the image and of the placeholders; unset ones keep Fresco's defaults. */
    public enum ScaleType {
        FIT_CENTER
    }

    /** Requested decode size in pixels. */
    public static class ImageSize {
        private final int mWidth;
        private final int mHeight;

        public ImageSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    // Resource ids (drawable or color), 0 for none.
    int imageOnEmpty;
    int imageOnFail;
    int imageOnLoading;
    ScaleType scaleTypeOnImage;
    ScaleType scaleTypeOnFail;
    ScaleType scaleTypeOnLoading;
    Drawable imageProgress;
    private ImageSize mImageSize;
    private boolean mUseImageSize;
    private boolean mEnableAliyunImage = true;

    public ImageSize getImageSize() {
        return mImageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        mImageSize = imageSize;
    }

    /** True: the URL processor must use the image size rather than the view's measured size. */
    public boolean isUseImageSize() {
        return mUseImageSize;
    }

    public void setUseImageSize(boolean useImageSize) {
        mUseImageSize = useImageSize;
    }

    /** True (the default): the URL processor may rewrite the URL to ask the server for a resized image. */
    public boolean isEnableAliyunImage() {
        return mEnableAliyunImage;
    }

    /** A drawable shown over the placeholder while the image loads. */
    public void setImageProgress(Drawable progress) {
        imageProgress = progress;
    }

    public static class Builder {
        private final ImageOptions mOptions = new ImageOptions();

        public Builder setImageOnEmpty(int resId) {
            mOptions.imageOnEmpty = resId;
            return this;
        }

        public Builder setImageOnFail(int resId) {
            mOptions.imageOnFail = resId;
            return this;
        }

        public Builder setImageOnLoading(int resId) {
            mOptions.imageOnLoading = resId;
            return this;
        }

        public Builder setScaleTypeOnImage(ScaleType scaleType) {
            mOptions.scaleTypeOnImage = scaleType;
            return this;
        }

        public Builder setScaleTypeOnFail(ScaleType scaleType) {
            mOptions.scaleTypeOnFail = scaleType;
            return this;
        }

        public Builder setScaleTypeOnLoading(ScaleType scaleType) {
            mOptions.scaleTypeOnLoading = scaleType;
            return this;
        }

        public Builder setImageSize(ImageSize imageSize) {
            mOptions.mImageSize = imageSize;
            return this;
        }

        public Builder setEnableAliyunImage(boolean enable) {
            mOptions.mEnableAliyunImage = enable;
            return this;
        }

        /** A new options object with the values set so far; the builder may be used again. */
        public ImageOptions build() {
            ImageOptions o = new ImageOptions();
            o.imageOnEmpty = mOptions.imageOnEmpty;
            o.imageOnFail = mOptions.imageOnFail;
            o.imageOnLoading = mOptions.imageOnLoading;
            o.scaleTypeOnImage = mOptions.scaleTypeOnImage;
            o.scaleTypeOnFail = mOptions.scaleTypeOnFail;
            o.scaleTypeOnLoading = mOptions.scaleTypeOnLoading;
            o.imageProgress = mOptions.imageProgress;
            o.mImageSize = mOptions.mImageSize;
            o.mUseImageSize = mOptions.mUseImageSize;
            o.mEnableAliyunImage = mOptions.mEnableAliyunImage;
            return o;
        }
    }
}
