/**
 * Stand-in for ExoPlayer 2.8 (not served): the buffering limits. The stand-in player plays through
 * Android's MediaPlayer, which buffers on its own terms, so the limits are taken and not applied.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
    }
}
