/** Stand-in for ExoPlayer 2.8 (not served): MediaPlayer measures its own bandwidth, so this holds nothing. */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
