/*
 * Resolves a remote video URL to a complete local file through a single shared manager.
 * downloadFile first reuses an existing download file whose length matches the expected content
 * length. Otherwise it opens an ExoPlayer SimpleCache over the movies directory. If that cache
 * holds the whole URL, the cached spans are concatenated into the download file on a background
 * thread and the result is reported on the UI thread. In all other cases it falls back to the
 * download service. The SimpleCache opened per call is released before that fallback, or in the
 * finally block after the copy.
 */
package com.baijiahulian.tianxiao.views.video;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.base.gallery.utils.TXImageExecutor;
import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.listener.TXDownloadListener;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.NavigableSet;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class TXVideoPlayerManager {
    private static final String TAG = "TXVideoPlayerManager";

    /**
     * Holder idiom: INSTANCE, and therefore init, is created on the first getInstance call, and
     * JVM class initialization guarantees this happens once.
     */
    static final class InnerHolder{
        private static final TXVideoPlayerManager INSTANCE = new TXVideoPlayerManager();

        private InnerHolder() {}
    }

    private TXVideoPlayerManager(){ init(); }

    public static TXVideoPlayerManager getInstance(){
        return InnerHolder.INSTANCE;
    }

    /**
     * Set once in init and shared by every SimpleCache that downloadFile opens.
     */
    private File mCacheDir;

    private void init(){
        mCacheDir = TXFileManager.getFileDir(TXContextManager.getInstance().getApplicationContext(), Environment.DIRECTORY_MOVIES);
    }

    public File getCacheDir(){
        return mCacheDir;
    }

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB), the size at which the least-recently-used
     * evictor starts dropping cached spans.
     */
    public static final long MAX_CACHE_SIZE = 1024L * 1024L * 100L;

    /**
     * Returns null when the result comes from the existing file or from the cache copy, and the
     * download service's Cancelable otherwise. For example, with contentLength 5,000,000 and an
     * existing file of exactly 5,000,000 bytes, the listener is called synchronously with code 0.
     */
    public TXResourceManager.Cancelable downloadFile(@NonNull final String remoteUrl, long contentLength, final TXDownloadListener listener){

        final File downloadFile = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_VIDEO, remoteUrl, null);
        if (TXFileManager.isFileExists(downloadFile) && downloadFile.length() == contentLength){
            listener.onDataBack(TXServiceResultModel.resultWithCode(0),new TXFileModel(downloadFile.getAbsolutePath()),null);
            return null;
        }

        // A new cache instance is opened on each call, so every branch below passes it to
        // releaseCache.
        final SimpleCache cache = new SimpleCache(mCacheDir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));

        // The URL is the cache key, and a cached length is only trusted when it is positive and
        // equals the expected contentLength.
        long cacheLength = cache.getContentLength(remoteUrl);
        if (cacheLength > 0 && contentLength == cacheLength){
            // True only if bytes 0 to contentLength are cached contiguously, so the joined file
            // has no gaps.
            boolean isFullCache = cache.isCached(remoteUrl, 0, contentLength);
            final NavigableSet<CacheSpan> spans = cache.getCachedSpans(remoteUrl);
            if (isFullCache && spans != null){
                // Fully cached: join the cached spans into the download file in the background
                TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                    @Override
                    public void runInMain() {

                    }

                    @Override
                    public void runInBackground() {
                        TXFileManager.createNewFile(downloadFile);
                        FileChannel inc = null;
                        FileChannel outc = null;
                        try {
                            outc = new FileOutputStream(downloadFile).getChannel();
                            // The span set is ordered by position, so appending each span file in
                            // iteration order rebuilds the bytes in stream order.
                            for (CacheSpan span : spans) {
                                File file = span.file;
                                if (file != null) {
                                    inc = new FileInputStream(file).getChannel();
                                    // Copies the whole span file and appends it at the output
                                    // channel's current position.
                                    inc.transferTo(0, inc.size(), outc);
                                    inc.close();
                                }
                            }
                            // Posted only after every span has been written, so the listener never
                            // sees a partial file.
                            TXImageExecutor.getInstance().runUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDataBack(TXServiceResultModel.resultWithCode(0), new TXFileModel(downloadFile.getAbsolutePath()), null);
                                    }
                                }
                            });
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            //文件错误
                            TXImageExecutor.getInstance().runUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null, null);
                                    }
                                }
                            });
                            // Deletes the partly written output so no truncated file is left at
                            // the download path.
                            TXFileManager.deleteFile(downloadFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            TXImageExecutor.getInstance().runUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null, null);
                                    }
                                }
                            });
                            TXFileManager.deleteFile(downloadFile);
                        } finally {
                            // Covers an exception thrown mid-copy while a span channel is still
                            // open; closing a channel that is already closed has no effect.
                            if (inc != null){
                                try {
                                    inc.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outc != null){
                                try {
                                    outc.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Released only after copying, because the span files belong to this
                            // cache.
                            releaseCache(cache);
                        }
                    }
                });
            }
            else {
                // The cache is not complete or has no spans, so it is released before the download
                // service takes over.
                releaseCache(cache);
                return download(remoteUrl, listener);
            }
        }
        else {
            releaseCache(cache);
            return download(remoteUrl, listener);
        }

        // Reached only on the asynchronous copy path, where no Cancelable is offered.
        return null;
    }

    /**
     * Passes the same first argument, TXDownloadService.TYPE_INNER_VIDEO, as the getDownloadFile lookup in downloadFile.
     */
    private TXResourceManager.Cancelable download(String data, TXDownloadListener listener) {
        return TXDataServiceManager.get(null).getDownloadService()
                .download(TXDownloadService.TYPE_INNER_VIDEO, data, listener);
    }

    /**
     * Swallows release failures so the caller's fallback or cleanup still continues.
     */
    private void releaseCache(SimpleCache cache) {
        try {
            cache.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
