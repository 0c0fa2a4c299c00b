/*
 * Static start-up steps for the app. initMustGlobalFirstOptions sets up the event bus, API
 * configs, both network stacks, age-period storage and error strings. initImageLoader creates a
 * picture cache directory and installs a URL processor that resizes each image URL to the size its
 * view will show. initNormalOptions does no work and returns true.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.error.TXErrorConst;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXAgePeriodManager;
import com.baijiahulian.tianxiao.bus.sdk.TXBus;
import com.baijiahulian.tianxiao.config.TXApiConfig;
import com.baijiahulian.tianxiao.config.TXApiConfigV2;
import com.baijiahulian.tianxiao.config.TXNetworkConfig;
import com.baijiahulian.tianxiao.config.TXNetworkConfigV2;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.tianxiao.utils.TXUpgradeUtils;

import java.io.File;

public class TXManager {

    private static final String TAG = "TXManager";
    /**
     * Sets the largest width or height in pixels put into a processed image URL; anything larger
     * is clamped to this.
     */
    private static final int IMAGE_ALIYUN_MAX_WH = 4096;

    //必须首先执行的初始化
    public static boolean initMustGlobalFirstOptions(@NonNull Context context) {
        TXBus.init(context);
        TXApiManager.getInstance().init(TXApiConfig.getInstance(), TXApiConfigV2.getInstance());
        TXNetworkManager.getInstance().getNetwork().init(TXNetworkConfig.getInstance());
        TXNetworkManager.getInstance().getNetworkV2().init(TXNetworkConfigV2.getInstance());
        TXAgePeriodManager.init(context, "tx_age_period");
        TXErrorConst.init(context);
        return true;
    }

    /**
     * Returns false, leaving ImageLoader uninitialised, when no pictures directory is available or
     * it cannot be created.
     */
    public static boolean initImageLoader(@NonNull Context context) {
        File imgCacheDir = TXFileManager.getFileDir(context, Environment.DIRECTORY_PICTURES);
        if (imgCacheDir == null) {
            return false;
        }
        if (!imgCacheDir.exists() && !imgCacheDir.mkdirs()) {
            TXLog.e(TAG, "create image cache dir error");
            return false;
        }
        // The processor runs for each load and returns the URL to fetch. An empty or null result
        // comes back as "", never null.
        ImageLoader.init(context, imgCacheDir, new ImageLoader.IUrlProcessor() {
            @Override
            public String filter(CommonImageView view, String orignUrl, ImageOptions options) {
                // When options turn the image service off, the URL is returned untouched, without
                // the tmp host replacement.
                if (options != null && !options.isEnableAliyunImage()) {
                    return orignUrl;
                }

                String url = orignUrl;
                try {
                    // 去掉tmp
                    if (!TextUtils.isEmpty(orignUrl)) {
                        // Host replacement comes first, so the processing check and the resizing
                        // see the final URL.
                        url = TXUpgradeUtils.getInstance().replaceTmpHost(orignUrl);

                        if (TXImageLoaderUtils.isEnabledProcessImage(url)) {
                            // The size falls back in steps: measured size, then layout params if
                            // the view is not measured, then the options, then the screen.
                            int width = view.getWidth();
                            int height = view.getHeight();
                            boolean isWrapWidth = false;
                            boolean isWrapHeight = false;
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            if (layoutParams != null) {
                                int attrWidth = view.getLayoutParams().width;
                                int attrHeight = view.getLayoutParams().height;
                                // An unmeasured view (size 0) takes its layout value, which may be
                                // a negative constant such as WRAP_CONTENT. Wrap-content on both
                                // axes is recorded so the screen fallback is skipped.
                                if (width <= 0) {
                                    width = attrWidth;
                                }
                                if (height <= 0) {
                                    height = attrHeight;
                                }
                                isWrapWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT;
                                isWrapHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            if (options != null) {
                                final ImageOptions.ImageSize imageSize = options.getImageSize();
                                if (imageSize != null) {
                                    // isUseImageSize makes the options override the measured size.
                                    // Otherwise they only fill axes that are still 0 or below.
                                    if (options.isUseImageSize()) {
                                        width = imageSize.getWidth();
                                        height = imageSize.getHeight();
                                    } else {
                                        if (width <= 0) {
                                            width = imageSize.getWidth();
                                        }
                                        if (height <= 0) {
                                            height = imageSize.getHeight();
                                        }
                                    }
                                }
                            }

                            // Screen size is used when either axis is still unknown, unless both
                            // are wrap-content. A positive aspect ratio derives height from width;
                            // a negative one derives width from height. On a 1080x1920 screen, 1.5
                            // gives 1080x720 and -0.5 gives 960x1920.
                            if ((width <= 0 || height <= 0) && !(isWrapWidth && isWrapHeight)) {
                                width = DisplayUtils.getScreenWidthPixels(context);
                                height = DisplayUtils.getScreenHeightPixels(context);
                                float aspectRatio = view.getAspectRatio();
                                if (aspectRatio > 0.0f) {
                                    height = (int) (width / aspectRatio);
                                } else if (aspectRatio < 0.0f) {
                                    width = (int) (height * Math.abs(aspectRatio));
                                }
                            }

                            //不超过阿里云image允许的最大长宽
                            if (width > IMAGE_ALIYUN_MAX_WH) {
                                // For example, 5000x3000 becomes 4096x3000.
                                width = IMAGE_ALIYUN_MAX_WH;
                            }
                            if (height > IMAGE_ALIYUN_MAX_WH) {
                                height = IMAGE_ALIYUN_MAX_WH;
                            }
                            url = TXImageLoaderUtils.getImageUrl(url, width, height);
                        }

                    }
                } catch (Exception e) {
                    // On any error the URL keeps the value it had reached so far, and loading
                    // still goes ahead.
                    TXLog.e(TAG, "filter image url error, e:" + e.getLocalizedMessage());
                }
                TXLog.d(TAG, "ImageLoader loadUrl " + url);
                return TextUtils.isEmpty(url) ? "" : url;
            }
        });
        return true;
    }

    //非必须首先执行的初始化
    public static boolean initNormalOptions(@NonNull Context context) {
        return true;
    }
}
