/*
 * Wraps an ExoPlayer SimpleExoPlayer in a FrameLayout that draws video onto a TXTextureView, shows
 * a cover image and an optional duration label, and can host a TXVideoPlayerControllerView that
 * drives it through TXVideoPlayerInterface. The constructors read two XML flags. init then
 * inflates the layout, adds the controller, builds the player, requests audio focus, and
 * subscribes to system settings and network changes. playOnlineVideo and playLocalVideo store the
 * URL and call playVideo, which builds a media source (disk-cached for online URLs) and prepares
 * the player. ComponentListener maps ExoPlayer callbacks onto the integer mCurrentState through
 * setState, which also pushes each change to the controller. onStop and onStart save and restore
 * position and play intent, and release tears everything down.
 */
package com.baijiahulian.tianxiao.views.video;

import com.baijiahulian.vellelor.views.video.TXTextureView;
import com.baijiahulian.vellelor.views.video.TXVideoOnPreparedListener;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerControllerInterface;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerControllerView;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerInterface;
import com.baijiahulian.vellelor.views.video.TXVideoPlayerUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.views.TXTips;

import java.io.File;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

/**
 * 视频播放的控制器需要实现{@link TXVideoPlayerControllerInterface}
 * 可以playOnlineVideo来播放一个在线视频 playLocalVideo播放一个本地视频
 */

public class TXVideoPlayerView extends FrameLayout implements TXNetworkChangeManager.INetChangedListener, TXVideoPlayerInterface {

    /**
     * Used both as the log tag and, in playVideo, as the application name passed to
     * Util.getUserAgent for network requests.
     */
    public static final String TAG = "TXVideoPlayer";

    /**
     * 视频状态
     */
    private int mCurrentState = 0;
    /**
     * Created once in initPlayer and reused by every playVideo call, which re-prepares it with a
     * new media source.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * One listener handles both video events (size, first frame) and player events (state,
     * errors); it is created in init before initPlayer, which registers it.
     */
    private ComponentListener mComponentListener;
    /**
     * 是否显示控制栏
     */
    private boolean mIsShowController = true;
    /**
     * 是否显示时长标识
     */
    private boolean mIsShowDurationMark = false;
    /**
     * 视频播放控制器
     */
    private TXVideoPlayerControllerInterface mVideoController;
    /**
     * 视频播放类型
     */
    private int mPlaybackType = 2;
    /**
     * 视频准备完成的回调
     */
    private TXVideoOnPreparedListener mPreparedListener;
    /**
     * 用于显示视频画面的控件
     */
    private TXTextureView mTextureView;
    /**
     * 封面布局
     */
    private View mFlCover;
    /**
     * Visible only when mIsShowDurationMark is set; setState refreshes its text whenever the
     * player reports a positive duration.
     */
    private TextView mTvDuration;
    /**
     * Loaded by setCover or setLocalCover and hidden together with mFlCover once the first frame
     * is rendered.
     */
    private CommonImageView mIvCover;
    /**
     * Last non-empty URL passed to a play method; playVideo and onNetWorkChanged do nothing while
     * it is empty.
     */
    private String mVideoUrl;
    /**
     * onStop方法中记录当前是否在播放
     */
    private boolean mPlayWhenForegrounded;
    /**
     * onStop方法中记录当前视频的进度 单位是ms
     */
    private int mLastPosition = -1;
    /**
     * Makes playVideo choose between online playback (type 1, disk cache when available) and local
     * playback (type 3, direct data source).
     */
    private boolean mIsOnline;
    /**
     * 监听手机音量的变化
     */
    private SettingsContentObserver mObserver;
    /**
     * Receives the close and download actions forwarded by close() and download(); both are no-ops
     * while it is null.
     */
    private TXOnFunctionClickListener mFunctionClickListener;
    /**
     * 声音是否开启
     */
    private boolean mSoundOpened = true;
    /**
     * 静音变化前的音量
     */
    private int mPreVolumeValue;
    /**
     * 音量管理
     */
    private AudioManager mAudioManager;
    /**
     * 在线视频的磁盘缓存
     */
    private SimpleCache mCache;

    /**
     * Chains through the two-argument constructor to the three-argument one, which reads the
     * attributes and calls init.
     */
    public TXVideoPlayerView(@NonNull Context context) {
        this(context, null);
    }


