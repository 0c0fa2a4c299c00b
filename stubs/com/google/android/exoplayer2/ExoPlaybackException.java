/** Stand-in for ExoPlayer 2.8 (not served): the error a player reports when its media fails. */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /** An error of the media source, e.g. a file that can't be read or a failed download. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
