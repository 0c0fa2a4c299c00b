/**
 * Stand-in for the maker's common library (not served): microphone recorder. No MP3 encoder is to
 * be had, so this records with android.media.MediaRecorder, AAC in an MPEG-4 container, into the
 * file the caller names (even when the name ends in .mp3).
 */
package com.baijiahulian.common.mp3rec;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file and reports to the handle set with
 * {@link #setHandle(Handler)}, by message {@code what}:
 * 0 recording started; 1 recording stopped (the file is complete);
 * 2 the file's folder cannot be made; 3 the recorder cannot be set up (no microphone or no
 * permission); 4 the recorder does not start; 5 the recorder failed while recording (it is then
 * stopped and 1 follows); 6 stopping failed (too short to hold sound; 1 follows);
 * 9 sound level, arg1 from 0 (silence) to 18 (loudest), about ten times a second.
 */
public class RecMicToMp3 {

    private static final int MSG_REC_STARTED = 0;
    private static final int MSG_REC_STOPPED = 1;
    private static final int MSG_ERROR_CREATE_FILE = 2;
    private static final int MSG_ERROR_PREPARE = 3;
    private static final int MSG_ERROR_START = 4;
    private static final int MSG_ERROR_RECORDING = 5;
    private static final int MSG_ERROR_STOP = 6;
    private static final int MSG_SOUND_LEVEL = 9;
    private static final long LEVEL_INTERVAL_MS = 100;

    private final String mFilePath;
    private final int mSampleRate;
    private final boolean mMono;
    private final Handler mLevelHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLevelPoll = new Runnable() {
        @Override
        public void run() {
            if (!mRecording || mRecorder == null) return;
            int amplitude;
            try {
                amplitude = mRecorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                amplitude = 0;
            }
            // 20 * log10(amplitude) runs from 0 to about 90 dB; a fifth of it gives 0..18.
            int level = amplitude <= 1 ? 0 : (int) (20 * Math.log10(amplitude) / 5);
            send(MSG_SOUND_LEVEL, level);
            mLevelHandler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    private MediaRecorder mRecorder;
    private volatile boolean mRecording;
    private Handler mHandle;

    /**
     * @param filePath   the file to record into; it is overwritten
     * @param sampleRate samples per second, e.g. 8000
     * @param mono       true records one channel, false two
     */
    public RecMicToMp3(String filePath, int sampleRate, boolean mono) {
        mFilePath = filePath;
        mSampleRate = sampleRate;
        mMono = mono;
    }

    public void setHandle(Handler handle) {
        mHandle = handle;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start() {
        if (mRecording) return;
        File parent = new File(mFilePath).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            send(MSG_ERROR_CREATE_FILE, 0);
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(mSampleRate);
            recorder.setAudioChannels(mMono ? 1 : 2);
            recorder.setOutputFile(mFilePath);
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            send(MSG_ERROR_PREPARE, 0);
            return;
        }
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if (mr != mRecorder) return;
                send(MSG_ERROR_RECORDING, what);
                stop();
            }
        });
        try {
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            send(MSG_ERROR_START, 0);
            return;
        }
        mRecorder = recorder;
        mRecording = true;
        send(MSG_REC_STARTED, 0);
        mLevelHandler.postDelayed(mLevelPoll, LEVEL_INTERVAL_MS);
    }

    /**
     * Ends the recording and closes the file; does nothing when not recording.
     */
    public void stop() {
        if (!mRecording) return;
        mRecording = false;
        mLevelHandler.removeCallbacks(mLevelPoll);
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send(MSG_ERROR_STOP, 0);
        } finally {
            recorder.release();
        }
        send(MSG_REC_STOPPED, 0);
    }

    private void send(int what, int arg1) {
        Handler handle = mHandle;
        if (handle != null) {
            handle.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