    public TXVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TXVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads showController (default true) and showDurationMark (default false) before init,
        // which uses both to decide whether to add the controller and show the duration label.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXVideoPlayerView);
        if (ta != null) {
            mIsShowController = ta.getBoolean(R.styleable.TXVideoPlayerView_showController, true);
            mIsShowDurationMark = ta.getBoolean(R.styleable.TXVideoPlayerView_showDurationMark, false);
            ta.recycle();
        }
        init();
    }

    /**
     * Same as the three-argument constructor but forwards defStyleRes, which the four-argument
     * View constructor only accepts from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXVideoPlayerView);
        if (ta != null) {
            mIsShowController = ta.getBoolean(R.styleable.TXVideoPlayerView_showController, true);
            mIsShowDurationMark = ta.getBoolean(R.styleable.TXVideoPlayerView_showDurationMark, false);
            ta.recycle();
        }
        init();
    }

    /**
     * 视频初始化
     */
    private void init() {
        // The layout must be inflated first, because every findViewById below depends on it.
        LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_video_player, this);
        // The listener must exist before initPlayer registers it on the player.
        mComponentListener = new ComponentListener();
        // Lets child views such as the controller take focus; this container gets focus only if
        // none of them want it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mTextureView = (TXTextureView) findViewById(R.id.texture);
        mTvDuration = (TextView) findViewById(R.id.tv_video_duration);
        if (mIsShowDurationMark) {
            mTvDuration.setVisibility(VISIBLE);
        } else {
            mTvDuration.setVisibility(GONE);
        }
        mFlCover = findViewById(R.id.fl_cover);
        mIvCover = (CommonImageView) findViewById(R.id.iv_cover);
        // The controller is added before initAudioManager runs, so it can receive the initial
        // sound status.
        if (isShowController()) {
            //初始化controller
            setControllerView();
        }
        // initPlayer attaches the video output to mTextureView, so the texture view must already
        // be looked up.
        initPlayer();
        initAudioManager();
        // Stays registered until release, so onNetWorkChanged can retry a failed playback when
        // connectivity returns.
        TXNetworkChangeManager.getInstance().registerNetChangedListener(this);
    }

    /**
     * 开始播放视频
     */
    @Override
    public void start() {
        // Sets preparing (3) rather than playing; the listener moves the state to 5 once the
        // player reports ready with playWhenReady true.
        setState(3);
        mPlayer.setPlayWhenReady(true);
    }

    /**
     * 播放完毕或者是暂停的时候点击重新播放
     */
    @Override
    public void restart() {
        // After an error the player has to be prepared again from mVideoUrl. Otherwise, rewinding
        // the current window to 0 and resuming is enough.
        if (isError()) {
            playVideo(true);
        } else {
            mPlayer.seekTo(mPlayer.getCurrentWindowIndex(), 0L);
            mPlayer.setPlayWhenReady(true);
            setState(3);
        }
    }

    /**
     * 暂停播放视频
     */
    @Override
    public void pause() {
        // State 6 is set before pausing. When the player then reports ready, the listener keeps
        // the paused state instead of switching to prepared (4).
        setState(6);
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * 继续播放
     */
    @Override
    public void onStart() {
        // Returns without effect when no player exists.
        if (mPlayer == null) {
            return;
        }
        // mLastPosition stays -1 until onStop or onPlayerError records a position, so a first
        // onStart does nothing.
        if (mLastPosition != -1) {
            // A completed video is rewound to the start and the controller is reset. Otherwise
            // playback returns to the saved position, e.g. 42000 ms.
            if (isCompleted()) {
                mPlayer.seekTo(0L);
                if (mVideoController != null) {
                    mVideoController.reset();
                }
            } else {
                mPlayer.seekTo(mPlayer.getCurrentWindowIndex(), mLastPosition);
            }
            // Restores the play-or-pause intent captured in onStop, so a video that was paused
            // before going to the background stays paused.
            mPlayer.setPlayWhenReady(mPlayWhenForegrounded);
        }
    }

    /**
     * 记录暂停的状态
     */
    @Override
    public void onStop() {
        // Saves the play flag and the position in milliseconds (narrowed to int) before pausing,
        // so onStart can restore them.
        mPlayWhenForegrounded = mPlayer.getPlayWhenReady();
        mLastPosition = (int) mPlayer.getCurrentPosition();
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * 视频快进
     *
     * @param position 快进的位置 单位是毫秒
     */
    @Override
    public void seekTo(long position) {
        // Seeks at or past the end are clamped to 100 ms before the duration. For example, a 65000
        // ms request on a 60000 ms video seeks to 59900, so the target stays inside the media.
        position = position >= mPlayer.getDuration() ? mPlayer.getDuration() - 100 : position;
        mPlayer.seekTo(mPlayer.getCurrentWindowIndex(), position);
    }

    /**
     * 视频快进
     *
     * @param position     快进的位置 单位是毫秒
     * @param playWhenOpen 快进之后是否立即播放
     */
    public void seekTo(int position, boolean playWhenOpen) {
        // Unlike seekTo(long), this does not clamp against the duration, and the play flag is
        // applied right after the seek.
        mPlayer.seekTo(mPlayer.getCurrentWindowIndex(), position);
        mPlayer.setPlayWhenReady(playWhenOpen);
    }

    /**
     * 音量调节
     *
     * @param originVolume 音量大小
     */
    @Override
    public void setVolume(int originVolume) {
        // Does nothing after release, which nulls mAudioManager.
        if (mAudioManager == null) {
            return;
        }
        // Sets the device-wide music stream volume with flags 0, so no system volume UI is shown.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originVolume, 0);
    }

    /**
     * 设置封面的显示隐藏
     *
     * @param visible 设置封面的显示隐藏
     */
    @Override
    public void setCoverVisible(boolean visible) {
        // The cover container and the image are always shown or hidden together.
        if (visible) {
            mFlCover.setVisibility(VISIBLE);
            mIvCover.setVisibility(VISIBLE);
        } else {
            mFlCover.setVisibility(GONE);
            mIvCover.setVisibility(GONE);
        }
    }

    /**
     * 设置当前播放器的状态
     *
     * @param state 当前播放器的状态
     */
    @Override
    public void setState(int state) {
        // Each state change also re-reads the duration and pushes both values to the controller.
        // The label is updated only when the mark is enabled and the duration is positive; the
        // player reports an unknown duration as a negative value, which leaves the label
        // unchanged.
        TXLog.d(TAG, "state : " + state);
        this.mCurrentState = state;
        long duration = getDuration();
        if (mVideoController != null) {
            mVideoController.onPlayStateChanged(mCurrentState);
            mVideoController.setDuration(duration);
        }

        if (mIsShowDurationMark && duration > 0) {
            mTvDuration.setText(TXVideoPlayerUtils.formatTime(duration));
        }
    }

    /**
     * 设置视频的准备完成的回调
     *
     * @param listener {@link TXVideoOnPreparedListener}
     */
    public void setOnPreparedListener(TXVideoOnPreparedListener listener) {
        mPreparedListener = listener;
    }

    /**
     * 设置当前视频的播放类型
     */
    @Override
    public void setPlaybackType(int playbackType) {
        // Inside this class only playVideo calls this, with 1 for online and 3 for local; the
        // field starts at 2.
        mPlaybackType = playbackType;
    }

    /**
     * 试频是空闲状态
     */
    @Override
    public boolean isIdle() {
        // State codes checked by these queries: 0 idle, 1 downloading, 2 downloaded, 3 preparing,
        // 4 prepared, 5 playing, 6 paused, 7 completed, -1 error. Only setState writes
        // mCurrentState.
        return mCurrentState == 0;
    }

    /**
     * 试频正在下载
     */
    @Override
    public boolean isDownloading() {
        return mCurrentState == 1;
    }

    /**
     * 试频下载完成
     */
    @Override
    public boolean isDownloaded() {
        return mCurrentState == 2;
    }

    /**
     * 试频正在准备
     */
    @Override
    public boolean isPreparing() {
        return mCurrentState == 3;
    }

    /**
     * 试频准备完成
     */
    @Override
    public boolean isPrepared() {
        return mCurrentState == 4;
    }

    /**
     * 试频正在播放
     */
    @Override
    public boolean isPlaying() {
        return mCurrentState == 5;
    }

    /**
     * 试频暂停
     */
    @Override
    public boolean isPaused() {
        return mCurrentState == 6;
    }

    /**
     * 试频播放发生错误
     */
    @Override
    public boolean isError() {
        return mCurrentState == -1;
    }

    /**
     * 视频播放完成
     */
    @Override
    public boolean isCompleted() {
        return mCurrentState == 7;
    }

    @Override
    public boolean isShowController() {
        return mIsShowController;
    }

    @Override
    public boolean isOnlinePlayback() {
        // Playback types: 1 online, 2 download, 3 file, as returned by getPlaybackType.
        return getPlaybackType() == 1;
    }

    @Override
    public boolean isDownloadPlayback() {
        return getPlaybackType() == 2;
    }

    @Override
    public boolean isFilePlayback() {
        return getPlaybackType() == 3;
    }

    @Override
    public int getMaxVolume() {
        // These read mAudioManager directly, so they must not be called after release has nulled
        // it.
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * @return 视频的时长 单位毫秒
     */
    @Override
    public long getDuration() {
        // Returns the player's value as is, which is negative while the duration is still unknown.
        return mPlayer.getDuration();
    }

    /**
     * @return 视频的进度 单位毫秒
     */
    @Override
    public int getCurrentPosition() {
        // The player's long position is narrowed to int milliseconds.
        return (int) mPlayer.getCurrentPosition();
    }

    /**
     * @return 视频的缓存进度
     */
    @Override
    public int getBufferPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    /**
     * @return 当前的视频的类型 1 在线 2 下载 3 文件
     */
    @Override
    public int getPlaybackType() {
        return mPlaybackType;
    }

    /**
     * 停止并释放播放器，一旦调用，播放器将不可用，相关资源已被释放
     */
    @Override
    public void release() {
        // Detaches the controller first so setState stops pushing to it. Then it abandons audio
        // focus, stops settings observation, frees the player and disk cache, and leaves network
        // notifications; after this the view cannot play.
        if (mVideoController != null) {
            mVideoController.release();
            mVideoController = null;
        }
        if (mAudioManager != null) {
            // Passes null, matching the null listener used when focus was requested in
            // initAudioManager.
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mObserver != null) {
            getContext().getApplicationContext().getContentResolver().unregisterContentObserver(mObserver);
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        // A failure while releasing the cache is printed and ignored, so the remaining teardown
        // still runs.
        if (mCache != null) {
            try {
                mCache.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCache = null;
        }
        TXNetworkChangeManager.getInstance().unRegisterNetChangedListener(this);
    }

    /**
     * 关闭回调
     */
    @Override
    public void close() {
        if (mFunctionClickListener != null) {
            mFunctionClickListener.onClose();
        }
    }

    /**
     * 下载回调
     */
    @Override
    public void download() {
        if (mFunctionClickListener != null) {
            mFunctionClickListener.onDownload();
        }
    }

    /**
     * 设置静音开关
     */
    @Override
    public void mute() {
        // Works as a toggle. The first call saves the current volume (e.g. 9) and sets 0; the next
        // call restores 9. The controller's sound status is updated either way.
        if (mSoundOpened) {
            mSoundOpened = false;
            mPreVolumeValue = getVolume();
            setVolume(0);
        } else {
            mSoundOpened = true;
            setVolume(mPreVolumeValue);
        }
        if (mVideoController != null) {
            mVideoController.setSoundStatus(mSoundOpened);
        }
    }

    public void setFunctionClickListener(TXOnFunctionClickListener listener) {
        mFunctionClickListener = listener;
    }

    @Override
    public void setCover(String coverUrl) {
        // Loads a remote cover using the shared options built by getImageOption.
        ImageLoader.displayImage(coverUrl, mIvCover, getImageOption());
    }

    @Override
    public void showDownloadFunction(boolean isShow) {
        if (mVideoController != null) {
            mVideoController.showDownloadFunction(isShow);
        }
    }

    @Override
    public void setLocalCover(String coverPath) {
        // Same as setCover but loads from a file path on disk.
        ImageLoader.displayImage(new File(coverPath), mIvCover, getImageOption());
    }

    private ImageOptions getImageOption() {
        // Decodes at a square one third of the screen width, e.g. 360x360 on a 1080 px wide
        // screen. Transparent placeholders keep the empty, loading and failed states invisible.
        int width = DisplayUtils.getScreenWidthPixels(getContext()) / 3;
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.color.tx_transparent);
        builder.setImageOnFail(R.color.tx_transparent);
        builder.setImageOnLoading(R.color.tx_transparent);
        builder.setScaleTypeOnImage(ImageOptions.ScaleType.FIT_CENTER);
        builder.setScaleTypeOnFail(ImageOptions.ScaleType.FIT_CENTER);
        builder.setScaleTypeOnLoading(ImageOptions.ScaleType.FIT_CENTER);
        builder.setImageSize(new ImageOptions.ImageSize(width, width));
        return builder.build();
    }

    /**
     * 播放一个在线视频
     *
     * @param videoUrl 视频的地址
     */
    @Override
    public void playOnlineVideo(String videoUrl) {
        // A null or empty URL is ignored and leaves the current playback untouched.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        mVideoUrl = videoUrl;
        mIsOnline = true;
        playVideo(true);
    }

    /**
     * 播放一个本地视频
     *
     * @param videoUrl 视频的地址
     */
    @Override
    public void playLocalVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        mVideoUrl = videoUrl;
        mIsOnline = false;
        playVideo(true);
    }

    /**
     * Like playLocalVideo(String), but passes isPlay through as playWhenReady, so false prepares
     * the video without starting it.
     */
    public void playLocalVideo(String videoUrl, boolean isPlay) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        mVideoUrl = videoUrl;
        mIsOnline = false;
        playVideo(isPlay);
    }

    /**
     * 播放一个视频
     *
     * @param playWhenReady 视频准备完成之后是否立即播放
     */
    private void playVideo(boolean playWhenReady) {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        // The playback type is derived from mIsOnline: 1 for online, 3 for a local file.
        setPlaybackType(mIsOnline ? 1 : 3);
        // The default factory handles both local and network URIs; the user agent is built from
        // TAG.
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), TAG));
        DataSource.Factory baseDataSourceFactory = null;
        if (mIsOnline) {
            // When the manager supplies a cache directory, online media is read through a disk
            // cache in front of the upstream source. Without a directory it falls back to the
            // plain upstream factory.
            File file = TXVideoPlayerManager.getInstance().getCacheDir();
            if (file != null) {
                // 在线视频使用最多100MB的磁盘缓存
                if (mCache == null) {
                    // 104857600 bytes is 100 x 1024 x 1024; least recently used data is evicted
                    // beyond that. The cache is created once and reused by later playVideo calls
                    // until release.
                    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(104857600L);
                    mCache = new SimpleCache(file, evictor);
                }
                CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(mCache, upstreamFactory,
                        2);
                baseDataSourceFactory = cacheDataSourceFactory;
            }
        }
        baseDataSourceFactory = baseDataSourceFactory != null ? baseDataSourceFactory : upstreamFactory;
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Builds a progressive media source with the default extractors; the two nulls leave out
        // the event handler and the event listener.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(mVideoUrl),
                baseDataSourceFactory, extractorsFactory, null, null);
        // Preparing replaces any earlier source on the same player. setState(3) then marks
        // preparing until the listener reports ready, ended or an error.
        mPlayer.prepare(videoSource);
        mPlayer.setPlayWhenReady(playWhenReady);
        setState(3);
    }

    /**
     * 初始化controller
     */
    private void setControllerView() {
        // Any earlier controller is removed from the layout before the new one is given a back
        // reference to this player and added full size. The controller must be a View, since it is
        // cast for removeView and addView.
        TXVideoPlayerControllerView controller = new TXVideoPlayerControllerView(getContext());
        if (mVideoController != null) {
            removeView((View) mVideoController);
        }
        mVideoController = controller;
        mVideoController.setVideoPlayer(this);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView((View) mVideoController, layoutParams);
    }

    /**
     * 手机网络状态改变回调
     */
    @Override
    public void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Retries only when a connection exists, the last playback failed and a URL is set. It
        // prepares again with the current play flag and, if a position was recorded by
        // onPlayerError or onStop, seeks back to it, e.g. 30000 ms.
        if (status != TXNetworkChangeManager.NetworkStatus.DISCONNECTED && isError() &&
                !TextUtils.isEmpty(mVideoUrl)) {
            playVideo(mPlayer.getPlayWhenReady());
            if (mLastPosition != -1) {
                mPlayer.seekTo(mLastPosition);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Adaptive track selection is driven by a default bandwidth meter.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());
        // Load control uses 64 KiB allocator segments trimmed on reset and keeps between 15 s and
        // 60 s buffered. It needs 2.5 s of data before starting playback and again before resuming
        // after a rebuffer.
        mPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector,
                new DefaultLoadControl(new DefaultAllocator(true, 65536),
                        15000, 60000,
                        2500L, 2500L));
        // Video frames go to the TXTextureView, which ComponentListener resizes and rotates when
        // the video size changes.
        mPlayer.setVideoTextureView(mTextureView);
        //监听视频播放的状态
        mPlayer.addVideoListener(mComponentListener);
        mPlayer.addListener(mComponentListener);
    }

    private void initAudioManager() {
        // Runs only once. It requests music focus with no listener and records the starting
        // volume, so mute and the controller's sound status start consistent. It then watches
        // Settings.System and its descendants for changes.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mPreVolumeValue = getVolume();
            if (mVideoController != null) {
                mVideoController.setSoundStatus(mPreVolumeValue != 0);
            }
            // new Handler() binds to the calling thread's looper, so onChange runs on that thread.
            mObserver = new SettingsContentObserver(new Handler());
            getContext().getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI,
                    true,
                    mObserver);
        }
    }

    /**
     * Translates player and video callbacks into this view's state codes and UI updates.
     */
    final class ComponentListener extends Player.DefaultEventListener implements SimpleExoPlayer.VideoListener {

        private ComponentListener() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            TXLog.d(TAG, "onVideoSizeChanged");
            // Passes the raw video size to the texture view; a non-zero unapplied rotation, e.g.
            // 90, is applied by rotating the view.
            mTextureView.setVideoSize(width, height);
            if (unappliedRotationDegrees != 0) {
                mTextureView.setRotation(unappliedRotationDegrees);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            TXLog.d(TAG, "onRenderedFirstFrame");
            //隐藏封面
            setCoverVisible(false);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            TXLog.d(TAG, "onTracksChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // ExoPlayer playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
            TXLog.d(TAG, "onPlayerStateChanged playWhenReady " + playWhenReady + ", playbackState " + playbackState);
            if (playbackState == 1) {
                // An idle report after an error keeps the error state, so restart and
                // onNetWorkChanged can still detect it.
                if (isError()) {
                    return;
                }
                setState(0);
            } else if (playbackState == 2) {
                //准备状态也包含了缓冲状态
                setState(3);
            } else if (playbackState == 3) {
                // When ready and not paused, the state moves to prepared (4), and then to playing
                // (5) if play is requested. After pause() the state stays 6. The prepared callback
                // fires on every ready report, not only the first.
                if (!isPaused()) {
                    setState(4);
                }
                if (playWhenReady) {
                    setState(5);
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(playWhenReady);
                }
            } else if (playbackState == 4) {
                //播放完毕
                setState(7);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            TXLog.d(TAG, "onPositionDiscontinuity reason " + reason);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            TXLog.d(TAG, "onPositionDiscontinuity error " + error.toString());
            // Saves the failure position for onNetWorkChanged to seek back to, then sets the error
            // state (-1) and shows a toast.
            mLastPosition = (int) mPlayer.getCurrentPosition();
            setState(-1);
            TXTips.show(getContext(), getContext().getString(R.string.tx_video_play_error));
        }
    }

    /**
     * Re-reads the music volume on any change under Settings.System and updates the controller's
     * sound status, so volume changes made outside this view are reflected.
     */
    class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mVideoController != null) {
                int currentVolume = getVolume();
                mVideoController.setSoundStatus(currentVolume != 0);
            }
        }
    }

    /**
     * Implemented by the host to handle the close and download actions that close() and download()
     * forward.
     */
    public interface TXOnFunctionClickListener {
        /**
         * 关闭的回调
         */
        void onClose();

        /**
         * 保存的回调
         */
        void onDownload();
    }
}
