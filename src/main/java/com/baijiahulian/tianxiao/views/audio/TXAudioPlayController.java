/*
 * Binds one audio item, given by a url, a local path and a tag, to the shared TXAudioPlayer
 * singleton, which holds one source at a time. play and seekTo first try to resume the singleton
 * if it already holds this item. Failing that, they look for a local file, and otherwise download
 * through the download service and play once the callback reports success. States go to the item's
 * listener both from this controller (download and release states) and from the player once it
 * owns that listener.
 */
package com.baijiahulian.tianxiao.views.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.listener.TXDownloadSimpleListener;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXAudioPlayModel;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.tianxiao.views.audio.TXAudioPlayConst.State;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TXAudioPlayController {

    /**
     * Held weakly, so the controller keeps no context alive; once it is collected, toasts and the
     * Music-directory lookup in getFileFromUrl are skipped.
     */
    private WeakReference<Context> mContextWeakReference;
    private String mUrl;
    private String mFilePath;
    private TXAudioPlayListener mListener;

    /**
     * Identity of this item; the player compares it with equals in isSource to tell whether it
     * currently holds this item.
     */
    private TXAudioPlayModel mSource;

    /**
     * Tracks only states reported by this controller, not those the player reports; download reads
     * it to refuse a second download while DOWNLOADING.
     */
    private int mState;
    /**
     * Replaced by each play or seekTo that needs a download and set to null by release. The
     * download callback forwards to whatever is stored here when the result arrives.
     */
    private TXDownloadSimpleListener mDownloadListener;

    private static final String TAG = TXAudioPlayController.class.getSimpleName();

    public TXAudioPlayController(Context context, String url, String filePath, Object tag,
                                TXAudioPlayListener l) {
        mSource = new TXAudioPlayModel(url, filePath, tag);

        mContextWeakReference = new WeakReference<>(context);
        mUrl = url;
        mFilePath = filePath;
        mListener = l;

        init();
    }

    /**
     * If the player already holds this item, the listener is reattached and setListener pushes the
     * current state and progress at once. If the player holds another item but this listener
     * (matched by hashCode), it is detached so that item's updates stop reaching here, and this
     * item reports RELEASE.
     */
    private void init() {
        //初始化状态
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            TXAudioPlayer.getInstance().setListener(mListener);
        } else if (TXAudioPlayer.getInstance().isListener(mListener)) {
            TXAudioPlayer.getInstance().setListener(null);
            onStateChanged(State.RELEASE);
        } else {
            onStateChanged(State.RELEASE);
        }
    }

    public boolean isPlaying() {
        return TXAudioPlayer.getInstance().isSource(mSource) && TXAudioPlayer.getInstance().isPlaying();
    }

    /**
     * Resuming is tried first. TXAudioPlayer.play returns false unless the player is prepared,
     * playing, paused or completed, and in that case this falls through to loading the file again.
     */
    public void play() {
        //如果正在播放同一个资源
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            //尝试回复上次状态继续播放(可能当前就是暂停状态)
            if (TXAudioPlayer.getInstance().play()) {
                return;
            }
        }

        //尝试播放本地文件
        File file = getFile();
        if (TXFileManager.isFileExists(file)) {
            play(file);
        } else {
            // The file is looked up again on success because the download service decides where
            // the file is stored.
            mDownloadListener = new TXDownloadSimpleListener() {
                @Override
                public void onDataBack(TXServiceResultModel resultModel, TXFileModel fileModel, Object tag) {
                    if (0 == resultModel.code) {
                        onStateChanged(State.DOWNLOADED);

                        File f = getFile();
                        // If the file still cannot be found after a successful download, nothing
                        // plays and the state stays DOWNLOADED.
                        if (TXFileManager.isFileExists(f)) {
                            play(f);
                        }
                    } else {
                        toast(R.string.tx_download_fail);
                        onStateChanged(State.DOWNLOAD_ERROR);
                    }
                }
            };
            download();
        }
    }

    public void pause() {
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            TXAudioPlayer.getInstance().pause();
        }
    }

    public void release() {
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            TXAudioPlayer.getInstance().release();
        }
        mDownloadListener = null;
    }

    /**
     * progress is a fraction of the duration, e.g. 0.5 on a 60000 ms track seeks to 30000 ms. If
     * this item is loaded, the player seeks and resumes; otherwise the file is prepared and the
     * seek is applied once it is ready.
     */
    public void seekTo(final float progress) {
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            if (TXAudioPlayer.getInstance().seekTo(progress)) {
                TXAudioPlayer.getInstance().play();
                return;
            }
        }

        File file = getFile();
        if (TXFileManager.isFileExists(file)) {
            play(file, progress);
        } else {
            mDownloadListener = new TXDownloadSimpleListener() {
                @Override
                public void onDataBack(TXServiceResultModel resultModel, TXFileModel fileModel, Object tag) {
                    if (0 == resultModel.code) {
                        onStateChanged(State.DOWNLOADED);

                        File f = getFile();
                        if (TXFileManager.isFileExists(f)) {
                            play(f, progress);
                        }
                    } else {
                        toast(R.string.tx_download_fail);
                        onStateChanged(State.DOWNLOAD_ERROR);
                    }
                }
            };
            download();
        }
    }

    /**
     * Duration in milliseconds from MediaPlayer, or 0 when the player holds another item or none.
     */
    public int getDuration() {
        if (TXAudioPlayer.getInstance().isSource(mSource)) {
            return TXAudioPlayer.getInstance().getDuration();
        }
        return 0;
    }

    /**
     * Lookup order is the explicit file path, then, for web urls, the download service's file for
     * the url, then a file in the app's Music directory named after the url. Any other url is
     * treated as a local path. Returns null when no candidate exists.
     */
    private File getFile() {
        if (!TextUtils.isEmpty(mFilePath)) {
            File f = new File(mFilePath);
            if (TXFileManager.isFileExists(f)) {
                return f;
            }
        }

        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.startsWith("http://") || mUrl.contains("https://")) {
                File f = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, mUrl,
                        null);

                if (TXFileManager.isFileExists(f)) {
                    return f;
                }

                File urlFile = getFileFromUrl(mUrl, false);
                if (TXFileManager.isFileExists(urlFile)) {
                    // Renaming puts the Music-directory file at the download service's path, so
                    // later lookups stop at the check above.
                    TXFileManager.renameFile(urlFile, f);
                    return f;
                }
            } else {
                File f = new File(mUrl);
                if (TXFileManager.isFileExists(f)) {
                    return f;
                }
            }
        }
        return null;
    }

    private void play(final File file) {
        play(file, 0F);
    }

    /**
     * Prepares asynchronously, so the seek and start happen in onPrepared, because MediaPlayer
     * cannot seek or start before preparation ends. A progress of 0 skips the seek.
     */
    private void play(final File file, final float progress) {
        try {
            TXAudioPlayer.getInstance().prepare(file.getAbsolutePath(), mSource, mListener,
                    new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (progress > 0) {
                        TXAudioPlayer.getInstance().seekTo(progress);
                    }
                    TXAudioPlayer.getInstance().play();
                }
            });
        } catch (IOException e) {
            // After an IOException the file is deleted, so the next getFile call no longer returns
            // it.
            TXLog.e(TAG, "play IOException e " + e.getMessage());
            //删文件
            TXFileManager.deleteFile(file);
        } catch (Exception e) {
            TXLog.e(TAG, "play Exception e " + e.getMessage());
        }
    }

    /**
     * Guards only on this controller's own state, so a second call while DOWNLOADING just shows a
     * toast. If the download service's file already exists, no download starts and no callback
     * arrives.
     */
    private void download() {
        if (mState == State.DOWNLOADING) {
            toast(R.string.tx_media_loading_tips);
            return;
        }
        File file = TXDataServiceManager.get(null).getDownloadService().getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, mUrl, null);
        if (!TXFileManager.isFileExists(file)) {
            onStateChanged(State.DOWNLOADING);
            TXDataServiceManager.get(null).getDownloadService().
                download(TXDownloadService.TYPE_INNER_AUDIO, mUrl, new TXDownloadSimpleListener() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, TXFileModel fileModel, Object tag) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDataBack(resultModel, fileModel, tag);
                        }
                    }
                });
        }
    }

    private void onStateChanged(@State.STATE int state) {
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    private void toast(@StringRes int resId) {
        Context context = mContextWeakReference.get();
        if (context != null) {
            TXTips.show(context, resId);
        }
    }

    private File getFileFromUrl(String url, boolean create) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Context context = mContextWeakReference.get();
        if (context == null) {
            return null;
        }

        return TXFileManager.getFile(context, Environment.DIRECTORY_MUSIC, generatorNameFromUrl(url), create);
    }

    /**
     * Takes the text between the last '/' and the last '.', e.g. a url ending in /audio/a1b2.mp3
     * gives a1b2. Without a dot after the last slash, the whole url is returned.
     */
    private String generatorNameFromUrl(String url) {
        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        if (start != -1 && end > start) {
            return url.substring(start + 1, url.lastIndexOf("."));
        } else {
            return url;
        }
    }
}
