/*
 * Lets the user trim a local video and returns the trimmed, transcoded clip to the calling
 * activity. launchForResult passes the path, watermark and duration as extras, and onCreate reads
 * them. The frame seek bar reports range changes through onChange, which pauses, seeks and updates
 * the preview loop length. Confirming calls processVideo, which starts an asynchronous transcode.
 * Its listener either returns a TXVideoModel through setResult or deletes the partial files. While
 * mTranscodeFuture is running, auto-play, the back key and the normal onStart seek are all
 * suppressed.
 */
package com.baijiahulian.tianxiao.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressBar;
import com.baijiahulian.tianxiao.views.seekbar.TXVideoFrameSeekBar;
import com.baijiahulian.vellelor.views.video.TXVideoOnPreparedListener;
import com.baijiahulian.tianxiao.views.video.TXVideoPlayerView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

import rx.functions.Action1;

import unnamed.TranscodeListener;
import unnamed.TranscodeStrategy;
import unnamed.TranscodeStrategyFactory;
import unnamed.VideoTranscoder;

public class TXVideoEditorActivity extends TXBaseActivity implements View.OnClickListener, TXVideoFrameSeekBar.TXOnRangeChangeListener {

    private static final String TAG = "TXVideoEditorActivity";

    /**
     * Cache key for whether transcoding passes the profile flag. It defaults to true and is stored
     * as false after the early-failure retry in onTranscodeFailed.
     */
    private static final String KEY_VIDEO_TRANSCODE_WITH_PROFILE = "TranscodeWithProfile";

    private TXVideoPlayerView mVideoPlayerView;
    private TXVideoFrameSeekBar mSeekBar;
    private TXBubbleProgressBar mLoadingBar;
    private View mLoadingView;

    private String mVideoPath;
    private String mWaterMark;
    /**
     * Starts as the maximum duration from the intent and becomes the selected range length after
     * each completed drag. It is also the delay before the preview jumps back to the range start.
     */
    private int mDuration;
    private boolean mWithProfile;
    /**
     * Output and cover files for the current transcode. processVideo, the listener callbacks and
     * the stall check in onStart all read them, and the failure paths delete them.
     */
    private File dstFile;
    private File coverFile;

