/*
 * Holds the options that TXImagePickerHelper reads when choosing a picker flow: the source (album,
 * camera or both), single or multiple selection, the selection limit, and the crop flag with its
 * ratio. Setters return this so they can be chained after the constructor.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXImagePickerHelperConfig {

    /**
     * These IntDef annotations have source retention, so they only guide lint checks on
     * withSourceType and withSelectType. Nothing is checked at runtime.
     */
    @IntDef({SOURCE_TYPE_ALL, SOURCE_TYPE_ALBUM, SOURCE_TYPE_CAMERA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE_TYPE { }
    public static final int SOURCE_TYPE_ALL = 0;// 相册+相机
    public static final int SOURCE_TYPE_ALBUM = 1;
    public static final int SOURCE_TYPE_CAMERA = 2;

    @IntDef({SELECT_TYPE_SINGLE, SELECT_TYPE_MULTIPLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SELECT_TYPE { }
    public static final int SELECT_TYPE_SINGLE = 0;
    public static final int SELECT_TYPE_MULTIPLE = 1;

    private int sourceType = SOURCE_TYPE_ALL;
    private int selectType = SELECT_TYPE_SINGLE;
    /**
     * The default of 9 applies when withMaxSelection is never called or is given a non-positive
     * value.
     */
    private int maxSelection = 9;// 仅多选模式下有效
    private boolean needCrop;// 仅单选模式下有效
    private float cropRatioWidth;// 裁剪宽高比（宽）
    private float cropRatioHeight;// 裁剪宽高比（高）

    /**
     * The constructor does not validate its argument. Any value other than SELECT_TYPE_SINGLE is
     * later treated as multiple by isSingleSelectType.
     */
    public TXImagePickerHelperConfig(int selectType) {
        this.selectType = selectType;
    }

    public TXImagePickerHelperConfig withSourceType(@SOURCE_TYPE int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public TXImagePickerHelperConfig withSelectType(@SELECT_TYPE int selectType) {
        this.selectType = selectType;
        return this;
    }

    public TXImagePickerHelperConfig needCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public TXImagePickerHelperConfig withCropperRatio(float cropRatioWidth, float cropRatioHeight) {
        this.cropRatioWidth = cropRatioWidth;
        this.cropRatioHeight = cropRatioHeight;
        return this;
    }

    /**
     * Values of zero or less are ignored and the previous limit is kept. For example, -1 leaves 9
     * in place.
     */
    public TXImagePickerHelperConfig withMaxSelection(int maxSelection) {
        if (maxSelection > 0)
            this.maxSelection = maxSelection;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * This is a strict equality check against SELECT_TYPE_SINGLE. Any other select value counts as
     * multiple.
     */
    public boolean isSingleSelectType() {
        return selectType == SELECT_TYPE_SINGLE;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public float getCropRatioWidth() {
        return cropRatioWidth;
    }

    public float getCropRatioHeight() {
        return cropRatioHeight;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

}
