/**
 * Stand-in for ExoPlayer 2.8 (not served): plays a media from the cache when it is there whole;
 * otherwise plays it from upstream and, for network media, fills the cache in the background.
 */
package com.google.android.exoplayer2.upstream.cache;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike ExoPlayer's factory, whose createDataSource gives a DataSource that copies upstream reads
 * into the cache and serves partly cached media, this stub sets a MediaPlayer's source directly.
 * For http and https media not yet cached whole, it fetches them a second time on a thread of its
 * own. Of the flags, only the one for cache read errors is honoured.
 */
public final class CacheDataSourceFactory implements DataSource.Factory {

    /** CacheDataSource's flag: on an error reading the cache, read upstream instead. */
    private static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    /** Keys being written now, so one media is downloaded once at a time. */
    private static final Set<String> WRITING = new HashSet<>();

    private final SimpleCache cache;
    private final DataSource.Factory upstreamFactory;
    private final int flags;

    /**
     * Takes SimpleCache itself, where ExoPlayer's constructor accepts any Cache.
     */
    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.flags = flags;
    }

    @Override
    public Closeable setDataSource(MediaPlayer player, Uri uri) throws IOException {
        String key = uri.toString();
        File file = cache.getCompleteFile(key);
        if (file != null) {
            try {
                player.setDataSource(file.getPath());
                return null;
            } catch (IOException e) {
                if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
                player.reset();
            }
        }
        upstreamFactory.setDataSource(player, uri);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        synchronized (WRITING) {
            if (!WRITING.add(key)) {
                return null;
            }
        }
        CacheWriter writer = new CacheWriter(uri, key);
        writer.start();
        return writer;
    }

    @Override
    public URLConnection openConnection(Uri uri) throws IOException {
        return upstreamFactory.openConnection(uri);
    }

    /** Downloads a network media into the cache, going on from what is cached already. */
    private final class CacheWriter extends Thread implements Closeable {

        private final Uri uri;
        private final String key;
        private volatile boolean closed;

        CacheWriter(Uri uri, String key) {
            super("CacheWriter");
            this.uri = uri;
            this.key = key;
        }

        @Override
        public void close() {
            closed = true;
            interrupt();
        }

        @Override
        public void run() {
            URLConnection connection = null;
            File file = null;
            try {
                long knownLength = cache.getContentLength(key);
                long cached = 0;
                if (knownLength > 0) {
                    for (CacheSpan span : cache.getCachedSpans(key)) {
                        cached = span.position + span.length;
                    }
                    if (cached >= knownLength) {
                        return;
                    }
                }
                connection = upstreamFactory.openConnection(uri);
                if (cached > 0) {
                    connection.setRequestProperty("Range", "bytes=" + cached + "-");
                }
                InputStream in = connection.getInputStream();
                boolean append = cached > 0 && connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                long contentLength = append ? knownLength : contentLength(connection);
                if (contentLength <= 0) {
                    // Without a length a complete copy can't be told from a part: nothing is cached.
                    in.close();
                    return;
                }
                file = cache.startFile(key, contentLength);
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while (!closed && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (IOException e) {
                // The part written so far stays; the next play goes on from it.
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                if (file != null) {
                    cache.commitFile(file);
                }
                synchronized (WRITING) {
                    WRITING.remove(key);
                }
            }
        }

        private long contentLength(URLConnection connection) {
            String value = connection.getHeaderField("Content-Length");
            try {
                return value == null ? -1 : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
