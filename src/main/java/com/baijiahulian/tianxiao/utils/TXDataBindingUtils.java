/*
 * Static display helpers that hand an image URL and a view to ImageLoader. They differ only in the
 * options passed: none, the default student avatar options, or options with the Aliyun image
 * setting turned off.
 */
package com.baijiahulian.tianxiao.utils;

import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;

public class TXDataBindingUtils {

    /**
     * Passes null options, leaving the choice to ImageLoader.
     */
    public static void displayImage(CommonImageView imageView, String imageUrl) {
        ImageLoader.displayImage(imageUrl, imageView, null);
    }

    /**
     * Meant for avatars, so the options built by TXImageLoaderUtils apply.
     */
    public static void displayHeadImage(CommonImageView imageView, String imageUrl) {
        ImageLoader.displayImage(imageUrl, imageView, TXImageLoaderUtils.createDefaultStudentAvatarOptions());
    }

    /**
     * 该接口不会对图片做切割
     *
     * @param imageView view
     * @param imageUrl  url
     */
    public static void displayImageNoAli(CommonImageView imageView, String imageUrl) {
        // A fresh builder with only the Aliyun flag changed; every other option keeps the
        // builder's default.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setEnableAliyunImage(false);
        ImageLoader.displayImage(imageUrl, imageView, builder.build());
    }
}
