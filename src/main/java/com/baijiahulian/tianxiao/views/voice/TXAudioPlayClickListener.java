/*
 * Plays a voice clip for one origin object through the shared TXMediaPlayerManager, and downloads
 * it first through TXMessageFileDownloadManager when no local copy exists. A click runs play,
 * which calls checkAndPlay to stop or start playback from a local file. When no file is found,
 * play starts a download, whose result comes back through onDownloadFinish and retries
 * checkAndPlay. The origin is the key shared with both managers: it decides whether the player's
 * current clip is this one, and which pending download this listener receives. Status codes go to
 * the caller's TXMediaPlayStatusListener.
 */
package com.baijiahulian.tianxiao.views.voice;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.views.TXTips;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * desc  : 音频播放工具类
 */
public class TXAudioPlayClickListener implements View.OnClickListener, TXMessageFileDownloadManager.OnDownloadFinishListener {
    private static final String TAG = "TXAudioPlayClickListener";

    private Object mOrigin;
    /**
     * Held weakly, so toasts are skipped and getFileFromUrl returns null once the context has been
     * collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private String mUrl;
    private String mFilePath;
    private TXMediaPlayStatusListener mPlayStatusListener;
    /**
     * Set by doExit, which makes onDownloadFinish drop late results; init clears it again.
     */
    private boolean mExited;

    public TXAudioPlayClickListener(Context context, Object origin, String url, TXMediaPlayStatusListener playStatusListener) {
        this(context, origin, url, null, playStatusListener);
    }

    public TXAudioPlayClickListener(Context context, Object origin, String url, String filePath, TXMediaPlayStatusListener playStatusListener) {
        this.mOrigin = origin;
        this.mContextWeakReference = new WeakReference<>(context);
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mPlayStatusListener = playStatusListener;
        init();
    }

    /**
     * Takes over any pending download for mOrigin, then matches the listener's status to the
     * shared player. If the player last held this origin, the listener is re-attached and told 1
     * or 0, depending on whether the clip is playing. If the player holds this listener under
     * another origin, the listener is detached and stops getting that clip's updates.
     */
    public void init() {
        mExited = false;
        // Only replaces a listener already registered for mOrigin, so nothing is added when no
        // download is pending.
        TXMessageFileDownloadManager.getInstance().updateDownloadFinishListener(mOrigin, this);
        if (TXMediaPlayerManager.getInstance().isOrigin(mOrigin)) {
            TXMediaPlayerManager.getInstance().setPlayStatusListener(mPlayStatusListener);
            if (TXMediaPlayerManager.getInstance().isPlaying()) {//正在播放中
                onStatusChange(1);
            } else {//下载完成&&未播放
                onStatusChange(0);
            }
        } else if (TXMediaPlayerManager.getInstance().isListener(mPlayStatusListener)) {
            TXMediaPlayerManager.getInstance().setPlayStatusListener(null);
            onStatusChange(0);
        } else {
            onStatusChange(0);
        }
    }

    @Override
    public void onDownloadFinish(boolean success) {
        if (mExited)
            return;
        // On success reports 3 and then runs checkAndPlay, which now finds the file at the
        // download path.
        if (success) {
            onStatusChange(3);
            checkAndPlay();
        } else {
            toast(R.string.tx_download_fail);
            onStatusChange(4);
        }
    }

    @Override
    public void onClick(View v) {
        this.play();
    }

    public void play() {
        if (!this.checkAndPlay()) {
            // When a download for mOrigin is already running, a click only shows a tip, so it
            // can't start a second download.
            if (TXMessageFileDownloadManager.getInstance().isLoading(mOrigin))
                toast(R.string.tx_media_loading_tips);
            else
                downLoadVoice(mContextWeakReference.get());
        }
    }

