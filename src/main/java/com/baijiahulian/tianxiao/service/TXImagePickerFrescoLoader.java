/*
 * Shows local image files in ImageViews through Fresco's image pipeline, as resized thumbnails or
 * as raw images whose outcome is reported to a listener. Both paths fetch a decoded image and
 * handle the result on the UI thread. They keep the returned CloseableReference in a bounded
 * first-in-first-out list so the bitmap stays valid while shown, then wrap the static bitmap in a
 * drawable, rotated when needed. The thumbnail list holds up to 24 references and the raw list up
 * to 4, and adding past the limit closes the oldest. clearThumbnails and clearRaws close every
 * held reference, and clearThumbnails also empties Fresco's memory caches.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageLoaderListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageShowListener;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 内部图片加载组件
 */
public class TXImagePickerFrescoLoader implements TXImageLoaderListener {
    private static final String TAG = "TXImagePickerFrescoLoader";
    /**
     * Capacity of mThumbnailReferenceList: when a 25th thumbnail arrives, the first one held is
     * closed and dropped.
     */
    private static final int MAX_THUMB_SIZE = 24;
    /**
     * Capacity of mRawReferenceList: a fifth raw image closes the first, so this loader pins at
     * most four raw bitmaps.
     */
    private static final int MAX_RAW_SIZE = 4;
    /**
     * Oldest reference at the head, newest at the tail. Every access synchronizes on the list
     * itself, and the raw list below follows the same rule with its own lock.
     */
    private final LinkedList<CloseableReference<CloseableImage>> mThumbnailReferenceList = new LinkedList<>();
    private final LinkedList<CloseableReference<CloseableImage>> mRawReferenceList = new LinkedList<>();

