/** Stand-in for ExoPlayer 2.8 (not served): the player's states and its event listener types. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** No media, or the media failed. */
    int STATE_IDLE = 1;
    /** Media is being prepared or buffered; playback can't go on yet. */
    int STATE_BUFFERING = 2;
    /** Playback can go on (it does when play-when-ready is set). */
    int STATE_READY = 3;
    /** Playback reached the end. */
    int STATE_ENDED = 4;

    /** The position jumped because of a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);
    }

    /** An {@link EventListener} that ignores every event; subclasses override what they need. */
    abstract class DefaultEventListener implements EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }
    }
}
