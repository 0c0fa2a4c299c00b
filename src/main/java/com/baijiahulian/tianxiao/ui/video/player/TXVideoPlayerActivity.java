/*
 * Full-screen video player screen that acts as the view half of a presenter pair. The static
 * launchers ask for storage access, then start the screen with play type, address, cover and byte
 * size as extras; onCreate reads these back and hands them to the presenter, which calls the show
 * and play methods here. The activity passes lifecycle events to the player view and sends close,
 * download and mobile-network prompt clicks to the presenter. It also follows the device sensor to
 * pick an orientation when system rotation is enabled. onDestroy disables the sensor, releases the
 * player and destroys the presenter.
 */
package com.baijiahulian.tianxiao.ui.video.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityVideoPlayerBinding;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar;
import com.baijiahulian.tianxiao.views.video.TXVideoPlayerView;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerConst;

import rx.functions.Action1;

import android.databinding.DataBindingUtil;

public class TXVideoPlayerActivity extends TXBaseActivity implements View.OnClickListener, TXVideoPlayerContract.View {

    public static final String TAG = "TXVideoPlayerActivity";

    private TXVideoPlayerContract.Presenter mPresenter;
    private TXVideoPlayerView mVideoPlayer;
    private TxActivityVideoPlayerBinding mBinding;
    private OrientationEventListener mOrientationEventListener;

    /**
     * 播放在线视频
     *
     * @param videoUrl 视频地址
     * @param coverUrl 封面图片地址
     * @param videoSize 视频文件大小,单位byte
     */
    public static void launchForOnlineVideo(final TXContext txContext, final String videoUrl, final String coverUrl, final long videoSize) {
        // Without an Android context nothing can be started, so the call is silently ignored.
        if (txContext == null || txContext.getAndroidContext() == null) {
            return;
        }

        // The screen opens only after storage access is granted; on denial nothing happens. The
        // extra keys written below must match the ones read in onCreate.
        TXAppPermissionUtil.requestStorage(txContext.getAndroidContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(txContext.getAndroidContext(), TXVideoPlayerActivity.class);
                    // The online type makes the presenter resolve the address and look for a
                    // downloaded copy before streaming.
                    intent.putExtra("in.play.type", TXVideoPlayerConst.PlaybackType.PLAYBACK_TYPE_ONLINE);
                    intent.putExtra("in.video.url", videoUrl);
                    intent.putExtra("in.cover.url", coverUrl);
                    intent.putExtra("in.video.size", videoSize);
                    txContext.getAndroidContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * 播放本地视频
     *
     * @param videoPath 视频路径
     * @param bitmapPath 本地图片路径
     * @param videoSize 文件大小,单位byte
     */
    public static void launchForLocalVideo(final TXContext txContext, final String videoPath, final String bitmapPath, final long videoSize) {
        if (txContext == null || txContext.getAndroidContext() == null) {
            return;
        }

        TXAppPermissionUtil.requestStorage(txContext.getAndroidContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(txContext.getAndroidContext(), TXVideoPlayerActivity.class);
                    // Same flow as the online launcher, but the file type makes the presenter play
                    // the path directly with the download button hidden.
                    intent.putExtra("in.play.type", TXVideoPlayerConst.PlaybackType.PLAYBACK_TYPE_FILE);
                    intent.putExtra("in.video.url", videoPath);
                    intent.putExtra("in.cover.url", bitmapPath);
                    intent.putExtra("in.video.size", videoSize);
                    txContext.getAndroidContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean bindContentView() {
        // Builds the layout and wires every listener. onCreate and onStart use mVideoPlayer and
        // mOrientationEventListener without null checks, so both must be set here before those
        // run.
        mBinding = (TxActivityVideoPlayerBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_video_player);
        mVideoPlayer = (TXVideoPlayerView) findViewById(R.id.vp_player);
        mVideoPlayer.setFunctionClickListener(new TXVideoPlayerView.TXOnFunctionClickListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDownload() {
                // Saving to the gallery needs storage access, so it is asked for again at click
                // time; the presenter starts the download only when it is granted.
                TXAppPermissionUtil.requestStorage(TXVideoPlayerActivity.this).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            mPresenter.downloadVideo();
                        }
                    }
                });
            }
        });

