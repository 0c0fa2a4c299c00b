/** Stand-in for ExoPlayer 2.8 (not served): makes the MediaPlayer-based {@link SimpleExoPlayer}. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Track selection and load control are left to MediaPlayer. The player must be made on a thread
     * with a Looper (its events come back there).
     */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        return new SimpleExoPlayer(renderersFactory.context);
    }
}
