/** Stand-in for the maker's common library (not served): image loading on Fresco. */
package com.baijiahulian.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader {

    /** Rewrites a network URL before it is loaded into the view. */
    public interface IUrlProcessor {
        String filter(CommonImageView view, String url, ImageOptions options);
    }

    private static IUrlProcessor sUrlProcessor;

    /**
     * Starts Fresco with its disk cache in cacheDir. Must run before any CommonImageView is
     * created.
     */
    public static void init(Context context, File cacheDir, IUrlProcessor urlProcessor) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("image_cache")
                .build();
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(appContext)
                .setMainDiskCacheConfig(diskCache)
                // lets the requested image size shrink PNG and WebP too, not only JPEG
                .setDownsampleEnabled(true);
        if (appContext.getApplicationInfo().nativeLibraryDir == null) {
            // A host without a native library folder (the JVM that plays Android in tests and the
            // start command): no native loading; Fresco's Java code paths instead (image bytes in
            // plain Java buffers, JPEGs resized and transcoded in Java).
            SoLoader.setInTestMode();
            config.experiment().setNativeCodeDisabled(true);
        }
        Fresco.initialize(appContext, config.build());
        sUrlProcessor = urlProcessor;
    }

    public static void displayImage(String url, CommonImageView view, ImageOptions options) {
        displayImage(url, view, options, null);
    }

    /** A network (or any Fresco-readable) URL, passed through the URL processor first. */
    public static void displayImage(String url, CommonImageView view, ImageOptions options, IImageLoadListener listener) {
        if (view == null) {
            return;
        }
        String target = url;
        if (!TextUtils.isEmpty(url) && sUrlProcessor != null) {
            target = sUrlProcessor.filter(view, url, options);
        }
        if (TextUtils.isEmpty(target)) {
            showEmpty(url, view, options, listener);
        } else {
            load(url, Uri.parse(target), view, options, listener);
        }
    }

    public static void displayImage(File file, CommonImageView view, ImageOptions options) {
        displayImage(file, view, options, null);
    }

    public static void displayImage(File file, CommonImageView view, ImageOptions options, IImageLoadListener listener) {
        if (view == null) {
            return;
        }
        if (file == null) {
            showEmpty(null, view, options, listener);
        } else {
            load(file.getAbsolutePath(), Uri.fromFile(file), view, options, listener);
        }
    }

    /** A drawable resource of the app. */
    public static void displayImage(int resId, CommonImageView view, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (resId == 0) {
            showEmpty(null, view, options, null);
        } else {
            load(String.valueOf(resId), UriUtil.getUriForResourceId(resId), view, options, null);
        }
    }

    private static void load(String name, Uri uri, CommonImageView view, ImageOptions options,
                             IImageLoadListener listener) {
        applyOptions(view, options);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (options != null && options.getImageSize() != null) {
            int width = options.getImageSize().getWidth();
            int height = options.getImageSize().getHeight();
            if (width > 0 && height > 0) {
                request.setResizeOptions(new ResizeOptions(width, height));
            }
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .setAutoPlayAnimations(true)
                .setControllerListener(new Listener(name, view, view.getImageLoadListener(), listener))
                .build();
        view.setController(controller);
    }

    /** Nothing to load: the empty image takes the placeholder's place, and the load counts as failed. */
    private static void showEmpty(String name, CommonImageView view, ImageOptions options,
                                  IImageLoadListener listener) {
        applyOptions(view, options);
        Drawable empty = options != null ? drawable(view.getContext(), options.imageOnEmpty) : null;
        if (empty != null) {
            view.getHierarchy().setPlaceholderImage(empty,
                    scaleType(options.scaleTypeOnLoading, ScalingUtils.ScaleType.CENTER_INSIDE));
        }
        view.setController(null);
        view.getHierarchy().reset();
        ImageLoadError error = new ImageLoadError(null);
        IImageLoadListener viewListener = view.getImageLoadListener();
        if (viewListener != null) {
            viewListener.onFailed(name, view, error);
        }
        if (listener != null && listener != viewListener) {
            listener.onFailed(name, view, error);
        }
    }

    /** Without options the view keeps the placeholders and scale types it has. */
    private static void applyOptions(CommonImageView view, ImageOptions options) {
        if (options == null) {
            return;
        }
        Context context = view.getContext();
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType(options.scaleTypeOnImage, ScalingUtils.ScaleType.CENTER_CROP));
        Drawable loading = drawable(context, options.imageOnLoading);
        Drawable fail = drawable(context, options.imageOnFail);
        // Fresco can give a scale type only to an image that is there.
        if (loading != null) {
            hierarchy.setPlaceholderImage(loading, scaleType(options.scaleTypeOnLoading, ScalingUtils.ScaleType.CENTER_INSIDE));
        } else {
            hierarchy.setPlaceholderImage(null);
        }
        if (fail != null) {
            hierarchy.setFailureImage(fail, scaleType(options.scaleTypeOnFail, ScalingUtils.ScaleType.CENTER_INSIDE));
        } else {
            hierarchy.setFailureImage(null);
        }
        if (options.imageProgress != null) {
            hierarchy.setProgressBarImage(options.imageProgress, ScalingUtils.ScaleType.CENTER_INSIDE);
        } else {
            hierarchy.setProgressBarImage(null);
        }
    }

    private static Drawable drawable(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    private static ScalingUtils.ScaleType scaleType(ImageOptions.ScaleType type, ScalingUtils.ScaleType byDefault) {
        if (type == ImageOptions.ScaleType.FIT_CENTER) {
            return ScalingUtils.ScaleType.FIT_CENTER;
        }
        return byDefault;
    }

    /** Forwards Fresco's result to the view's listener and to the load's own listener. */
    private static class Listener extends BaseControllerListener<ImageInfo> {
        private final String mName;
        private final CommonImageView mView;
        private final IImageLoadListener mViewListener;
        private final IImageLoadListener mListener;

        Listener(String name, CommonImageView view, IImageLoadListener viewListener, IImageLoadListener listener) {
            mName = name;
            mView = view;
            mViewListener = viewListener;
            mListener = listener != viewListener ? listener : null;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            Bitmap bitmap = imageInfo instanceof CloseableStaticBitmap
                    ? ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap() : null;
            int width = imageInfo != null ? imageInfo.getWidth() : 0;
            int height = imageInfo != null ? imageInfo.getHeight() : 0;
            if (mViewListener != null) {
                mViewListener.onSuccess(mName, mView, bitmap, width, height);
            }
            if (mListener != null) {
                mListener.onSuccess(mName, mView, bitmap, width, height);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            ImageLoadError error = new ImageLoadError(throwable);
            if (mViewListener != null) {
                mViewListener.onFailed(mName, mView, error);
            }
            if (mListener != null) {
                mListener.onFailed(mName, mView, error);
            }
        }
    }
}
