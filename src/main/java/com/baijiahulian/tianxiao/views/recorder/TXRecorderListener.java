package com.baijiahulian.tianxiao.views.recorder;

import com.baijiahulian.tianxiao.base.network.model.TXResultModel;

/**
 * Hears a {@link TXRecorderView}'s recording.
 */
public interface TXRecorderListener {

    /**
     * A recording starts.
     */
    void onStart();

    /**
     * A recording ended.
     *
     * @param result   code 0 on success, else the error and its message
     * @param path     the recorded mp3 file, empty on failure
     * @param duration length of the recording in seconds, 0 on failure
     */
    void onResult(TXResultModel result, String path, int duration);
}
