/*
 * Plays a voice clip with a MediaPlayer owned by each instance. Static fields track the one clip
 * playing across all instances, so a click elsewhere stops it first. onClick looks for the clip at
 * the local path, then the download service's file, then the "Music" folder. Otherwise it
 * downloads the clip and runs onClick again once the download succeeds. playAudio prepares
 * synchronously and starts two handler loops: a one-second counter capped by mLength for
 * onShowTime, and a 50 ms position poll for onProgress.
 */
package com.baijiahulian.tianxiao.views.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.baijiahulian.tianxiao.listener.TXDownloadSimpleListener;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;

import java.io.File;

/**
 * Description : 播放声音工具
 */
public class TXVoicePlayClickListener implements View.OnClickListener {
    private static final String TAG = "TXVoicePlayClickListener";

    private Object mOrigin;
    private Context mContext;
    private String mUrl;
    /**
     * Clip length in seconds; it caps the onShowTime counter, and the shorter constructor leaves
     * it 0, so no time is ever shown.
     */
    private int mLength = 0;
    private int mCurrentProgress;
    private MediaPlayer mPlayer;
    private TXMediaPlayStatusListener mListener;

    // 0:未播放，1，播放，2：下载(未播放)
    private int mStatus;

    /**
     * Shared by every instance: the last one to start playing stores itself and its origin here,
     * so any other instance's click can stop it.
     */
    private static Object mCurrentOrigin;
    private static TXVoicePlayClickListener mCurrentListener;
    private static boolean isPlaying = false;

    private Handler mShowHandler = new Handler();
    private Handler mProgressHandler = new Handler();//刷新count数值显示
    private int mPosition = 0;//显示的播放进度
    private int mMaxProgress = 100;//最大进度
    private int mBeforePosition;


    public TXVoicePlayClickListener(Object origin, Context context, String url_name, TXMediaPlayStatusListener listener) {
        this.mOrigin = origin;
        this.mContext = context;
        this.mUrl = url_name;
        this.mListener = listener;
    }

    public TXVoicePlayClickListener(Object origin, Context context, String url_name, int length, TXMediaPlayStatusListener listener) {
        this.mOrigin = origin;
        this.mContext = context;
        this.mUrl = url_name;
        this.mLength = length;
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A clip that is playing is stopped first; if it was this origin the click ends there,
        // which makes a second click a stop.
        if (isPlaying) {
            mCurrentListener.stopPlayAudio();
            if (mCurrentOrigin != null && mCurrentOrigin.hashCode() == mOrigin.hashCode()) {
                mCurrentOrigin = null;
                return;
            }
        }
        File file = null;
        if (!(mUrl.startsWith("http://") || mUrl.contains("https://"))) {
            file = new File(mUrl);
            if (TXFileManager.isFileExists(file)) {
                playAudio(file.getAbsolutePath());
                return;
            }
        }
        File destFile = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, mUrl, null);
        if (TXFileManager.isFileExists(destFile)) {
            playAudio(destFile.getAbsolutePath());
            return;
        }
        file = !(mUrl.startsWith("http://") || mUrl.contains("https://")) ?
                TXFileManager.getFile(mContext, "Music", mUrl, false) :
                TXFileManager.getFile(mContext, "Music", generatorNameFromUrl(mUrl), false);

