/*
 * Shared constants for the video player: the integer play states that a player reports, the string
 * keys used for intent extras, a temporary-file suffix, and the playback source types.
 */
package com.baijiahulian.vellelor.views.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频播放器的相关常量
 */
public class TXVideoPlayerConst {

    //播放状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_COMPLETED = 7;
    /**
     * Error uses -1, outside the 0 to 7 range of the normal states.
     */
    public static final int STATE_ERROR = -1;

    public static final String INTENT_IN_STR_VIDEO_URL = "in.video.url";
    public static final String INTENT_IN_STR_COVER_URL = "in.cover.url";
    public static final String INTENT_VIDEO_DURATION = "in.video.duration";
    public static final String INTENT_PLAY_TYPE = "in.play.type";
    public static final String INTENT_VIDEO_SIZE = "in.video.size";
    public static final String TMP_ETX = ".tmp";


    public static class PlaybackType {
        public static final int PLAYBACK_TYPE_ONLINE = 1;
        public static final int PLAYBACK_TYPE_DOWNLOAD = 2;
        public static final int PLAYBACK_TYPE_FILE = 3;

        /**
         * Kept only in source, and placed on the int parameter of setPlaybackType to mark that it
         * takes one of the PLAYBACK_TYPE values above.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }
}
