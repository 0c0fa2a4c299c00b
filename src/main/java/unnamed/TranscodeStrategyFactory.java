package unnamed;

/**
 * Makes the {@link TranscodeStrategy} of a trim.
 */
public final class TranscodeStrategyFactory {

    private TranscodeStrategyFactory() {
    }

    /**
     * @param coverPath   where the first frame of the range is saved as a JPEG, or null for none
     * @param watermark   text drawn into the video, or null for none
     * @param startTimeUs start of the range, in microseconds
     * @param endTimeUs   end of the range, in microseconds; 0 or less means the end of the video
     */
    public static TranscodeStrategy create(String coverPath, String watermark, long startTimeUs, long endTimeUs) {
        if (startTimeUs < 0 || (endTimeUs > 0 && endTimeUs <= startTimeUs)) {
            throw new IllegalArgumentException("bad range " + startTimeUs + " - " + endTimeUs);
        }
        TranscodeStrategy strategy = new TranscodeStrategy();
        strategy.setString(TranscodeStrategy.KEY_COVER_PATH, coverPath);
        strategy.setString(TranscodeStrategy.KEY_WATERMARK, watermark);
        strategy.setLong(TranscodeStrategy.KEY_START_TIME_US, startTimeUs);
        strategy.setLong(TranscodeStrategy.KEY_END_TIME_US, endTimeUs);
        strategy.setBoolean(TranscodeStrategy.KEY_WITH_PROFILE, true);
        return strategy;
    }
}
