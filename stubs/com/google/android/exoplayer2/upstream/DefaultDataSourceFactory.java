/**
 * Stand-in for ExoPlayer 2.8 (not served): reads local files, content and network media; network
 * requests carry the given user agent.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    /**
     * This stub hands the uri straight to MediaPlayer and returns null, starting no work;
     * ExoPlayer's DefaultDataSourceFactory has no such method and instead creates DataSource
     * readers.
     */
    @Override
    public Closeable setDataSource(MediaPlayer player, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            // A plain path or a file:// uri
            player.setDataSource(uri.getPath());
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
            player.setDataSource(context, uri, headers);
        } else {
            player.setDataSource(context, uri);
        }
        return null;
    }

    @Override
    public URLConnection openConnection(Uri uri) throws IOException {
        URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
