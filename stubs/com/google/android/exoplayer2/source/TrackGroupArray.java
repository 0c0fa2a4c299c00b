/**
 * Stand-in for ExoPlayer 2.8 (not served): the tracks of a media. The stand-in player lets
 * MediaPlayer pick the tracks and never reports track groups.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
