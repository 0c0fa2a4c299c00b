/*
 * A FrameLayout that shows an audio clip's state button, elapsed time, seek bar and total
 * duration, and drives a TXAudioPlayController. initWithSoundUrl must run before any playback: it
 * builds the controller and passes this view, which implements TXAudioPlayListener, as the last
 * argument, so onStateChanged and onProgress update the icon, labels and bar. During a user drag,
 * isSeeking stops onProgress from moving the bar. The chosen fraction is only sent through seekTo
 * when the touch ends. Two optional XML attributes set the width share of the audio row and
 * whether playback starts as soon as the controller exists.
 */
package com.baijiahulian.tianxiao.views.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;

/**
 * 语音播放控件
 */
public class TXAudioView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TXAudioPlayListener {

    private static final String TAG = "TXAudioView";

    private LinearLayout mLlAudio;
    private View mVwEmpty;
    private ImageView mIvState;
    private TextView mTvTime;
    private SeekBar mSbProgress;
    private TextView mTvDuration;
    /**
     * Defaults to -1 when the attribute is absent; only values from 0 to 1 are applied in
     * initView, so any other value leaves the layout's own weights in place.
     */
    private float mAudioWeight;
    private boolean isAutoPlay = false;

    private TXAudioPlayController mController;
    /**
     * Clip length in milliseconds, taken from the seconds given to initWithSoundUrl; used as the
     * fallback when the controller reports no duration.
     */
    private int mDuration;
    /**
     * True from the start to the end of a seek-bar drag; mSeekProgress holds the dragged position
     * as a fraction from 0 to 1.
     */
    private boolean isSeeking = false;
    private float mSeekProgress;

    public TXAudioView(Context context) {
        this(context, null);
    }

    public TXAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray must be recycled once both attributes are read, so it is released before
        // initView runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXAudioView, defStyleAttr, 0);
        mAudioWeight = a.getFloat(R.styleable.TXAudioView_audio_weight, -1.0f);
        isAutoPlay = a.getBoolean(R.styleable.TXAudioView_audio_auto_play, false);
        a.recycle();

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_audio_view, this);
        mLlAudio = (LinearLayout) view.findViewById(R.id.ll_audio);
        mVwEmpty = view.findViewById(R.id.vw_empty);
        mIvState = (ImageView) view.findViewById(R.id.iv_audio_state);
        mTvTime = (TextView) view.findViewById(R.id.tv_audio_time);
        mTvDuration = (TextView) view.findViewById(R.id.tv_audio_duration);
        mSbProgress = (SeekBar) view.findViewById(R.id.sb_audio_progress);
        // Splits the row between the audio block and the empty spacer: a weight of 0.7 gives the
        // audio 0.7 and the spacer 0.3.
        if (mAudioWeight >= 0 && mAudioWeight <= 1) {
            LinearLayout.LayoutParams audioParams = (LinearLayout.LayoutParams) mLlAudio.getLayoutParams();
            LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) mVwEmpty.getLayoutParams();
            audioParams.weight = mAudioWeight;
            emptyParams.weight = 1 - mAudioWeight;

            mLlAudio.setLayoutParams(audioParams);
            mVwEmpty.setLayoutParams(emptyParams);
        }
        mIvState.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(this);
    }

    public void initWithSoundUrl(String soundUrl, String localPath, int duration) {
        initWithSoundUrl(soundUrl, localPath, duration, null);
    }

    /**
     * duration arrives in seconds and is stored in milliseconds, e.g. 90 becomes 90000 and the
     * label shows 1 minute 30 seconds; a null tag is replaced by this view before it reaches the
     * controller.
     */
    public void initWithSoundUrl(String soundUrl, String localPath, int duration, Object tag) {
        this.mDuration = duration * 1000;
        mTvDuration.setText(formatTime(mDuration));
        mController = new TXAudioPlayController(getContext(), soundUrl, localPath, tag == null ? this : tag, this);
        if (isAutoPlay) {
            mController.play();
        }
    }

    public void pause() {
        if (mController != null) {
            mController.pause();
        }
    }

    public void release() {
        if (mController != null) {
            mController.release();
        }
    }

    /**
     * Floors to whole seconds, then passes minutes and leftover seconds to the format string:
     * 125500 ms gives 125 s, so 2 and 5.
     */
    private String formatTime(int milliseconds) {
        int second = (int) Math.floor(milliseconds / 1000.0f);
        return getContext().getString(R.string.tx_audio_format_time, second / 60, second % 60);
    }

    private void showLoading() {
        // Spins the state icon around its own centre, one turn every 2 seconds with no easing,
        // repeating until clearAnimation is called in onStateChanged.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2000);
        rotateAnim.setFillAfter(true);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        mIvState.startAnimation(rotateAnim);

    }

    @Override
    public void onStateChanged(int state) {
        TXLog.d(TAG, "audio play state (" + state + ")");
        // Code 11 shows the spinning loading icon; 3 shows the pause icon; 4 and 5 show the play
        // icon; 6 and 7 also reset the time label and bar to zero; 13 shows the failed icon. Any
        // other code leaves the view unchanged, and every listed branch except 11 stops the spin.
        switch (state) {
            case 11:
                mIvState.setImageResource(R.drawable.tx_ic_audio_loading_60);
                showLoading();
                break;
            case 3:
                mIvState.clearAnimation();
                mIvState.setImageResource(R.drawable.tx_sl_ic_audio_pause);
                break;
            case 4:
            case 5:
                mIvState.clearAnimation();
                mIvState.setImageResource(R.drawable.tx_sl_ic_audio_play);
                break;
            case 6:
            case 7:
                mIvState.clearAnimation();
                mIvState.setImageResource(R.drawable.tx_sl_ic_audio_play);
                mTvTime.setText(formatTime(0));
                mSbProgress.setProgress(0);
                break;
            case 13:
                mIvState.clearAnimation();
                mIvState.setImageResource(R.drawable.tx_ic_audio_failed_60);
                break;
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        // While the user is dragging, progress updates are dropped so the thumb and time label are
        // not pulled back under the finger.
        if (isSeeking) {
            return;
        }
        mTvTime.setText(formatTime(position));
        mTvDuration.setText(formatTime(duration));
        // The bar works on a 0 to 1000 scale, matching the division by 1000 in onProgressChanged:
        // position 30000 of duration 120000 gives 250.
        mSbProgress.setProgress(position * 1000 / duration);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_audio_state) {
            if (mController == null)
                return;
            // The single state button toggles play and pause according to the controller's current
            // state; before initWithSoundUrl there is no controller and taps do nothing.
            if (!mController.isPlaying()) {
                mController.play();
            } else {
                mController.pause();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as those from onProgress, are ignored here; only user drags
        // update the seek target and label.
        if (!fromUser) return;
        // Converts the 0 to 1000 bar value to the fraction seekTo expects: 250 becomes 0.25.
        mSeekProgress = progress / 1000.0f;
        int duration = 0;
        if (mController != null) {
            duration = mController.getDuration();
        }
        // Falls back to the length given in initWithSoundUrl when the controller is missing or
        // reports zero or less.
        if (duration <= 0) {
            duration = mDuration;
        }
        // Shows the time under the thumb during a drag: duration 120000 at progress 250 gives
        // 30000 ms.
        mTvTime.setText(formatTime(duration * progress / 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only once, when the finger lifts, using the last fraction stored by
        // onProgressChanged; isSeeking is cleared afterwards so progress updates resume.
        if (mController != null) {
            mController.seekTo(mSeekProgress);
        }
        isSeeking = false;
    }
}