        // A "Music" copy is played and then moved to the download path, where later clicks find
        // it. A missing local path that isn't a URL ends the click with no status change.
        if (TXFileManager.isFileExists(file)) {
            playAudio(file.getAbsolutePath());
            TXFileManager.renameFile(file, destFile);
        } else if (mUrl.startsWith("http://") || mUrl.contains("https://")) {
            mStatus = 2;
            if (mListener != null)
                mListener.onStatusChanged(mStatus);
            downAudioAndPlay(mUrl);
        }

    }

    /**
     * 播放音频
     *
     * @param filePath
     */
    private void playAudio(String filePath) {
        if (!new File(filePath).exists()) {
            return;
        }
        // isPlay checks only this instance's player, so a clip already playing here isn't started
        // twice.
        if (isPlay())
            return;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            // prepare blocks until the file is ready, so the duration read below is the real one.
            mPlayer.prepare();
            mPlayer.start();
            isPlaying = true;
            mCurrentListener = this;
            mCurrentOrigin = mOrigin;
            mShowHandler.postDelayed(mShowRunnable, 1000);
            mProgressHandler.postDelayed(mProgressRunnable, 50);
            //播放中
            mStatus = 1;
            mCurrentProgress = 0;
            mPosition = 0;
            mMaxProgress = mPlayer.getDuration();
            if (mListener != null) {
                mListener.onStatusChanged(mStatus);
                mListener.onProgress(mPosition, mMaxProgress);
            }

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mShowHandler.removeCallbacks(mShowRunnable);
                    mProgressHandler.removeCallbacks(mProgressRunnable);
                    mPlayer.release();
                    mPlayer = null;
                    isPlaying = false;
                    //播放停止
                    mStatus = 0;
                    if (mListener != null)
                        mListener.onStatusChanged(mStatus);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
            // Any setup failure deletes the file, so a later click no longer finds it, and for a
            // URL it is downloaded again.
            new File(filePath).delete(); //删除文件
        }
    }

    /**
     * 停止播放音频
     */
    public void stopPlayAudio() {
        // Also runs when there is no player, and always clears the shared isPlaying flag and
        // reports 0.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        isPlaying = false;
        //播放结束
        mStatus = 0;
        if (mListener != null)
            mListener.onStatusChanged(mStatus);
        mShowHandler.removeCallbacks(mShowRunnable);
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }


    public boolean isPlay() {
        if (mPlayer != null)
            return mPlayer.isPlaying();
        return false;

    }

    public int getStatus() {
        return mStatus;
    }

    private void downAudioAndPlay(String url) {
        TXDataServiceManager.get(null).getDownloadService().download(TXDownloadService.TYPE_INNER_AUDIO, url, new TXDownloadSimpleListener() {
            @Override
            public void onDataBack(TXServiceResultModel model, TXFileModel fileModel, Object extra) {
                // On success the click is run again and now finds the file at the download path; a
                // failed download reports status 0.
                if (0L == model.code)
                    TXVoicePlayClickListener.this.onClick(null);
                else {
                    mStatus = 0;
                    if (mListener != null)
                        mListener.onStatusChanged(mStatus);
                }
            }
        });
    }

    private String generatorNameFromUrl(String url) {
        int start = url.lastIndexOf("/") + 1;
        int end = url.lastIndexOf(".");
        return url.substring(start, end < start ? url.length() : end);
    }

    Runnable mShowRunnable = new Runnable() {

        @Override
        public void run() {
            // Counts whole seconds since playback started; with mLength 3 it reports 1 and 2, and
            // the third tick stops the loop without reporting.
            mCurrentProgress++;
            if (mCurrentProgress < mLength) {
                mShowHandler.postDelayed(this, 1000);
                if (mListener != null) {
                    mListener.onShowTime(mCurrentProgress);
                }
            } else
                mShowHandler.removeCallbacks(this);

        }
    };

    Runnable mProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads mPlayer without a null check, so these callbacks must be removed wherever the
            // player is released, as completion and stopPlayAudio do.
            int position = mPlayer.getCurrentPosition();
            // Lower readings are ignored, and two equal readings at the duration pin the position
            // to the max.
            if (position > mBeforePosition)
                mPosition = position;
            else if (position == mBeforePosition && position == mMaxProgress) {
                mPosition = mMaxProgress;
                mProgressHandler.removeCallbacks(this);
            }
            mBeforePosition = position;
            mProgressHandler.postDelayed(this, 50);
            if (mListener != null) {
                mListener.onProgress(mPosition, mMaxProgress);
            }
        }
    };
}
