/*
 * Press-and-hold voice recorder widget. A touch down checks storage and microphone permission,
 * then starts a RecMicToMp3 recording into a new file in the music directory. Releasing finishes
 * the recording, while a drag past a set distance or a cancel event abandons it. A CountDownTimer
 * counts the allowed seconds down on screen and ends the recording when it runs out. The recorder
 * reports back through a Handler whose messages start that timer, drive the pulsing outer ring
 * from the sound level, and on stop decide whether the file goes to the TXRecorderListener or is
 * deleted. The flags mIsPressing, mCanceled and mError carry state between the touch handler, the
 * permission callback and that Handler, so cancelRecord sets mCanceled before it stops the
 * recorder.
 */
package com.baijiahulian.tianxiao.views.recorder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;

import java.io.File;

import rx.functions.Action1;

/**
 * 录制音频控件
 */

public class TXRecorderView extends FrameLayout {

    private static final String TAG = "TXRecorderView";
    /**
     * Maximum recording length in seconds when the layout gives no duration attribute.
     */
    private static final int DEFAULT_DURATION = 60;
    private static final float TEXT_SIZE = 12f;
    /**
     * Milliseconds, used both as the shortest gap allowed between two starts and as the shortest
     * recording reported as a success.
     */
    private static final long MIN_RECORD_DURATION = 1000;
    /**
     * Result code sent to the listener when a finished recording is shorter than
     * MIN_RECORD_DURATION; it is public so callers can test for it.
     */
    public static final int ERROR_RECORD_TIME_SHORT = 100;
    /**
     * Sound levels map onto the outer ring's scale as BASE_SCALE + level / MAX_SOUND_LEVEL * 6,
     * and levels at or above MAX_SOUND_LEVEL are fixed at 6.
     */
    private static final float BASE_SCALE = 0f;
    private static final float MAX_SOUND_LEVEL = 18.0f;
    /**
     * Drag threshold in dp; a pointer that ends farther than this from where it went down cancels
     * the recording.
     */
    private static final int MAX_MOVE_DISTANCE = 40;

    private String mTitle;
    private int mTitleColor;
    private float mTitleSize;
    private int mRecordCancelIconResource;
    private int mRecordOuterResource;
    private int mRecordMiddleResource;
    private int mRecordIconResource;
    private int mRecordDuration;
    private int mRecordTimerTextColor;
    private float mRecordTimerTextSize;

    private ImageView mIvRecordOuterBg;
    private ImageView mIvRecordIcon;
    private ImageView mIvRecordCancelIcon;
    private TextView mTvRecordTitle;
    private TextView mTvRecordTimer;
    private ImageView mIvRecording;
    private View mViewRecord;

    private ObjectAnimator mSourceAnimator;
    private CountDownTimer mCountTimer;

    /**
     * Set while a ring animation runs, so new sound levels are dropped instead of stacking
     * animators.
     */
    private boolean isAnimationRunning = false;
    /**
     * Starting scale for the first ring animation; after that it holds the target of the last one,
     * so each animation continues from where the previous one ended.
     */
    private float mLastScale = 0.4f;

    private Context mContext;
    private TXRecorderListener mListener;
    private RecMicToMp3 mAudioRecorder;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Absolute path of the latest recording file. It is not cleared when that file is deleted.
     */
    private String mAudioFilePath;
    /**
     * Wall-clock time of the last recorder start, zero until the first one. The next start reads
     * it to enforce the minimum interval, and the stop message reads it as a duration fallback.
     */
    private long mRecordStartTime;
    /**
     * Either flag makes the stop message delete the file instead of reporting it. Both are reset
     * only in startRecord, just before the recorder starts.
     */
    private boolean mError = false;
    private boolean mCanceled = false;
    /**
     * True between touch down and release; startRecord checks it because the permission answer can
     * arrive after the finger has lifted.
     */
    private boolean mIsPressing = false;
    private float mStartPositionX;  //按下时view的位置
    private float mStartPositionY;
    /**
     * Straight-line distance in pixels from the down point, recomputed on every move and on
     * release.
     */
    private float mDistance;