    /**
     * 退出页面
     */
    public void doExit() {
        mExited = true;
        // The player is released only when it is playing this origin, so another origin's clip
        // keeps playing.
        if (TXMediaPlayerManager.getInstance().isPlaying() &&
                TXMediaPlayerManager.getInstance().isOrigin(mOrigin))
            TXMediaPlayerManager.getInstance().release();
        TXMessageFileDownloadManager.getInstance().updateDownloadFinishListener(mOrigin, this);
    }

    /**
     * @return true 歌曲是否下载好、或者正在播放
     */
    private boolean checkAndPlay() {
        // Tries sources in order: first it stops this origin if it is already playing, which makes
        // a second click a stop. Then it tries mFilePath when there is no URL, then the download
        // service's file for the URL, then a "Music" copy, which is played and moved to the
        // download path. It returns false only when none exists, which tells play to download.
        if (TXMediaPlayerManager.getInstance().isPlaying()) {// 正在播放&&还是此条播放
            if (TXMediaPlayerManager.getInstance().isOrigin(mOrigin)) {
                TXMediaPlayerManager.getInstance().release();//停止播放
                return true;
            }
            // Another origin's clip is stopped first, so only one clip plays at a time.
            TXMediaPlayerManager.getInstance().release();
        }

        if (TextUtils.isEmpty(mUrl)) {
            if (TextUtils.isEmpty(mFilePath)) {
                toast(R.string.tx_file_not_exist);
                // With neither URL nor path there is nothing to fetch, so true keeps play from
                // downloading.
                return true;
            }
            File file = new File(mFilePath);
            if (TXFileManager.isFileExists(file)) {
                playVoice(file);
                return true;
            }
        }
        File downloadFile = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, mUrl, null);
        if (TXFileManager.isFileExists(downloadFile)) {
            playVoice(downloadFile);
            return true;
        }
        File file = getFileFromUrl(mUrl, false);
        if (TXFileManager.isFileExists(file)) {
            playVoice(file);
            TXFileManager.renameFile(file, downloadFile);
            return true;
        }
        return false;
    }

    // 播放音乐
    private void playVoice(File file) {
        try {
            TXMediaPlayerManager.getInstance().play(file.getAbsolutePath(), mOrigin, mPlayStatusListener);
        } catch (IOException e) {
            TXLog.e(TAG, "playVoice IOException e " + e.getMessage());
            // An IOException means the file could not be used as the data source; deleting it
            // means later clicks no longer find it.
            TXFileManager.deleteFile(file);
        } catch (Exception e) {
            TXLog.e(TAG, "playVoice Exception e " + e.getMessage());
        }
    }

    private void downLoadVoice(Context context) {
        File file = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, mUrl, null);
        // Status 2 and the download start only when no downloaded file exists yet.
        if (!TXFileManager.isFileExists(file)) {
            onStatusChange(2);
            TXMessageFileDownloadManager.getInstance().downloadVoice(context, mUrl, mOrigin, this);
        }
    }

    /**
     * status change
     *
     * @param status 0 空闲, 1 播放中, 2 开始下载, 3 下载成功, 4 下载失败, 5 播放完成
     */
    private void onStatusChange(int status) {
        if (mPlayStatusListener != null)
            mPlayStatusListener.onStatusChanged(status);
    }

    private void toast(String msg) {
        Context context = mContextWeakReference.get();
        if (context != null)
            TXTips.show(context, msg);
    }

    private void toast(@StringRes int msgId) {
        Context context = mContextWeakReference.get();
        if (context != null)
            TXTips.show(context, msgId);
    }

    private File getFileFromUrl(String url, boolean isCreate) {
        if (TextUtils.isEmpty(url))
            return null;
        Context context = this.mContextWeakReference.get();
        if (context == null)
            return null;
        return TXFileManager.getFile(context, "Music", generatorNameFromUrl(url), isCreate);
    }

    private String generatorNameFromUrl(String url) {
        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        if (start == -1 || end == -1)
            return url;
        return url.substring(start + 1, end > start ? end : url.length());
    }
}