    @Override
    public void displayThumbnail(@NonNull final ImageView img, @NonNull final String absPath, int width, int height) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + absPath));
        imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        // Callbacks run on the UI thread through the immediate executor, which they need because
        // they change the ImageView.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference == null) {
                    // A null result is treated as a failure, so the view shows the failure image.
                    onFailureImpl(dataSource);
                    return;
                }

                // The tag under tx_ids_image_tag names the path the view currently wants. If a
                // reused view now wants another path, this late result is closed and dropped
                // instead of covering the newer image. A view with no tag accepts any result.
                Object tag = img.getTag(R.id.tx_ids_image_tag);
                if (tag != null && !absPath.equals(tag)) {
                    CloseableReference.closeSafely(imageReference);
                    return;
                }

                // The data source hands out a new reference, which is kept. The bitmap then stays
                // valid while the view draws it, until the reference is evicted or cleared.
                addThumbnailReference(imageReference);
                try {
                    Drawable drawable = createDrawableFromFetchedResult(img.getContext(), imageReference.get());
                    // A null drawable, from a missing or recycled bitmap, leaves the view's
                    // current image in place; the raw path reports a failure instead.
                    if (drawable != null) {
                        img.setImageDrawable(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TXLog.e(TAG, e.toString());
                    onFailureImpl(dataSource);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Any failure, including an exception while building the drawable, replaces the
                // view's content with the fixed failure drawable.
                img.setImageResource(R.drawable.tx_ic_img_fail);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void displayRaw(@NonNull final ImageView imageView, @NonNull String absPath, int limitWidth, int limitHeight,
                            final TXImageShowListener showListener) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + absPath));
        // Resizing applies only when both limits are positive; a zero or negative value in either
        // keeps the full decoded size.
        if (limitWidth > 0 && limitHeight > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(limitWidth, limitHeight);
            imageRequestBuilder.setResizeOptions(resizeOptions);
        }

        ImageRequest imageRequest = imageRequestBuilder.build();
        loadImage(imageRequest, imageView, showListener);
    }

    @Override
    public void clearThumbnails() {
        // Each reference is removed from the list before it is closed, so the list is empty
        // afterward. The lock is the same one addThumbnailReference takes.
        synchronized (mThumbnailReferenceList) {
            Iterator<CloseableReference<CloseableImage>> iterator = mThumbnailReferenceList.iterator();
            while (iterator.hasNext()) {
                CloseableReference<CloseableImage> item = iterator.next();
                iterator.remove();
                CloseableReference.closeSafely(item);
            }
        }

        // clear fresco memory cache
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void clearRaws() {
        // Unlike clearThumbnails, Fresco's memory caches are left as they are.
        synchronized (mRawReferenceList) {
            Iterator<CloseableReference<CloseableImage>> iterator = mRawReferenceList.iterator();
            while (iterator.hasNext()) {
                CloseableReference<CloseableImage> item = iterator.next();
                iterator.remove();
                CloseableReference.closeSafely(item);
            }
        }
    }

    /**
     * Fetches the decoded image and keeps its reference in the raw list, then sets the drawable
     * and calls showListener.onSuccess. A null result, a null drawable or an exception all go to
     * onFailureImpl, which passes the data source's failure cause to the listener. showListener
     * may be null, and then nothing is reported.
     */
    private void loadImage(ImageRequest request, final ImageView imageView, final TXImageShowListener showListener) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference == null) {
                    onFailureImpl(dataSource);
                    return;
                }

                // The reference is stored before the drawable is built. Even if drawing fails, it
                // stays held until evicted or until clearRaws runs.
                addRawReference(imageReference);
                try {
                    Drawable drawable = createDrawableFromFetchedResult(imageView.getContext(), imageReference.get());
                    if (drawable == null) {
                        onFailureImpl(dataSource);
                    } else {
                        imageView.setImageDrawable(drawable);
                        if (showListener != null) {
                            showListener.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    onFailureImpl(dataSource);
                    TXLog.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (showListener != null) {
                    // With a null data source, a NullPointerException is reported as the cause
                    // instead of reading from it.
                    if (dataSource == null) {
                        showListener.onFailure(new NullPointerException("data source is null."));
                    } else {
                        showListener.onFailure(dataSource.getFailureCause());
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Nullable
    private Drawable createDrawableFromFetchedResult(Context context, CloseableImage closeableImage) {
        // Only static bitmaps are handled. Any other image type throws here, and both callers
        // catch that: thumbnails show the failure image, raw loads report a failure.
        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
        Drawable newImageDrawable = createBitmapDrawable(context, closeableStaticBitmap.getUnderlyingBitmap());
        if (newImageDrawable == null) {
            return null;
        }
        // An angle of 0 or -1 keeps the drawable as it is. Any other angle, for example 90, wraps
        // it in an OrientedDrawable turned by that many degrees.
        if (closeableStaticBitmap.getRotationAngle() == 0 || closeableStaticBitmap.getRotationAngle() == -1) {
            return newImageDrawable;
        } else {
            return new OrientedDrawable(newImageDrawable, closeableStaticBitmap.getRotationAngle());
        }
    }

    @Nullable
    private static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        BitmapDrawable bitmapDrawable;
        if (context != null) {
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bitmapDrawable.canApplyTheme()) {
                bitmapDrawable.applyTheme(context.getTheme());
            }
        } else {
            bitmapDrawable = new BitmapDrawable(null, bitmap);
        }

        return bitmapDrawable;
    }

    /**
     * Evicts before adding, so the list never exceeds MAX_THUMB_SIZE. The list takes ownership of
     * the reference, which is closed on eviction or by clearThumbnails.
     */
    private void addThumbnailReference(CloseableReference<CloseableImage> imageReference) {
        synchronized (mThumbnailReferenceList) {
            if (mThumbnailReferenceList.size() >= MAX_THUMB_SIZE) {
                CloseableReference.closeSafely(mThumbnailReferenceList.removeFirst()); // remove reference which is added firstly.
            }
            mThumbnailReferenceList.add(imageReference);
        }
    }

    /**
     * Same eviction and ownership rule as addThumbnailReference, capped at MAX_RAW_SIZE and
     * released by clearRaws.
     */
    private void addRawReference(CloseableReference<CloseableImage> imageReference) {
        synchronized (mRawReferenceList) {
            if (mRawReferenceList.size() >= MAX_RAW_SIZE) {
                CloseableReference.closeSafely(mRawReferenceList.removeFirst()); // remove reference which is added firstly.
            }
            mRawReferenceList.add(imageReference);
        }
    }

}
