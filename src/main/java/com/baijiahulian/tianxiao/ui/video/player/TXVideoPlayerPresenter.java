/*
 * Drives the video player screen. playVideo plays a local file directly. For an online video it
 * first resolves the address through the file upload service, then plays a downloaded copy, asks
 * before streaming on mobile data, or streams. The resolved address and byte size are kept for the
 * later continue and download commands. Downloads go through the video player manager, and a
 * finished file is copied into the gallery. The presenter registers for network changes on
 * construction and reports them as tips. destroy must be called to unregister it and cancel a
 * running download.
 */
package com.baijiahulian.tianxiao.ui.video.player;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.listener.TXDownloadListener;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.model.TXUrlModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXFileUploadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;
import com.baijiahulian.tianxiao.utils.TXDecimalUtils;
import com.baijiahulian.tianxiao.views.video.TXVideoPlayerManager;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerConst;

import java.io.File;

public class TXVideoPlayerPresenter implements TXNetworkChangeManager.INetChangedListener, TXVideoPlayerContract.Presenter {

    private static final String TAG = "TXVideoPlayerPresenter";

    private TXVideoPlayerContract.View mView;
    /**
     * Passed to getUrl as the request's origin object.
     */
    private Object mOrigin = new Object();
    private TXFileUploadService mUploadService;
    private String mVideoUrl;
    private long mVideoSize;
    /**
     * Handle of the running download, kept so cancel and destroy can stop it; null until the first
     * download starts.
     */
    private TXResourceManager.Cancelable mDownloadCancel;

    public TXVideoPlayerPresenter(TXVideoPlayerContract.View view) {
        mView = view;
        // The view gets this presenter before the network listener is registered in init.
        mView.setPresenter(this);
        mUploadService = TXDataServiceManager.get(mView.getTxContext()).getFileUploadService();

        init();
    }

    @Override
    public void init() {
        TXNetworkChangeManager.getInstance().registerNetChangedListener(this);
    }

    @Override
    public void playVideo(int type, String url, String coverUrl, long videoSize) {
        // These are stored before branching, so continue and download use them; the online path
        // may replace the address with a resolved one. Types other than file and online only store
        // the values.
        mVideoUrl = url;
        mVideoSize = videoSize;
        if (type == TXVideoPlayerConst.PlaybackType.PLAYBACK_TYPE_FILE) {
            mView.showLocalVideoInfo(coverUrl, false);
            mView.playLocalVideo(url);
        } else if (type == TXVideoPlayerConst.PlaybackType.PLAYBACK_TYPE_ONLINE) {
            playOnlineVideo(url, coverUrl, videoSize);
        }
    }

    private void playOnlineVideo(String url, final String coverUrl, final long videoSize) {
        mView.showOnlineVideoInfo(coverUrl, false);
        mUploadService.getUrl(mOrigin, url, new TXBaseDataService.TXDataServiceObjectListener<TXUrlModel>() {
            @Override
            public void onDataBack(TXServiceResultModel resultModel, TXUrlModel result, Object origin) {
                // The response can arrive after the screen is gone; in that case nothing is shown.
                if (mView == null || !mView.isActive()) {
                    return;
                }

                // If the call fails or the resolved address is empty, the caller's address is
                // kept.
                if (resultModel.code == 0 && !TextUtils.isEmpty(result.url)) {
                    mVideoUrl = result.url;
                }

                // A copy already in the inner video download store is played instead of streaming,
                // with no mobile-data prompt.
                File file = TXDataServiceManager.get(mView.getTxContext()).getDownloadService()
                        .getDownloadFile(TXDownloadService.TYPE_INNER_VIDEO, mVideoUrl, null);
                if (TXFileManager.isFileExists(file)) {
                    mView.playLocalVideo(file.getAbsolutePath());
                } else if (isNetworkOnMobile()) {
                    // Converting to double keeps the fraction: 1,572,864 bytes become 1.5 MB,
                    // where long division would give 1.
                    double fileSizeM = videoSize;
                    mView.showPlayOnMobileNetwork(TXDecimalUtils.round(fileSizeM / 1024 / 1024, 1) + "M");
                } else {
                    mView.playOnlineVideo(mVideoUrl);
                }
            }
        }, null);
    }

    @Override
    public void continuePlayOnMobileNetwork() {
        mView.hidePlayOnMobileNetwork();
        // mVideoUrl holds the resolved address once the getUrl response has arrived.
        mView.playOnlineVideo(mVideoUrl);
    }

    @Override
    public void downloadVideo() {
        mView.showDownloadView();
        // Downloads the current mVideoUrl with the stored size; the returned handle lets cancel
        // and destroy stop it.
        mDownloadCancel = TXVideoPlayerManager.getInstance().downloadFile(mVideoUrl, mVideoSize, new TXDownloadListener() {
            @Override
            public void onProgress(long totalSize, long downloadSize, Object origin) {
                // Multiplying before dividing keeps the percentage right in long arithmetic: 512
                // of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (downloadSize * 100 / totalSize);
                mView.updateDownloadProgress(progress);
            }

            @Override
            public void onDataBack(TXServiceResultModel resultModel, TXFileModel resultContent, Object origin) {
                if (!mView.isActive()) {
                    return;
                }
                if (0 == resultModel.code) {
                    // The gallery file is named after the current time in milliseconds; a null
                    // result is reported as a failed download.
                    File fileToSave = TXFileManager.getGalleryVideoFile(System.currentTimeMillis() + ".mp4", true);
                    if (null == fileToSave) {
                        TXLog.d(TAG, "getGalleryVideoFile null");
                        mView.showDownloadVideoError();
                        return;
                    }
                    // The media refresh after the copy lets the gallery list the new video.
                    TXFileManager.copyFile(resultContent.filePath, fileToSave.getAbsolutePath()); // copy file to gallery
                    TXCommonUtils.notifySystemMediaRefresh(fileToSave);
                    mView.showDownloadVideoSuccess();
                    return;
                }
                mView.showDownloadVideoError();
            }
        });
    }

    @Override
    public void cancelDownloadVideo() {
        // The overlay is hidden even when no download was started.
        if (mDownloadCancel != null) {
            mDownloadCancel.cancel();
        }

        mView.hideDownloadView();
    }

    @Override
    public void destroy() {
        TXNetworkChangeManager.getInstance().unRegisterNetChangedListener(this);

        if (mDownloadCancel != null) {
            mDownloadCancel.cancel();
        }
    }

    @Override
    public void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Any status other than Wi-Fi or the four mobile kinds is reported as offline.
        if (status == TXNetworkChangeManager.NetworkStatus.CONNECTED_WIFI) {
            mView.showNetworkOnWifi();
        } else if (status == TXNetworkChangeManager.NetworkStatus.CONNECTED_GPRS ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_2G ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_3G ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_4G) {
            mView.showNetworkOnMobile();
        } else {
            mView.showNetworkOffline();
        }
    }

    private boolean isNetworkOnMobile() {
        TXNetworkChangeManager.NetworkStatus status = TXNetworkChangeManager.getInstance().getNetStatus();
        if (status == TXNetworkChangeManager.NetworkStatus.CONNECTED_GPRS ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_2G ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_3G ||
                status == TXNetworkChangeManager.NetworkStatus.CONNECTED_4G) {
            return true;
        }

        return false;
    }
}
