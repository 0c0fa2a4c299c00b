/*
 * Runs audio downloads through the app's download service and sends each result to a listener
 * stored per origin object. A screen can take over a running download's result before it finishes.
 * downloadVoice registers the listener and starts the download. The callback removes the entry and
 * delivers success, meaning result code 0, through TXDispatchAsync's runInMain. isLoading and
 * updateDownloadFinishListener read the same map, and release empties it.
 */
package com.baijiahulian.tianxiao.views.voice;

import android.content.Context;

import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.listener.TXDownloadSimpleListener;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;

import java.util.HashMap;

/**
 * Description : 消息文件下载工具类
 */
public class TXMessageFileDownloadManager {

    /**
     * Keys use the origin's equals and hashCode; a key is present from downloadVoice until its
     * download result arrives or release clears it, which is what isLoading reports.
     */
    private HashMap<Object, OnDownloadFinishListener> mDownloadFinishListenerMap;

    static class InstanceHolder {
        public static final TXMessageFileDownloadManager instance = new TXMessageFileDownloadManager();

        private InstanceHolder() {
        }
    }

    public static TXMessageFileDownloadManager getInstance() {
        return TXMessageFileDownloadManager.InstanceHolder.instance;
    }

    public TXMessageFileDownloadManager() {
        mDownloadFinishListenerMap = new HashMap<>();
    }

    /**
     * 下载结束回调
     */
    public interface OnDownloadFinishListener {
        void onDownloadFinish(boolean success);
    }

    /**
     * 下载声音文件
     *
     * @param origin  添加到任务队列 & 索引用
     */
    public void downloadVoice(final Context context, final String url, final Object origin, final OnDownloadFinishListener listener) {
        // A null origin can't be tracked, so the listener is told of failure at once and no
        // download starts.
        if (origin == null) {
            listener.onDownloadFinish(false);
            return;
        }

        mDownloadFinishListenerMap.put(origin, listener);
        TXDataServiceManager.get(null).getDownloadService().download(TXDownloadService.TYPE_INNER_AUDIO, url, new TXDownloadSimpleListener() {
            @Override
            public void onDataBack(final TXServiceResultModel result, TXFileModel fileModel, Object extra) {
                // Removing the entry before delivery means each origin's result is delivered once.
                // With two downloads for one origin, the later put replaced the listener, and only
                // the first download to finish reaches it.
                final OnDownloadFinishListener listener = mDownloadFinishListenerMap.remove(origin);
                if (listener != null) {
                    TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                        @Override
                        public void runInMain() {
                            listener.onDownloadFinish(0L == result.code);
                        }

                        @Override
                        public void runInBackground() {

                        }
                    });
                }
            }
        });
    }

    public void updateDownloadFinishListener(Object origin, OnDownloadFinishListener listener) {
        if (mDownloadFinishListenerMap.containsKey(origin))
            mDownloadFinishListenerMap.put(origin, listener);
    }

    /**
     * 是否正在下载&&还未下载完成.
     */
    public boolean isLoading(Object origin) {
        if (mDownloadFinishListenerMap.containsKey(origin))
            return true;
        return false;
    }

    public void release(Context context) {
        // Pending downloads still finish, but their results find no listener and are dropped.
        mDownloadFinishListenerMap.clear();
    }
}
