/*
 * Callers use this singleton to read media and to show or crop images. Each load method wraps its
 * query in a TXImageExecutor runnable: runWorker queries the media store and keeps the result in
 * the runnable's own fields, then runUI passes those fields to the listener. Image and video pages
 * share readPage, which walks a cursor from query and lets a PageRow decide for each row whether
 * to keep it. Album lists come from queryAlbums, which groups one full scan by bucket. init must
 * run before the display and crop calls do anything, and the pick config slot holds whatever
 * config the last TXImagePicker to start a screen set.
 */
package com.baijiahulian.tianxiao.base.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.listener.TXAlbumTaskListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageCropperListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageLoaderListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageShowListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageTaskListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXVideoTaskListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageExecutor;
import com.baijiahulian.tianxiao.manager.TXContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Centre of the picker: holds the image loader and cropper the application installs, the config
 * of the pick in progress, and reads albums, images and videos from the system media store.
 * Media are read on a worker thread and delivered on the main thread, newest first, in pages of
 * PAGE_SIZE; an empty album id means all media.
 */
public class TXImagePickerManager {

    /**
     * Page n covers cursor rows n*1000 to n*1000+999, so page 2 starts at row 2000; rows a row
     * reader drops still use up a place, so a page can hold fewer than 1000 models.
     */
    public static final int PAGE_SIZE = 1000;

    /**
     * readImage looks columns up by name, so a column left out of this list gives index -1 and
     * reads as null or 0 rather than throwing.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED
    };

    /**
     * _ID breaks ties between items modified in the same second, which keeps the row order, and so
     * the page boundaries, the same across repeated queries.
     */
    private static final String IMAGE_SORT = MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media._ID + " DESC";
    private static final String VIDEO_SORT = MediaStore.Video.Media.DATE_MODIFIED + " DESC, " + MediaStore.Video.Media._ID + " DESC";

    /**
     * Both stay null until init; until then the display and crop methods do nothing, report
     * failure or return null.
     */
    private TXImageLoaderListener mImageLoader;
    private TXImageCropperListener mImageCropper;
    /**
     * TXImagePicker.prepare writes this and TXImagePicker.get reads it; there is one slot, so
     * starting a new pick replaces the config of the previous one.
     */
    private TXImagePickerConfig mPickConfig;

    private TXImagePickerManager() {
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization runs that
     * only once, even with concurrent callers.
     */
    private static class InstanceHolder {
        static final TXImagePickerManager INSTANCE = new TXImagePickerManager();
    }

    public static TXImagePickerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Installs how images are shown and cropped; called once from the application.
     */
    public void init(@NonNull TXImageLoaderListener imageLoader, @NonNull TXImageCropperListener imageCropper) {
        mImageLoader = imageLoader;
        mImageCropper = imageCropper;
    }

    @Nullable
    public TXImagePickerConfig getPickConfig() {
        return mPickConfig;
    }

    public void setPickConfig(TXImagePickerConfig config) {
        mPickConfig = config;
    }

    /*---------- image loading, through the installed loader ----------*/

    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String absPath, int width, int height) {
        // TextUtils.isEmpty also catches a null path, so nothing is passed to the loader without a
        // real path.
        if (mImageLoader != null && !TextUtils.isEmpty(absPath)) {
            mImageLoader.displayThumbnail(imageView, absPath, width, height);
        }
    }

    /**
     * Without a loader, or without a path, the listener hears a failure.
     */
    public void displayRaw(@NonNull ImageView imageView, @NonNull String absPath, int limitWidth, int limitHeight,
                           @Nullable TXImageShowListener showListener) {
        if (mImageLoader == null || TextUtils.isEmpty(absPath)) {
            if (showListener != null) {
                showListener.onFailure(new IllegalStateException("no image loader or empty path"));
            }
            return;
        }
        mImageLoader.displayRaw(imageView, absPath, limitWidth, limitHeight, showListener);
    }

    public void clearThumbnails() {
        if (mImageLoader != null) {
            mImageLoader.clearThumbnails();
        }
    }

    public void clearRaws() {
        if (mImageLoader != null) {
            mImageLoader.clearRaws();
        }
    }

    /*---------- cropping, through the installed cropper ----------*/

    public void onStartCrop(@NonNull Activity activity, @NonNull TXImagePickerCropperConfig config,
                            @NonNull TXImageModel image, int cropRequestCode) {
        if (mImageCropper != null) {
            mImageCropper.onStartCrop(activity, config, image, cropRequestCode);
        }
    }

    @Nullable
    public TXImageModel onCropFinished(int resultCode, Intent data) {
        // Null when no cropper has been installed.
        return mImageCropper == null ? null : mImageCropper.onCropFinished(resultCode, data);
    }