    public TXRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keep these calls in this order: init creates the wake lock, initAttrs reads the values and
     * builds the countdown timer, and initView applies those values to the inflated children.
     */
    public TXRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initAttrs(attrs);
        initView();
    }

    private void init() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Dim-screen wake lock held only while recording; startRecord acquires it and cancelRecord
        // or finishRecord releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hermes");
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TXRecorderView);
        try {
            mTitle = a.getString(R.styleable.TXRecorderView_title);
            mTitleSize = a.getDimension(R.styleable.TXRecorderView_titleSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics()));
            mTitleColor = a.getColor(R.styleable.TXRecorderView_titleColor, Color.GRAY);
            mRecordOuterResource = a.getResourceId(R.styleable.TXRecorderView_outerBackground, R.drawable.tx_ic_recorder_wave);
            mRecordMiddleResource = a.getResourceId(R.styleable.TXRecorderView_middleBackground, R.drawable.tx_ic_recorder_outer);
            mRecordDuration = a.getInteger(R.styleable.TXRecorderView_duration, DEFAULT_DURATION);
            mRecordTimerTextColor = a.getColor(R.styleable.TXRecorderView_timerColor, Color.GRAY);
            mRecordTimerTextSize = a.getDimension(R.styleable.TXRecorderView_timerSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics()));
            mRecordIconResource = a.getResourceId(R.styleable.TXRecorderView_icon, R.drawable.tx_ic_recorder_default);
            mRecordCancelIconResource = a.getResourceId(R.styleable.TXRecorderView_cancelIcon, R.drawable.tx_ic_recorder_on_cancel);
        } finally {
            a.recycle();
        }
        // Built here, once mRecordDuration is known, so the timer exists before the first
        // recording; a duration of zero or less leaves no timer.
        setDurationCounter(mRecordDuration);
    }

    private void initView() {
        View recordView = View.inflate(mContext, R.layout.tx_layout_view_recorder, this);
        mViewRecord = recordView.findViewById(R.id.record_view);
        mIvRecording = (ImageView) recordView.findViewById(R.id.ic_recording);
        mTvRecordTitle = (TextView) recordView.findViewById(R.id.record_title);
        mIvRecordOuterBg = (ImageView) recordView.findViewById(R.id.bg_record_outer);
        mTvRecordTimer = (TextView) recordView.findViewById(R.id.record_timer);
        mIvRecordIcon = (ImageView) recordView.findViewById(R.id.ic_record);
        mIvRecordCancelIcon = (ImageView) recordView.findViewById(R.id.record_cancel);

        // A title from the layout wins. Otherwise the default press-to-record text includes the
        // length from getDurationStr, so a 60 second limit shows as one minute.
        if (!TextUtils.isEmpty(mTitle))
            mTvRecordTitle.setText(mTitle);
        else
            mTvRecordTitle.setText(mContext.getString(R.string.tx_recorder_press_to_record, getDurationStr()));
        // getDimension already returned pixels, hence the PX unit here; the public setTitleSize
        // passes its value in sp instead.
        mTvRecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        mTvRecordTitle.setTextColor(mTitleColor);

        mIvRecordOuterBg.setBackgroundResource(mRecordOuterResource);
        mIvRecordIcon.setBackgroundResource(mRecordIconResource);
        mIvRecordCancelIcon.setBackgroundResource(mRecordCancelIconResource);
        mTvRecordTimer.setText(String.format("%ss", mRecordDuration));
        mTvRecordTimer.setTextColor(mRecordTimerTextColor);
        mTvRecordTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRecordTimerTextSize);
    }

    public void setTitle(@StringRes int res) {
        setTitle(getResources().getString(res));
    }

    public void setTitle(String title) {
        mTvRecordTitle.setText(title);
    }

    public void setTitleSize(float textSize) {
        mTvRecordTitle.setTextSize(textSize);
    }

    public void setTitleColorResource(@ColorRes int color) {
        mTvRecordTitle.setTextColor(getResources().getColor(color));
    }

    public void setTitleVisibility(int visibility) {
        mTvRecordTitle.setVisibility(visibility);
    }

    public void setOuterBackground(@DrawableRes int background) {
        mIvRecordOuterBg.setBackgroundResource(background);
    }

    public void setRecordIcon(@DrawableRes int icon) {
        mIvRecordIcon.setBackgroundResource(icon);
    }

    public void setRecordCancelIcon(@DrawableRes int cancel) {
        mIvRecordCancelIcon.setBackgroundResource(cancel);
    }

    //录制最长时长，单位秒
    public void setDuration(int duration) {
        // The countdown is rebuilt only when the length changes, because a timer's total is fixed
        // when it is created.
        if (duration != mRecordDuration)
            setDurationCounter(duration);
        mRecordDuration = duration;
        mTvRecordTimer.setText(String.format("%ss", duration));
        // A custom title is left as is; only the generated default text mentions the length.
        if (TextUtils.isEmpty(mTitle))
            mTvRecordTitle.setText(mContext.getString(R.string.tx_recorder_press_to_record, getDurationStr()));
    }

    /**
     * The size is taken in sp, unlike the pixel size read from the layout attributes.
     */
    public void setTimerSize(int size) {
        mTvRecordTimer.setTextSize(size);
    }

    public void setTimerColor(@ColorRes int color) {
        mTvRecordTimer.setTextColor(getResources().getColor(color));
    }

    public void setRecordListener(TXRecorderListener listener) {
        mListener = listener;
    }

    /**
     * Path of the latest file. Read it after a success result, because a later press replaces it.
     */
    public String getRecordFilePath() {
        return mAudioFilePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed look and the onStart callback come before the storage and busy
                // checks, so listeners get onStart even when recording then does not begin.
                mIvRecordIcon.setVisibility(View.INVISIBLE);
                mIvRecording.setVisibility(View.VISIBLE);
                mTvRecordTimer.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
                mTvRecordTitle.setText(getResources().getString(R.string.tx_recorder_slide_up_to_cancel, getDurationStr()));
                mIvRecordOuterBg.setVisibility(View.VISIBLE);
                mTvRecordTimer.setVisibility(View.VISIBLE);

                if (mListener != null)
                    mListener.onStart();

                // Returning false on the down event ends this gesture for the view. The listener
                // has already received the storage error, with the same error code the other
                // failures here use.
                if (!hasSDCard()) {
                    if (mListener != null)
                        mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                                mContext.getString(R.string.tx_recorder_tips_need_sdcard)), "", 0);
                    return false;
                }
                // A recorder still running from an earlier gesture blocks a new one.
                if (mAudioRecorder != null && mAudioRecorder.isRecording()) {
                    return false;
                }
                // The down point is the origin for the drag distance measured on MOVE and UP.
                mStartPositionX = event.getX();
                mStartPositionY = event.getY();
                mIsPressing = true;
                // Recording starts only through the permission callback, which may run after this
                // method returns.
                checkRecordPermission();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mIsPressing is cleared first, so a late permission grant cannot start a
                // recording after release.
                mIsPressing = false;
                mIvRecordIcon.setVisibility(View.VISIBLE);
                mIvRecording.setVisibility(View.INVISIBLE);
                mTvRecordTimer.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                mTvRecordTitle.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                mViewRecord.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));
                mTvRecordTitle.setText(getResources().getString(R.string.tx_recorder_press_to_record, getDurationStr()));
                mIvRecordOuterBg.setVisibility(View.GONE);

                // Euclidean distance from the down point in pixels. For example, down at (100,
                // 300) and up at (100, 150) gives 150, which cancels if the 40 dp threshold
                // converts to fewer pixels.
                mDistance = (float) Math.sqrt(Math.abs(mStartPositionX - event.getX()) * Math.abs(mStartPositionX - event.getX())
                        + Math.abs(mStartPositionY - event.getY()) * Math.abs(mStartPositionY - event.getY()));
                // A system cancel always discards the recording; otherwise a release within the
                // threshold keeps it.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || mDistance > DisplayUtils.dip2px(mContext, MAX_MOVE_DISTANCE))
                    cancelRecord();
                else
                    finishRecord(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDistance = (float) Math.sqrt(Math.abs(mStartPositionX - event.getX()) * Math.abs(mStartPositionX - event.getX())
                        + Math.abs(mStartPositionY - event.getY()) * Math.abs(mStartPositionY - event.getY()));
                // Only switches the cancel look on or off; the decision is made again at release.
                showCancel(mDistance > DisplayUtils.dip2px(mContext, MAX_MOVE_DISTANCE));
                return true;
            default:
                return false;
        }
    }

    /**
     * Toggles between the release-to-cancel look and the recording look. Each branch sets every
     * affected view, so repeated calls with the same value give the same result.
     */
    public void showCancel(boolean cancel) {
        if (cancel) {
            mIvRecordCancelIcon.setVisibility(View.VISIBLE);
            mIvRecordIcon.setVisibility(View.INVISIBLE);
            mIvRecording.setVisibility(View.INVISIBLE);
            mViewRecord.setBackgroundColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            mTvRecordTimer.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            mTvRecordTitle.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            mTvRecordTitle.setText(getResources().getString(R.string.tx_recorder_release_to_cancel, getDurationStr()));
        } else {
            mIvRecordCancelIcon.setVisibility(View.INVISIBLE);
            mIvRecording.setVisibility(View.VISIBLE);
            mViewRecord.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));
            mTvRecordTimer.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            mTvRecordTitle.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
            mTvRecordTitle.setText(getResources().getString(R.string.tx_recorder_slide_up_to_cancel, getDurationStr()));
        }
    }

    private void setDurationCounter(int duration) {
        if (duration <= 0)
            return;
        // The total length is duration seconds, ticking every 100 ms. The timer is only created
        // here; the recorder's started message starts it.
        mCountTimer = new CountDownTimer(1000L * duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the display reaches 0s only at the very end. For example, 59,950
                // ms left shows 60s and 59,000 ms shows 59s.
                int count = (int) Math.ceil(millisUntilFinished / 1000f);
                TXLog.v(TAG, count + "");
                mTvRecordTimer.setText(String.format("%ss", count));
            }

            @Override
            public void onFinish() {
                // Running out stops the recording as a release would, passing true so finishRecord
                // leaves the already finished timer alone.
                finishRecord(true);
            }
        };
    }

    /**
     * Only the mounted state counts; read-only or removed storage is treated as missing.
     */
    private boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private void startRecord() {
        // This check also means the public start() records only while a touch is in progress.
        if (!mIsPressing)
            return;
        long current = System.currentTimeMillis();
        // The gap is measured from the previous start, not the previous end. mRecordStartTime is
        // zero before the first recording, so the first press always passes.
        if (current - mRecordStartTime < MIN_RECORD_DURATION) {
            if (mListener != null)
                mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                        mContext.getString(R.string.tx_recorder_tips_interval_short)), "", 0);
            mError = true;
            return;
        }
        // Each recording gets a new mp3 name with a timestamp in it, so earlier files are not
        // overwritten.
        File audioFile = TXFileManager.getFile(mContext, Environment.DIRECTORY_MUSIC, TAG + System.currentTimeMillis() + ".mp3", true);
        if (audioFile == null) {
            if (mListener != null)
                mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                        mContext.getString(R.string.tx_record_file_error)), "", 0);
            return;
        }
        mAudioFilePath = audioFile.getAbsolutePath();
        mAudioRecorder = new RecMicToMp3(mAudioFilePath, 8000, true);
        // new Handler() binds to the looper of the thread running startRecord, so recorder
        // messages are handled on that thread.
        mAudioRecorder.setHandle(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // recording started
                    case 0:
                        // The countdown begins only once the recorder reports that it is
                        // capturing, not at press time.
                        mCountTimer.start();
                        break;
                    // recording stopped
                    case 1:
                        // Detaching the handler on the stop message makes the view ignore any
                        // later messages from this recorder.
                        if (mAudioRecorder != null)
                            mAudioRecorder.setHandle(null);
                        if (!mCanceled && !mError) {
                            if (mListener != null) {
                                // Uses the file's own duration first, and falls back to wall-clock
                                // time since the start when getDuration returns -1.
                                long duration = getDuration(mAudioFilePath);
                                if (duration < 0) {
                                    duration = System.currentTimeMillis() - mRecordStartTime;
                                }
                                // Worked case: 999 ms deletes the file and reports
                                // ERROR_RECORD_TIME_SHORT. 2,750 ms reports success with 2
                                // seconds, because the long division drops the fraction before
                                // floor runs.
                                if (duration < MIN_RECORD_DURATION) {
                                    deleteFile();
                                    mListener.onResult(TXResultModel.resultWithCode(ERROR_RECORD_TIME_SHORT,
                                            mContext.getString(R.string.tx_recorder_tips_time_short)), "", 0);
                                } else {
                                    mListener.onResult(TXResultModel.resultWithCode(0L),
                                            mAudioFilePath, (int) Math.floor(duration / 1000));
                                }
                            }
                        } else
                            deleteFile();
                        break;
                    // recorder errors
                    case 2:
                    // Marks the run as failed, so if a stop message follows, the file is deleted
                    // rather than reported.
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (mListener != null)
                            mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                                    mContext.getString(R.string.tx_recorder_tips_fail)), "", 0);
                        mError = true;
                        break;
                    // sound level update
                    case 9:
                        // arg1 carries the level, which setSoundAnimation maps to a ring scale.
                        setSoundAnimation(msg.arg1);
                        break;
                }
            }
        });
        // Flags left over from the previous run are reset only here, right before the new recorder
        // starts.
        mError = false;
        mCanceled = false;
        mIvRecordOuterBg.setVisibility(View.VISIBLE);
        mRecordStartTime = System.currentTimeMillis();
        // The isHeld check keeps a repeated start from acquiring the lock twice.
        if (mWakeLock != null && !mWakeLock.isHeld())
            mWakeLock.acquire();
        mAudioRecorder.start();
    }

    private void checkRecordPermission() {
        try {
            TXAppPermissionUtil.requestRecordAudio(mContext)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // A grant that arrives after the view was hidden does not start a
                                // recording.
                                if (isShown())
                                    startRecord();
                            } else {
                                if (mListener != null)
                                    mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                                            mContext.getString(R.string.tx_recorder_tips_get_permission_fail)), "", 0);
                                mError = true;
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while requesting the permission is reported like a refusal, but with its
            // own message string.
            Log.e(TAG, "catch exception when request permission, e:" + e.getLocalizedMessage());
            if (mListener != null)
                mListener.onResult(TXResultModel.resultWithCode(1012020002L,
                        mContext.getString(R.string.tx_recorder_tips_get_permission_error)), "", 0);
            mError = true;
        }
    }

    private void setSoundAnimation(int level) {
        Log.d("marion", "level" + level);
        // While one 150 ms animation runs, new levels are dropped, so the ring changes at most
        // about once every 150 ms.
        if (isAnimationRunning)
            return;
        // Example: level 9 gives 0 + 9 / 18 * 6 = 3.0, level 0 gives 0, and 18 or more gives 6.
        float scale = level >= MAX_SOUND_LEVEL ? 6f : (BASE_SCALE + level / MAX_SOUND_LEVEL * 6);
        PropertyValuesHolder trans1 = PropertyValuesHolder.ofFloat("scaleX", mLastScale, scale);
        PropertyValuesHolder trans2 = PropertyValuesHolder.ofFloat("scaleY", mLastScale, scale);
        mSourceAnimator = ObjectAnimator.ofPropertyValuesHolder(mIvRecordOuterBg, trans1, trans2);
        mSourceAnimator.setDuration(150);
        mSourceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both end and cancel clear the flag, so the cancel in cancelRecord or
                // finishRecord lets the next recording animate.
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        isAnimationRunning = true;
        mSourceAnimator.start();
        // Stored so the next animation starts from this target.
        mLastScale = scale;
    }

    private void cancelRecord() {
        // Set before stopping, so the recorder's stop message deletes the file instead of
        // reporting it.
        mCanceled = true;
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
        if (mSourceAnimator != null)
            mSourceAnimator.cancel();
        mIvRecordOuterBg.setVisibility(View.INVISIBLE);
        showCancel(false);
        mTvRecordTimer.setText(String.format("%ss", mRecordDuration));
        mCountTimer.cancel();
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
        // The cancel result goes out at once with an empty path, apart from the stop message.
        if (mListener != null)
            mListener.onResult(TXResultModel.resultWithCode(1012020009L), "", 0);
    }

    private void finishRecord(boolean auto) {
        // Unlike cancelRecord, this reports nothing here; the result arrives later from the
        // recorder's stop message.
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
        if (mSourceAnimator != null)
            mSourceAnimator.cancel();
        mIvRecordOuterBg.setVisibility(View.INVISIBLE);
        mTvRecordTimer.setText(String.format("%ss", mRecordDuration));
        // When auto is true the timer has already finished, so only a manual finish cancels it.
        if (!auto)
            mCountTimer.cancel();

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * A failed delete is only logged, and the boolean returned by delete is not checked.
     */
    private void deleteFile() {
        if (!TextUtils.isEmpty(mAudioFilePath)) {
            try {
                new File(mAudioFilePath).delete();
            } catch (Exception e) {
                TXLog.e(TAG, e);
            }
        }
    }

    /**
     * Goes through the same permission path as a press; startRecord still returns early unless
     * mIsPressing is true.
     */
    public void start() {
        checkRecordPermission();
    }

    public void cancel() {
        cancelRecord();
    }

    /**
     * Stops the same way as a release inside the drag threshold.
     */
    public void finish() {
        finishRecord(false);
    }

    /**
     * Whole minutes are shown as minutes, so 120 passes 2 to the minute string, while 90 passes 90
     * to the second string.
     */
    public String getDurationStr() {
        if (mRecordDuration % 60 == 0) {
            return mContext.getString(R.string.tx_minute, mRecordDuration / 60);
        } else {
            return mContext.getString(R.string.tx_second, mRecordDuration);
        }
    }

    /**
     * Returns the file's length in milliseconds from its metadata, or -1 when the file can't be
     * read or has no duration, because a null value makes Long.valueOf throw.
     */
    private long getDuration(String file) {
        long duration = -1;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file);
            duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            TXLog.e(TAG, ex);
        } finally {
            try {
                // Released in finally, so the retriever is freed whether or not reading succeeded.
                mmr.release();
            } catch (java.io.IOException ex) {
                // Declared by newer SDKs only; there is nothing left to free.
            }
        }
        return duration;
    }
}
