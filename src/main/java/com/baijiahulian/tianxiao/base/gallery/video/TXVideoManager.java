package com.baijiahulian.tianxiao.base.gallery.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageExecutor;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Thumbnails of device videos for the picker grid: a frame of the video, cut to a square, made on
 * the gallery's worker threads and kept in memory from init() until release().
 */
public class TXVideoManager {

    private static final class Holder {
        private static final TXVideoManager INSTANCE = new TXVideoManager();
    }

    public static TXVideoManager getInstance() {
        return Holder.INSTANCE;
    }

    private LruCache<String, Bitmap> mCache;
    private final Set<Future<Void>> mTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<Future<Void>, Boolean>());

    private TXVideoManager() {
    }

    /**
     * Makes the thumbnail cache (an eighth of the app's memory limit). Paired with release().
     */
    public void init() {
        if (mCache == null) {
            int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            mCache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    /**
     * Shows the thumbnail of {@code videoPath}, {@code size} pixels square, in {@code imageView}.
     * The view is empty until the thumbnail is made; a view reused for another video meanwhile is
     * left alone. Call on the main thread.
     */
    public void loadThumb(final ImageView imageView, final String videoPath, final int size) {
        init();
        final String key = videoPath + "#" + size;
        imageView.setTag(R.id.tx_ids_image_tag, key);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        final Future<Void>[] task = new Future[1];
        task[0] = TXImageExecutor.getInstance().runWorker(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    final Bitmap thumb = createThumb(videoPath, size);
                    if (thumb == null || Thread.currentThread().isInterrupted()) {
                        return null;
                    }
                    TXImageExecutor.getInstance().runUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mCache != null) {
                                mCache.put(key, thumb);
                            }
                            if (key.equals(imageView.getTag(R.id.tx_ids_image_tag))) {
                                imageView.setImageBitmap(thumb);
                            }
                        }
                    });
                    return null;
                } finally {
                    if (task[0] != null) {
                        mTasks.remove(task[0]);
                    }
                }
            }
        });
        mTasks.add(task[0]);
        if (task[0].isDone()) {
            mTasks.remove(task[0]);
        }
    }

    /**
     * Stops the thumbnails not made yet. Views that waited for them stay empty until loaded again.
     */
    public void cancelLoadThumb() {
        Iterator<Future<Void>> iterator = mTasks.iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel(true);
            iterator.remove();
        }
    }

    /**
     * Stops the loading and drops the cached thumbnails.
     */
    public void release() {
        cancelLoadThumb();
        if (mCache != null) {
            mCache.evictAll();
            mCache = null;
        }
    }

    private static Bitmap createThumb(String videoPath, int size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