    /*---------- media store ----------*/

    /**
     * Image albums; the first one (empty id) holds all images.
     */
    public void loadImageAlbum(@NonNull TXAlbumTaskListener listener) {
        loadAlbums(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_SORT, R.string.tx_all_photo, listener);
    }

    /**
     * One page of the album's images; files that no longer exist are left out.
     */
    public void loadImages(final String albumId, final int page, @NonNull final TXImageTaskListener listener) {
        // The result travels from runWorker to runUI in this runnable's own fields, so each call
        // has its own state; images and totalCount are filled only once runWorker has run.
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            List<TXImageModel> images = new ArrayList<>();
            int totalCount;

            @Override
            public void runWorker() {
                totalCount = readPage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, albumId,
                        IMAGE_SORT, page, images, new PageRow<TXImageModel>() {
                            @Override
                            public TXImageModel read(Cursor cursor) {
                                TXImageModel image = readImage(cursor);
                                // Each row's file is checked on the worker thread. A row still
                                // indexed after its file was deleted is dropped from images but
                                // still counted in totalCount, which comes from cursor.getCount().
                                return image != null && new File(image.getFilePath()).exists() ? image : null;
                            }
                        });
            }

            @Override
            public void runUI() {
                listener.postImages(images, totalCount, albumId);
            }
        });
    }

    /**
     * Video albums; the first one (empty id) holds all videos.
     */
    public void loadVideoAlbum(@NonNull TXAlbumTaskListener listener) {
        loadAlbums(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_SORT, R.string.tx_all_video, listener);
    }

    /**
     * One page of the album's videos; those the listener's needFilter rejects are left out.
     */
    public void loadVideos(final String albumId, final int page, @NonNull final TXVideoTaskListener listener) {
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            List<TXVideoModel> videos = new ArrayList<>();
            int totalCount;

            @Override
            public void runWorker() {
                totalCount = readPage(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, albumId,
                        VIDEO_SORT, page, videos, new PageRow<TXVideoModel>() {
                            @Override
                            public TXVideoModel read(Cursor cursor) {
                                TXVideoModel video = readVideo(cursor);
                                // Video rows get no empty-path or file-existence check here; the
                                // listener's needFilter is the only filter applied to them.
                                return listener.needFilter(video.getFilePath()) ? null : video;
                            }
                        });
            }

            @Override
            public void runUI() {
                listener.postImages(videos, totalCount, albumId);
            }
        });
    }

    /**
     * Shared by both album loaders: uri chooses images or videos, and allTitleRes gives the title
     * of the leading all-media album.
     */
    private void loadAlbums(final Uri uri, final String sortOrder, final int allTitleRes,
                            @NonNull final TXAlbumTaskListener listener) {
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            List<TXAlbumModel> albums;

            @Override
            public void runWorker() {
                albums = queryAlbums(uri, sortOrder, allTitleRes);
            }

            @Override
            public void runUI() {
                listener.postAlbumList(albums);
            }
        });
    }

    /** One row of a page: the model, or null to leave the row out. */
    private interface PageRow<T> {
        T read(Cursor cursor);
    }

    /**
     * Adds the rows of one page (PAGE_SIZE rows from page * PAGE_SIZE) that the row reader keeps,
     * and returns how many rows the album holds (0 when it can't be read).
     */
    private <T> int readPage(Uri uri, String[] projection, String albumId, String sortOrder, int page,
                             List<T> into, PageRow<T> row) {
        Cursor cursor = query(uri, projection, albumId, sortOrder);
        if (cursor == null) {
            return 0;
        }
        try {
            // Negative pages and pages past the end add nothing but still return the total. For
            // example, with 2500 rows page 2 moves to row 2000 and reads 500 rows, while page 3
            // fails moveToPosition(3000) and leaves into empty.
            if (page >= 0 && cursor.moveToPosition(page * PAGE_SIZE)) {
                // read counts every row visited, kept or not, so the loop stops after PAGE_SIZE
                // rows even when the reader drops some of them.
                int read = 0;
                do {
                    read++;
                    T model = row.read(cursor);
                    if (model != null) {
                        into.add(model);
                    }
                } while (read < PAGE_SIZE && cursor.moveToNext());
            }
            return cursor.getCount();
        } finally {
            // Closing in finally releases the cursor even when a row reader throws.
            cursor.close();
        }
    }

    private Cursor query(Uri uri, String[] projection, String albumId, String sortOrder) {
        ContentResolver resolver = getContentResolver();
        // Without an application context the caller gets no cursor, which readPage turns into an
        // empty page with a total of 0.
        if (resolver == null) {
            return null;
        }
        String selection = null;
        String[] args = null;
        // A null or empty album id leaves the query unfiltered; otherwise the id is bound as a
        // selection argument rather than joined into the SQL text.
        if (!TextUtils.isEmpty(albumId)) {
            selection = MediaStore.MediaColumns.BUCKET_ID + "=?";
            args = new String[]{albumId};
        }
        try {
            return resolver.query(uri, projection, selection, args, sortOrder);
        } catch (RuntimeException e) {
            // A missing permission or provider reads as no media.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All media grouped by bucket, in the order of their newest item, after an "all" album.
     */
    private List<TXAlbumModel> queryAlbums(Uri uri, String sortOrder, int allTitleRes) {
        List<TXAlbumModel> albums = new ArrayList<>();
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            return albums;
        }
        String[] projection = {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        };
        Cursor cursor;
        try {
            cursor = resolver.query(uri, projection, null, null, sortOrder);
        } catch (RuntimeException e) {
            e.printStackTrace();
            cursor = null;
        }
        // The all album is added before the cursor is checked, so a failed query still returns
        // this one entry, with count 0 and no cover.
        TXAlbumModel all = new TXAlbumModel();
        all.bucketId = "";
        all.bucketName = TXContextManager.getInstance().getString(allTitleRes);
        albums.add(all);
        if (cursor == null) {
            return albums;
        }
        // LinkedHashMap keeps first-seen order; because rows arrive newest first, each bucket
        // takes the place of its newest existing item.
        Map<String, TXAlbumModel> buckets = new LinkedHashMap<>();
        try {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = getString(cursor, dataIndex);
                // Counted as the grid shows them: rows whose file is gone are left out.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                String bucketId = getString(cursor, bucketIdIndex);
                // Rows without a bucket are grouped under an empty id, the same id as the all
                // album, so loading that group through query shows all media, not only these rows.
                if (bucketId == null) {
                    bucketId = "";
                }
                TXAlbumModel album = buckets.get(bucketId);
                if (album == null) {
                    album = new TXAlbumModel();
                    album.bucketId = bucketId;
                    album.bucketName = getString(cursor, bucketNameIndex);
                    // The first kept row of a bucket is its newest, so it becomes the cover; later
                    // rows of the same bucket only raise the count.
                    album.coverImage = new TXImageModel(getString(cursor, idIndex), path);
                    buckets.put(bucketId, album);
                }
                // Example: kept rows A (bucket x), B (bucket y) and C (bucket x) give x a count of
                // 2 with cover A, y a count of 1 with cover B, and all a count of 3 with cover A.
                album.count++;
                all.count++;
                // The all album takes the cover of the first kept row overall, which is the newest
                // existing file.
                if (all.coverImage == null) {
                    all.coverImage = album.coverImage;
                }
            }
        } finally {
            cursor.close();
        }
        albums.addAll(buckets.values());
        return albums;
    }

    @Nullable
    private static TXImageModel readImage(Cursor cursor) {
        String path = getString(cursor, cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // An empty path returns null here, and loadImages drops that row before any file check.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        TXImageModel image = new TXImageModel(getString(cursor, cursor.getColumnIndex(MediaStore.Images.Media._ID)), path);
        image.setMimeType(getString(cursor, cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        // Width and height are read as long and narrowed to int; a missing value becomes 0.
        image.setWidth((int) getLong(cursor, cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
        image.setHeight((int) getLong(cursor, cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
        image.setFileSize(getLong(cursor, cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
        long date = getLong(cursor, cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
        // A missing or zero DATE_TAKEN falls back to DATE_MODIFIED scaled to milliseconds, so a
        // value of 1000 seconds becomes 1000000.
        if (date <= 0) {
            // DATE_MODIFIED is in seconds.
            date = getLong(cursor, cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000L;
        }
        image.setDateMillis(date);
        return image;
    }

    /**
     * Every row gives a model, whatever its path holds; missing columns read as null or 0.
     */
    private static TXVideoModel readVideo(Cursor cursor) {
        TXVideoModel video = new TXVideoModel();
        video.setFilePath(getString(cursor, cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
        video.setDuration((int) getLong(cursor, cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
        video.setWidth((int) getLong(cursor, cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
        video.setHeight((int) getLong(cursor, cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
        video.setFileSize(getLong(cursor, cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
        return video;
    }

    private static String getString(Cursor cursor, int index) {
        // Index -1 (the column is not in the cursor) and SQL NULL both give null instead of an
        // exception.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, int index) {
        // Same rule as getString, with 0 in place of null.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    @Nullable
    private static ContentResolver getContentResolver() {
        // Null while TXContextManager has no application context; query and queryAlbums then
        // return no media.
        Context context = TXContextManager.getInstance().getApplicationContext();
        return context == null ? null : context.getContentResolver();
    }
}
