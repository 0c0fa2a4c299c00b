/** Stand-in for ExoPlayer 2.8 (not served): MediaPlayer reads the container itself, so this holds nothing. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
