/*
 * Groups media-kind codes and playback-status codes in two nested holders, each with a
 * source-retained annotation that lets lint check int values against its list.
 */
package com.baijiahulian.vellelor.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXMediaConst {

    public static class MediaType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({IMAGE, AUDIO, VIDEO})
        public @interface TYPE {
        }

        public static final int IMAGE = 0x0;
        public static final int AUDIO = 0x1;
        public static final int VIDEO = 0x2;
    }

    public static class PlayStatus {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({STOP, PLAYING, DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAILED, PLAY_COMPLETE})
        public @interface STATUS {
        }

        /**
         * STOP is 0, so an int status never set reads as not played; download and play states
         * share this one int, so an item holds only one of them at a time.
         */
        public static final int STOP = 0x0;               // 未播放
        public static final int PLAYING = 0x1;            // 播放中
        public static final int DOWNLOADING = 0x2;        // 下载中
        public static final int DOWNLOAD_SUCCESS = 0x3;   // 下载成功
        public static final int DOWNLOAD_FAILED = 0x4;    // 下载失败
        public static final int PLAY_COMPLETE = 0x5;      // 播放完成
    }
}
