/**
 * Stand-in for ExoPlayer 2.8's DataSource (not served). The stand-in player plays through Android's
 * MediaPlayer, so a factory here hands its media straight to a MediaPlayer instead of making
 * readers.
 */
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLConnection;

public interface DataSource {

    interface Factory {

        /**
         * Sets {@code uri} as the data source of {@code player} (still to be prepared). Returns the
         * work started for it, such as filling a cache, to close when the player lets the media go;
         * or null.
         */
        Closeable setDataSource(MediaPlayer player, Uri uri) throws IOException;

        /** Opens a connection to the network {@code uri}, with this factory's request headers. */
        URLConnection openConnection(Uri uri) throws IOException;
    }
}
