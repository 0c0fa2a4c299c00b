/*
 * Integer states for playback and download, set by TXAudioPlayer and TXAudioPlayController and
 * passed to TXAudioPlayListener.onStateChanged.
 */
package com.baijiahulian.tianxiao.views.audio;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXAudioPlayConst {

    public static class State {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({IDLE, PREPARING, PREPARED, PLAYING, PAUSE, COMPLETED, RELEASE, ERROR, DOWNLOADING, DOWNLOADED,
            DOWNLOAD_ERROR})
        public @interface STATE {

        }

        public static final int IDLE = 0;
        public static final int PREPARING = 1;
        public static final int PREPARED = 2;
        public static final int PLAYING = 3;
        public static final int PAUSE = 4;
        public static final int COMPLETED = 5;
        public static final int RELEASE = 6;
        public static final int ERROR = 7;
        /**
         * Download states begin at 11, apart from the player states 0 to 7.
         */
        public static final int DOWNLOADING = 11;
        public static final int DOWNLOADED = 12;
        public static final int DOWNLOAD_ERROR = 13;
    }
}
