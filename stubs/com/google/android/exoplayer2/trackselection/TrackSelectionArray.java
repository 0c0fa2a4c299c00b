/**
 * Stand-in for ExoPlayer 2.8 (not served): the selected tracks. The stand-in player lets
 * MediaPlayer pick the tracks and never reports a selection.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
