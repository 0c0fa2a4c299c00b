package unnamed;

/**
 * Hears how a {@link VideoTranscoder} job goes, on the Looper of the thread that started it.
 */
public interface TranscodeListener {

    /**
     * @param progress 0 to 1
     */
    void onTranscodeProgress(double progress);

    void onTranscodeCompleted();

    void onTranscodeCanceled();

    void onTranscodeFailed(Exception exception);
}