        // The bubble's close button is the only way out of the download overlay, because
        // onBackPressed ignores back while the overlay is shown; it cancels the transfer and hides
        // the overlay through the presenter.
        mBinding.pbDownload.showClose();
        mBinding.pbDownload.setOnCloseClickListener(new TXBubbleProgressBar.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                mPresenter.cancelDownloadVideo();
            }
        });
        // Both buttons of the mobile-data prompt are handled in onClick.
        mBinding.tvContinuePlay.setOnClickListener(this);
        mBinding.ivMobileClose.setOnClickListener(this);

        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // When rotation is locked in system settings, sensor changes are ignored and the
                // current orientation stays.
                if (!TXAppUtils.isScreenRotationEnabled(TXVideoPlayerActivity.this))
                    return;

                // Angles are degrees from the natural upright position: 0–30 and 330–359 count as
                // upright, 240–299 as landscape, 150–209 as upside down, and 61–119 as reverse
                // landscape. Angles in the gaps, for example 45 or 130, match no branch and leave
                // the orientation unchanged. The -1 the listener reports when the device lies flat
                // also matches nothing.
                if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
                    //portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation >= 240 && orientation < 300) {
                    //landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation >= 150 && orientation < 210){
                    //reverse portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation > 60 && orientation < 120) {
                    //reverse landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // When the extras are missing, the type falls back to a local file and the size to 0.
        int type = intent.getIntExtra("in.play.type", TXVideoPlayerConst.PlaybackType.PLAYBACK_TYPE_FILE);
        String url = intent.getStringExtra("in.video.url");
        String coverUrl = intent.getStringExtra("in.cover.url");
        long videoSize = intent.getLongExtra("in.video.size", 0);

        // The presenter's constructor registers itself back through setPresenter and starts
        // listening for network changes; playVideo then makes the first UI calls.
        mPresenter = new TXVideoPlayerPresenter(this);
        mPresenter.playVideo(type, url, coverUrl, videoSize);

        // The sensor listener stays enabled until onDestroy disables it.
        mOrientationEventListener.enable();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The player view follows the activity's visible lifetime through onStart and onStop.
        mVideoPlayer.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        mVideoPlayer.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each field is checked before use, so teardown still works if setup did not complete.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

        if (mPresenter != null) {
            // This unregisters the presenter's network listener and cancels any running download.
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(TXVideoPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLocalVideoInfo(String coverPath, boolean showDownload) {
        mVideoPlayer.setLocalCover(coverPath);
        mVideoPlayer.showDownloadFunction(showDownload);
    }

    @Override
    public void playLocalVideo(String path) {
        mVideoPlayer.playLocalVideo(path);
    }

    @Override
    public void showOnlineVideoInfo(String coverUrl, boolean showDownload) {
        mVideoPlayer.setCover(coverUrl);
        mVideoPlayer.showDownloadFunction(showDownload);
    }

    @Override
    public void playOnlineVideo(String url) {
        mVideoPlayer.playOnlineVideo(url);
    }

    @Override
    public void showPlayOnMobileNetwork(String sizeText) {
        mBinding.rlMobile.setVisibility(View.VISIBLE);
        // sizeText comes already formatted by the presenter as megabytes with a trailing M.
        mBinding.tvVideoSize.setText(getString(R.string.tx_video_size_format, sizeText));
    }

    @Override
    public void hidePlayOnMobileNetwork() {
        mBinding.rlMobile.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadView() {
        // Playback pauses while saving. The bar is enabled again and reset to 0, so a second
        // download starts from an empty bar.
        mVideoPlayer.pause();

        mBinding.pbDownload.setEnabled(true);
        mBinding.pbDownload.setProgress(0);
        mBinding.tvDownload.setText(R.string.tx_video_save_to_gallery);
        mBinding.rlDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDownloadProgress(int progress) {
        // progress is a 0–100 percentage worked out by the presenter.
        mBinding.pbDownload.setProgress(progress);
    }

    @Override
    public void hideDownloadView() {
        mBinding.rlDownload.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadVideoSuccess() {
        TXTips.show(this, getString(R.string.tx_video_save_success_tip));
        hideDownloadView();
    }

    @Override
    public void showDownloadVideoError() {
        mBinding.rlDownload.setVisibility(View.GONE);
        TXTips.show(this, R.string.tx_video_download_fail);
    }

    @Override
    public void showNetworkOnMobile() {
        TXTips.show(this, getString(R.string.tx_network_changed_on_mobile));
    }

    @Override
    public void showNetworkOffline() {
        TXTips.show(this, getString(R.string.tx_network_offline));
    }

    @Override
    public void showNetworkOnWifi() {
        TXTips.show(this, getString(R.string.tx_network_changed_on_wifi));
    }

    @Override
    public void onBackPressed() {
        // While the download overlay is on screen, back does nothing; the overlay's close button
        // must cancel the download first.
        if (mBinding.rlDownload.isShown()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue hides the prompt and streams over mobile data; close leaves the screen.
        if (id == R.id.tv_continue_play) {
            mPresenter.continuePlayOnMobileNetwork();
        } else if (id == R.id.iv_mobile_close) {
            finish();
        }
    }
}
