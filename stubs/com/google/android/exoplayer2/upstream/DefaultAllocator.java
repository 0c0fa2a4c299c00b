/** Stand-in for ExoPlayer 2.8 (not served): MediaPlayer allocates its own buffers, so this holds nothing. */
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
