/*
 * Formats playback durations as clock text; only static helpers, and the private constructor keeps
 * it from being created.
 */
package com.baijiahulian.vellelor.views.video;

import java.util.Locale;

/**
 * 视频播放的工具方法
 */
public class TXVideoPlayerUtils {

    private TXVideoPlayerUtils() {
    }

    /**
     * 格式化时长
     *
     * @param milliseconds 时长 单位毫秒
     * @return "mm:ss"，满一小时为 "h:mm:ss"；负数按 0 算
     */
    public static String formatTime(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        // Minutes within the hour: 3725000 ms is 3725 s, so 1 hour, 2 minutes, 5 seconds, giving
        // "1:02:05".
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
