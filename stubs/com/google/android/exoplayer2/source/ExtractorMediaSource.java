/** Stand-in for ExoPlayer 2.8 (not served): one media file or stream, read through a data source factory. */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.Closeable;
import java.io.IOException;

public final class ExtractorMediaSource {

    /** Hears of errors loading the media. */
    public interface EventListener {

        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    /**
     * MediaPlayer reads the container itself, so {@code extractorsFactory} is not used.
     * {@code eventHandler} and {@code eventListener} may be null.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /**
     * This stand-in's own: sets this media as the data source of {@code player}. Returns the work
     * started for it, to close when the player lets the media go; or null.
     */
    public Closeable prepareSource(MediaPlayer player) throws IOException {
        return dataSourceFactory.setDataSource(player, uri);
    }

    /** This stand-in's own: tells the listener (on its handler, if given) that loading failed. */
    public void notifyLoadError(final IOException error) {
        if (eventListener == null) {
            return;
        }
        if (eventHandler == null) {
            eventListener.onLoadError(error);
            return;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onLoadError(error);
            }
        });
    }
}
