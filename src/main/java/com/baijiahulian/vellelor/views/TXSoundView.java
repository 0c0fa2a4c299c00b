/*
 * Shows a voice clip as a playing animation plus a seconds counter, and hands playback to a
 * TXVoicePlayClickListener built in initWithSoundUrl. That listener is installed as the click
 * handler and given this view as its status callback. Taps, startVoice and stopVoice therefore all
 * go through it, and it reports back through onStatusChanged and onShowTime. onStatusChanged reads
 * the listener's play state, so it relies on initWithSoundUrl having run first.
 */
package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.voice.TXMediaPlayStatusListener;
import com.baijiahulian.tianxiao.views.voice.TXVoicePlayClickListener;

public class TXSoundView extends FrameLayout implements TXMediaPlayStatusListener {

    private Context mContext;
    private ImageView mIvAnim;
    private TextView mTvTime;
    private String mUrl;
    private int mLength;
    private int mStatus;
    private AnimationDrawable mAnim;
    private TXVoicePlayClickListener mListener;


    public TXSoundView(Context context) {
        this(context, null);
    }

    public TXSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tx_layout_view_sound, this);
        mIvAnim = (ImageView) v.findViewById(R.id.iv_anim);
        mTvTime = (TextView) v.findViewById(R.id.tx_tv_time);
    }

    public void initWithSoundUrl(String url, int length) {
        mUrl = url;
        mLength = length;
        // Shows the full clip length through the tx_second_format string before any playback.
        mTvTime.setText(String.format(mContext.getString(R.string.tx_second_format), mLength));

        mListener = new TXVoicePlayClickListener(this, mContext, mUrl, mLength, this);
        setOnClickListener(mListener);
    }

    public void startVoice() {
        if (mListener != null) {
            // Reuses the click path with a null view, so starting from code behaves like a tap.
            mListener.onClick(null);
        }
    }

    public void stopVoice() {
        if (mListener != null) {
            mListener.stopPlayAudio();
        }
    }

    @Override
    public void onProgress(int position, int length) {

    }

    @Override
    public void onStatusChanged(int status) {
        // The status is kept for onDetachedFromWindow; the animation follows the listener's
        // isPlay, not the status value.
        mStatus = status;
        refreshStatus();
        if (mListener.isPlay()) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    public void onShowTime(int time) {
        // Shows the remaining seconds: a 30-second clip at time 12 shows 18.
        mTvTime.setText(String.format(mContext.getString(R.string.tx_second_format), mLength - time));
    }

    private void startAnim() {
        mIvAnim.setImageResource(R.drawable.tx_anim_sound_playing);
        // Reads back the drawable just set so its animation frames can be started.
        mAnim = (AnimationDrawable) mIvAnim.getDrawable();
        mAnim.start();
    }

    private void stopAnim() {
        // Stops only if an animation was started; otherwise the image is left as it is.
        if (mAnim != null) {
            mAnim.stop();
            mIvAnim.setImageResource(R.drawable.tx_ic_sound_playing_3);
        }
    }

    private void refreshStatus() {
        // Statuses 0, 1 and 2 all reset the counter to the full length; other values leave it
        // unchanged.
        switch (mStatus) {
            case 0:
            case 2:
                mTvTime.setText(String.format(mContext.getString(R.string.tx_second_format), mLength));
                break;
            case 1:
                mTvTime.setText(String.format(mContext.getString(R.string.tx_second_format), mLength));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any status other than 0 stops playback when the view leaves the window.
        if (mStatus != 0) {
            stopVoice();
        }
    }
}