    private Handler mHandler = new Handler();
    /**
     * Returns the preview to the start of the selected range. videoStart schedules it mDuration
     * milliseconds after playback begins.
     */
    private Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            mVideoPlayerView.seekTo(mSeekBar.getStartTime(), true);
        }
    };

    /**
     * A non-null future that is not done means a transcode is in progress.
     */
    private Future<Void> mTranscodeFuture;
    /**
     * Last progress fraction reported by the transcoder. onStart compares it against a snapshot to
     * detect a stall.
     */
    private double mCurrentProgress;

    public static void launchForResult(final Activity activity, final TXContext txContext, final String videoPath,
                                       final String watermark, final int maxDuration, final int requestCode) {
        // Returns without launching, and so without any result, when there is no activity or path,
        // or when the file is missing or zero bytes long.
        if (activity == null || TextUtils.isEmpty(videoPath)) return;
        if (!TXFileManager.isFileExists(new File(videoPath)) || new File(videoPath).length() == 0) {
            return;
        }
        // The editor is started only after storage permission is granted. A denial does nothing
        // and the caller receives no result.
        TXAppPermissionUtil.requestStorage(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, TXVideoEditorActivity.class);
                    TXContextUtil.wrapIntent(intent, txContext);
                    // These extra keys must match the ones onCreate reads back.
                    intent.putExtra("TXVideoPicker.intent.video.path", videoPath);
                    intent.putExtra("TXVideoPicker.intent.watermark", watermark);
                    intent.putExtra("TXVideoPicker.intent.duration", maxDuration);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_video_edit);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoPath = getIntent().getStringExtra("TXVideoPicker.intent.video.path");
        mWaterMark = getIntent().getStringExtra("TXVideoPicker.intent.watermark");
        mDuration = getIntent().getIntExtra("TXVideoPicker.intent.duration", 0);
        // A zero duration would make the preview loop delay meaningless, so the activity closes
        // before any view is bound.
        if (TextUtils.isEmpty(mVideoPath) || mDuration == 0) {
            finish();
            return;
        }

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        mVideoPlayerView = (TXVideoPlayerView) findViewById(R.id.videoPlayerView);
        mSeekBar = (TXVideoFrameSeekBar) findViewById(R.id.frameSeekBar);
        mLoadingView = findViewById(R.id.rl_loading);
        mLoadingBar = (TXBubbleProgressBar) findViewById(R.id.loading_bar);

        mSeekBar.initWithVideoPath(mVideoPath);
        mSeekBar.setOnRangeChangListener(this);
        mVideoPlayerView.playLocalVideo(mVideoPath, false);
        mVideoPlayerView.setOnPreparedListener(new TXVideoOnPreparedListener() {
            @Override
            public void onPrepared(boolean scaleToFitHeight) {
                // Playback does not start while a transcode is running, even if the player
                // re-prepares.
                if (mTranscodeFuture != null && !mTranscodeFuture.isDone()) {
                    return;
                }
                // Auto-start happens only on the first prepare, or on a later one that reports
                // scaleToFitHeight.
                if (mIsFirstPlay || scaleToFitHeight) {
                    videoStart();
                    mIsFirstPlay = false;
                }
            }
        });

        // Read once here, so a false value stored by an earlier session's retry applies from the
        // first attempt.
        mWithProfile = TXCommonCache.getInstance().getBoolean(KEY_VIDEO_TRANSCODE_WITH_PROFILE, true);
    }

    private boolean mIsFirstPlay = true;

    private void videoStart() {
        mVideoPlayerView.start();
        // The previous jump-back is removed before a new one is posted, so only one is ever
        // pending. For example, a 2000–7000 ms range gives mDuration 5000, so the preview jumps
        // back to 2000 after 5 seconds.
        mSeekBar.startAnim();
        mHandler.removeCallbacks(mVideoRunnable);
        mHandler.postDelayed(mVideoRunnable, mDuration);
    }

    private void videoPause() {
        mVideoPlayerView.pause();
        mHandler.removeCallbacks(mVideoRunnable);
        mSeekBar.stopAnim();
    }

    /**
     * Same as videoPause, except the player is released rather than paused.
     */
    private void videoRelease() {
        mVideoPlayerView.release();
        mHandler.removeCallbacks(mVideoRunnable);
        mSeekBar.stopAnim();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While a transcode is still running the normal seek is skipped, and the stall check below
        // runs instead.
        if (mTranscodeFuture != null && !mTranscodeFuture.isDone()) {
            final double preProgress = mCurrentProgress;
            // transcoding that made no progress within the delay is treated as stalled
            mVideoPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If progress is unchanged after 3000 ms, the transcode is cancelled on both
                    // the future and the transcoder singleton. The partial files are deleted and
                    // an error tip is shown.
                    if (preProgress == mCurrentProgress && mTranscodeFuture != null) {
                        mTranscodeFuture.cancel(true);
                        mTranscodeFuture = null;
                        VideoTranscoder.getInstance().cancelTranscode();
                        TXFileManager.deleteFile(dstFile);
                        TXFileManager.deleteFile(coverFile);
                        mLoadingView.setVisibility(View.GONE);
                        TXTips.show(TXVideoEditorActivity.this, getString(R.string.tx_video_process_error));
                    }
                }
            }, 3000);
            return;
        }
        // Re-seeking to the range start on each return to the foreground resets the preview.
        mVideoPlayerView.seekTo(mSeekBar.getStartTime(), true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayerView.pause();
        // Only the pending jump-back is cleared here. The player is kept so that onStart can seek
        // it again.
        if (mHandler != null) {
            mHandler.removeCallbacks(mVideoRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.release();
        }
        if (mSeekBar != null) {
            mSeekBar.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mVideoRunnable);
        }
        // Any running transcode is cancelled when the activity is destroyed.
        if (mTranscodeFuture != null) {
            mTranscodeFuture.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.tv_ok) {
            File dir = TXFileManager.getFileDir(this, "Data");
            // Refuses to process when the data directory has less than 20 × 1024 × 1024 = 20971520
            // bytes free. If the directory is null or does not exist, the check is skipped.
            if (dir != null && dir.exists() && dir.getUsableSpace() < 20 * 1024 * 1024) {
                TXAlert.showMessage(this, null, getString(R.string.tx_video_process_space_not_enough),
                        getString(R.string.tx_i_know), new TXAlert.TXAlertOnButtonClickListener() {
                            @Override
                            public void onButtonClick(TXAlert alert) {
                                alert.dismiss();
                            }
                        });
                return;
            }

            // From API level M (23) the preview is paused, and below it the player is released
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                videoPause();
            } else {
                videoRelease();
            }
            mLoadingView.setVisibility(View.VISIBLE);
            // Progress starts at 1 so the bubble is visible before the first callback arrives.
            mLoadingBar.setProgress(1);
            TXLog.d(TAG, "to trim startTime " + mSeekBar.getStartTime() + ", endTime " + mSeekBar.getEndTime());
            processVideo(mSeekBar.getStartTime(), mSeekBar.getEndTime());
        }
    }

    @Override
    public void onChange(int seekTime, int stage) {
        TXLog.d(TAG, "onChange seekTime " + seekTime + ", status " + stage);
        if (stage == 0) {
            videoPause();
        } else if (stage == 1) {
            videoPause();
            mVideoPlayerView.seekTo(seekTime, false);
        } else if (stage == 2) {
            mVideoPlayerView.seekTo(seekTime, true);
            mDuration = mSeekBar.getEndTime() - mSeekBar.getStartTime();
        }
    }

    private void processVideo(final int startTime, final int endTime) {
        // Both files are named from the current time in milliseconds. If either cannot be
        // obtained, the error tip is shown and no transcode starts.
        dstFile = TXFileManager.getFile(this, "Movies",
                System.currentTimeMillis() + ".mp4", true);
        if (dstFile == null) {
            showProcessError();
            return;
        }
        coverFile = TXFileManager.getFile(this, "Pictures",
                System.currentTimeMillis() + ".jpg", true);
        if (coverFile == null) {
            showProcessError();
            return;
        }

        try {
            // The range is multiplied by 1000 for the strategy, so 2000 becomes 2000000.
            final TranscodeStrategy strategy = TranscodeStrategyFactory.create(
                    coverFile.getAbsolutePath(), mWaterMark, startTime * 1000L, endTime * 1000L);
            strategy.setBoolean("type.boolean.with.profile", mWithProfile);
            final long start = System.currentTimeMillis();
            // The returned future is what onStart, onBackPressed and onDestroy consult to tell
            // whether a transcode is running.
            mTranscodeFuture = VideoTranscoder.getInstance().transcode(mVideoPath, dstFile.getAbsolutePath(),
                    strategy, new TranscodeListener() {
                        @Override
                        public void onTranscodeProgress(double progress) {
                            mCurrentProgress = progress;
                            // The fraction becomes a whole percent, with 0 raised to 1. For
                            // example, 0.005 gives 0 and is shown as 1, while 0.42 shows as 42.
                            int percent = (int) (progress * 100);
                            mLoadingBar.setProgress(percent == 0 ? 1 : percent);
                        }

                        @Override
                        public void onTranscodeCompleted() {
                            TXLog.d("video transcoding cost about " + (System.currentTimeMillis() - start) + " ms");
                            // A missing or empty output counts as a failure. It goes through
                            // onTranscodeFailed with a RuntimeException, which never triggers the
                            // profile retry.
                            if (dstFile == null || !dstFile.exists() || dstFile.length() <= 0) {
                                onTranscodeFailed(new RuntimeException());
                                return;
                            }

                            TXVideoModel model = new TXVideoModel();
                            model.setCoverPath(coverFile.getAbsolutePath());
                            model.setWaterMark(mWaterMark);
                            model.setDuration(endTime - startTime);
                            model.setFilePath(dstFile.getAbsolutePath());
                            model.setFileSize(dstFile.length());
                            int width = strategy.getInteger("type.video.width");
                            int height = strategy.getInteger("type.video.height");
                            int rotation = strategy.getInteger("type.video.rotation");
                            model.setRotation(rotation);
                            // With rotation 90 or 270 the stored dimensions are swapped. A
                            // 1280×720 frame at rotation 90 is reported as 720 wide and 1280 high.
                            if (rotation == 90 || rotation == 270) {
                                model.setWidth(height);
                                model.setHeight(width);
                            } else {
                                model.setWidth(width);
                                model.setHeight(height);
                            }

                            // Moves the result into the gallery video location. The model's path
                            // switches to the new file only when it is non-empty afterwards, and
                            // then the media scanner is notified; otherwise the model keeps the
                            // dstFile path.
                            File newFile = TXFileManager.getGalleryVideoFile(System.currentTimeMillis()
                                    + ".mp4", true);
                            if (newFile != null) {
                                TXFileManager.renameFile(dstFile, newFile);
                                if (newFile.length() > 0) {
                                    TXCommonUtils.notifySystemMediaRefresh(newFile);
                                    model.setFilePath(newFile.getAbsolutePath());
                                }
                            }

                            Intent intent = new Intent();
                            // The caller reads the model from this extra key together with
                            // RESULT_OK.
                            intent.putExtra("TXVideoPicker.intent.result", model);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onTranscodeCanceled() {
                            // Cancellation leaves no output behind but does not hide the loading
                            // view.
                            TXFileManager.deleteFile(dstFile);
                            TXFileManager.deleteFile(coverFile);
                        }

                        @Override
                        public void onTranscodeFailed(Exception e) {
                            e.printStackTrace();
                            TXFileManager.deleteFile(dstFile);
                            TXFileManager.deleteFile(coverFile);
                            long cost = System.currentTimeMillis() - start;
                            TXLog.d("video transcode error! cost = " + cost);
                            // an early IllegalStateException is retried once without the profile, which is then remembered
                            if (e instanceof IllegalStateException && cost < 3000 && mWithProfile) {
                                mWithProfile = false;
                                TXCommonCache.getInstance().putBoolean(KEY_VIDEO_TRANSCODE_WITH_PROFILE, false);
                                // The retry obtains fresh files and replaces mTranscodeFuture,
                                // since the previous files were deleted just above.
                                processVideo(startTime, endTime);
                                return;
                            }
                            // The tip and the hiding of the loading view are posted to the UI
                            // thread, because this callback may arrive off it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingView.setVisibility(View.GONE);
                                    TXTips.show(TXVideoEditorActivity.this, getString(R.string.tx_video_process_error));
                                }
                            });
                        }
                    });
        } catch (IOException e) {
            // The strategy factory or the transcode call can throw here, so partial files are
            // deleted and the error is reported on the spot.
            e.printStackTrace();
            TXFileManager.deleteFile(dstFile);
            TXFileManager.deleteFile(coverFile);
            mLoadingView.setVisibility(View.GONE);
            TXTips.show(this, getString(R.string.tx_video_process_error));
        }
    }

    /**
     * Used when an output file cannot be obtained before any transcode has started.
     */
    private void showProcessError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
                TXTips.show(TXVideoEditorActivity.this, getString(R.string.tx_video_process_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while a transcode is running, so the user cannot leave
        // mid-process this way.
        if (mTranscodeFuture != null && !mTranscodeFuture.isDone()) {
            return;
        }
        super.onBackPressed();
    }
}
