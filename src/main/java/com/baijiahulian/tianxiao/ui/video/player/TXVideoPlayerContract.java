/*
 * Pairs a video player presenter with its view. The presenter takes playback and download
 * commands. The view offers the screen updates the presenter triggers, plus isActive and
 * getTxContext, so callbacks can check that the screen is still live and reach services.
 */
package com.baijiahulian.tianxiao.ui.video.player;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;

public class TXVideoPlayerContract {

    public interface Presenter extends TXBasePresenter {

        /**
         * type is a TXVideoPlayerConst playback type; videoSize is in bytes.
         */
        void playVideo(int type, String url, String coverUrl, long videoSize);

        void continuePlayOnMobileNetwork();

        void downloadVideo();

        void cancelDownloadVideo();
    }

    public interface View extends TXBaseView<Presenter> {

        void showLocalVideoInfo(String coverPath, boolean showDownload);

        void playLocalVideo(String path);

        void showOnlineVideoInfo(String coverUrl, boolean showDownload);

        void playOnlineVideo(String url);

        void showPlayOnMobileNetwork(String sizeText);

        void hidePlayOnMobileNetwork();

        void showDownloadView();

        void updateDownloadProgress(int progress);

        void hideDownloadView();

        void showDownloadVideoSuccess();

        void showDownloadVideoError();

        void showNetworkOnMobile();

        void showNetworkOffline();

        void showNetworkOnWifi();

        /**
         * Asynchronous presenter callbacks check this before touching the screen.
         */
        boolean isActive();

        TXContext getTxContext();
    }
}
