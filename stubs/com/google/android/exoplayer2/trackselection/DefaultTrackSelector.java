/** Stand-in for ExoPlayer 2.8 (not served): MediaPlayer picks the tracks, so the selector holds nothing. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
