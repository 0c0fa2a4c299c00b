package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * What a {@link VideoTranscoder} job does: the range, the cover, the watermark and the output
 * video format. After the job it also holds the output's width, height and rotation.
 */
public class TranscodeStrategy {

    public static final String KEY_COVER_PATH = "type.string.cover.path";
    public static final String KEY_WATERMARK = "type.string.watermark";
    public static final String KEY_START_TIME_US = "type.long.start.time";
    public static final String KEY_END_TIME_US = "type.long.end.time";
    /**
     * Whether the encoder is asked for the H.264 High profile. Some encoders refuse it.
     */
    public static final String KEY_WITH_PROFILE = "type.boolean.with.profile";
    /**
     * Encoded width and height (before rotation) and the rotation hint, set by the job.
     */
    public static final String KEY_VIDEO_WIDTH = "type.video.width";
    public static final String KEY_VIDEO_HEIGHT = "type.video.height";
    public static final String KEY_VIDEO_ROTATION = "type.video.rotation";

    static final String VIDEO_MIME = "video/avc";
    /**
     * The longer side of the output is at most this.
     */
    private static final int MAX_SIDE = 1280;
    private static final int BIT_RATE = 2200 * 1024;
    private static final int FRAME_RATE = 30;

    private final Map<String, Object> mValues = new HashMap<>();

    TranscodeStrategy() {
    }

    public synchronized void setBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public synchronized void setInteger(String key, int value) {
        mValues.put(key, value);
    }

    /**
     * 0 when not set.
     */
    public synchronized int getInteger(String key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public synchronized void setLong(String key, long value) {
        mValues.put(key, value);
    }

    /**
     * 0 when not set.
     */
    public synchronized long getLong(String key) {
        Object value = mValues.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public synchronized void setString(String key, String value) {
        mValues.put(key, value);
    }

    public synchronized String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * The H.264 format to encode a video of {@code width} x {@code height} into: the longer side
     * brought down to 1280 (1920x1080 gives 1280x720), both sides even. The size is kept under
     * {@link #KEY_VIDEO_WIDTH} and {@link #KEY_VIDEO_HEIGHT}.
     */
    MediaFormat createVideoOutputFormat(int width, int height) {
        int outWidth = width;
        int outHeight = height;
        if (width >= height && width > MAX_SIDE) {
            outWidth = MAX_SIDE;
            outHeight = (int) (MAX_SIDE * height / (float) width);
        } else if (height > width && height > MAX_SIDE) {
            outHeight = MAX_SIDE;
            outWidth = (int) (MAX_SIDE * width / (float) height);
        }
        outWidth = Math.max(2, outWidth & ~1);
        outHeight = Math.max(2, outHeight & ~1);
        setInteger(KEY_VIDEO_WIDTH, outWidth);
        setInteger(KEY_VIDEO_HEIGHT, outHeight);

        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        if (getBoolean(KEY_WITH_PROFILE)) {
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            // MediaFormat.KEY_LEVEL (API 23)
            format.setInteger("level", MediaCodecInfo.CodecProfileLevel.AVCLevel31);
        }
        return format;
    }
}
