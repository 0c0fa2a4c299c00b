/*
 * Draws a circular play/stop button for one audio clip and relays playback events from a
 * TXVoicePlayClickListener. initWithVoiceUrl creates that listener and registers it as the click
 * handler. onStatusChanged and onProgress, the TXMediaPlayStatusListener callbacks, store the new
 * state, repaint and forward seconds to an optional TXVoiceProgressListener. onDraw reads mStatus,
 * mProgress and mMaxProgress: status 0 paints the start shape, status 1 paints the pressed circle,
 * the stop shape and a progress arc. Detaching while status is not 0 stops playback.
 */
package com.baijiahulian.vellelor.views.voice;

import com.baijiahulian.tianxiao.views.voice.TXMediaPlayStatusListener;
import com.baijiahulian.tianxiao.views.voice.TXVoicePlayClickListener;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.baijiahulian.vellelor.base.R;

/**
 * 自定义语音播放控件
 */
public class TXVoicePlayView extends View implements TXMediaPlayStatusListener {
    private Context mContext;
    private RectF mProgressRect = new RectF();//进度区域
    private RectF mStopRect = new RectF();//停止按钮区域
    private float mProgressWidth;//进度条宽度
    private int mProgressColor;//进度条颜色
    private Paint mProgressPaint;//进度条画笔
    private int mStartColor;//开始按钮颜色
    private int mStartRes;//开始按钮图片
    private Paint mStartPaint;//开始按钮画笔
    private int mStopColor;//停止按钮颜色
    private int mStopRes;//停止按钮图片
    private Paint mStopPaint;//停止按钮画笔
    private int mBgCircleColor;//背景圆颜色
    private int mBgCirclePressedColor;//背景圆按下颜色
    private Paint mBgCirclePaint;//背景圆画笔

    /**
     * 0 draws the start state and 1 the stop state with progress; any other value leaves the view
     * blank in onDraw.
     */
    private int mStatus;//播放状态
    /**
     * callProgressListener divides progress and max by 1000 to give seconds, so there they are
     * handled as milliseconds; the defaults 0 and 100 hold until the first onProgress call.
     */
    private int mProgress = 0;//播放进度
    private int mMaxProgress = 100;//最大播放进度

    private Bitmap mStartBitmap;//开始(播放)图片
    private Bitmap mStopBitmap;//停止图片

    private String mUrl;
    private TXVoicePlayClickListener mVoicePlayListener;
    private TXVoiceProgressListener mProgressListener;

    public TXVoicePlayView(Context context) {
        this(context, null);
    }

    public TXVoicePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXVoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Attributes missing from the XML fall back to the colors below, 0 for the image resources
        // and 4dp for the stroke width; recycle must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXVoicePlayView);
        mProgressColor = a.getColor(R.styleable.TXVoicePlayView_progressColor, ContextCompat.getColor(context, R.color.tx_blue_light));
        mBgCircleColor = a.getColor(R.styleable.TXVoicePlayView_bgCircleColor, ContextCompat.getColor(context, R.color.TX_CO_BLUESEC));
        mBgCirclePressedColor = a.getColor(R.styleable.TXVoicePlayView_bgCirclePressedColor, ContextCompat.getColor(context, R.color.tx_deep_blue));

        mStartColor = a.getColor(R.styleable.TXVoicePlayView_startColor, ContextCompat.getColor(context, R.color.tx_white));
        mStartRes = a.getResourceId(R.styleable.TXVoicePlayView_startRes, 0);
        mStopColor = a.getColor(R.styleable.TXVoicePlayView_stopColor, ContextCompat.getColor(context, R.color.tx_white));
        mStopRes = a.getResourceId(R.styleable.TXVoicePlayView_stopRes, 0);
        mProgressWidth = a.getDimension(R.styleable.TXVoicePlayView_progressWidth, dp2px(getResources(), 4));
        a.recycle();

        // The paints are built from the values just read, so this call must follow the attribute
        // parsing.
        initPaints();
    }

    /**
     * 画笔等对象创建及初始化
     */
    private void initPaints() {
        //进度画笔
        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mProgressWidth);
        //背景区域画笔
        mBgCirclePaint = new Paint();
        mBgCirclePaint.setColor(mBgCircleColor);
        mBgCirclePaint.setAntiAlias(true);
        //开始按钮画笔
        mStartPaint = new Paint();
        mStartPaint.setColor(mStartColor);
        mStartPaint.setAntiAlias(true);
        //停止按钮画笔
        mStopPaint = new Paint();
        mStopPaint.setColor(mStopColor);
        mStopPaint.setAntiAlias(true);
        mStopPaint.setStyle(Paint.Style.FILL);

        // A resource id of 0 means no image was set; the bitmap stays null and onDraw draws a
        // triangle or rounded square instead.
        if (mStartRes != 0)
            mStartBitmap = BitmapFactory.decodeResource(getResources(), mStartRes);
        if (mStopRes != 0)
            mStopBitmap = BitmapFactory.decodeResource(getResources(), mStopRes);
    }

    /**
     * 获取已播放角度
     *
     * @return 角度值
     */
    private float getProgressAngle() {
        // Maps progress to a clockwise sweep in degrees, e.g. progress 25 of 100 gives 90; a max
        // of 0 yields 0 instead of dividing by zero.
        return mMaxProgress == 0 ? 0 :
                mProgress / (float) mMaxProgress * 360;
    }

    /**
     * 设置播放进度条颜色
     *
     * @param progressColor 进度条颜色
     */
    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        // The paint is updated here because onDraw never resets the progress paint's color.
        mProgressPaint.setColor(mProgressColor);
        invalidate();
    }

    /**
     * 设置背景颜色
     *
     * @param bgCircleColor 背景颜色
     */
    public void setBgCircleColor(int bgCircleColor) {
        mBgCircleColor = bgCircleColor;
        // Only the field changes; onDraw copies mBgCircleColor into the shared paint each time
        // status 0 is drawn.
        invalidate();
    }

    /**
     * 初始化数据, 此函数必须被调用，否则无法播放
     *
     * @param url      音频文件链接
     * @param listener 进度回调，可为null
     */
    public void initWithVoiceUrl(String url, TXVoiceProgressListener listener) {
        mUrl = url;
        mProgressListener = listener;
        mVoicePlayListener = new TXVoicePlayClickListener(this, mContext, mUrl, this);
        setOnClickListener(mVoicePlayListener);
    }

    /**
     * 开始播放
     */
    public void startVoice() {
        // Requires initWithVoiceUrl first, otherwise mVoicePlayListener is null; it runs the
        // listener's click handling with a null view instead of a real tap.
        mVoicePlayListener.onClick(null);
    }

    /**
     * 停止播放
     */
    public void stopVoice() {
        // Also requires initWithVoiceUrl to have run.
        mVoicePlayListener.stopPlayAudio();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The arc's bounds are inset by the stroke width on each side so the stroke stays inside
        // the view.
        mProgressRect.set(mProgressWidth, mProgressWidth, width - mProgressWidth, height - mProgressWidth);

        // Worked example for a 100-pixel-wide view with a 4-pixel stroke: radius (100 - 12) / 2 =
        // 44, stop square side 25 starting at 37.5, triangle height 12.5 * 1.41 ≈ 17.6 and
        // cornerSpace ≈ 1.84.
        float bgCircleRadius = (width - mProgressWidth * 3) / 2;//背景圆半径
        float stopWidth = width / 4f;//暂停按钮区域直径
        float stopLeft = (width - stopWidth) / 2;
        // Both coordinates come from width, so the square is centered on the circle only when the
        // view is square.
        mStopRect.set(stopLeft, stopLeft, stopLeft+stopWidth, stopLeft+stopWidth);//暂停按钮区域（正方形）
        float startHeight = stopWidth / 2 * 1.41f;//开始按钮三角形高度
        float cornerSpace = (stopWidth - startHeight) / 4;//左上角与三角形顶点距离
        if (mStatus == 0) {//开始按钮
            mBgCirclePaint.setColor(mBgCircleColor);
            canvas.drawCircle(width / 2f, height / 2f, bgCircleRadius, mBgCirclePaint);

            if (mStartBitmap == null) {
                //开始按钮位置为三角形
                Path path = new Path();
                //三角形路径
                path.moveTo(stopLeft + startHeight / 2 - cornerSpace, stopLeft - cornerSpace);
                path.lineTo(stopLeft + startHeight / 2 - cornerSpace, stopLeft + stopWidth + cornerSpace);
                path.lineTo(stopLeft + stopWidth + cornerSpace, stopLeft + stopWidth / 2);
                path.close();
                canvas.drawPath(path, mStartPaint);
            } else {
                // An image wider than the stop square is replaced by a square scaled copy; later
                // draws skip the scaling because the stored bitmap is then small enough.
                if (mStartBitmap.getWidth() > stopWidth)
                    mStartBitmap = Bitmap.createScaledBitmap(mStartBitmap, (int) stopWidth, (int) stopWidth, true);
                // Integer division centers the bitmap on the view, rounding toward zero.
                int bitmapLeft = (width - mStartBitmap.getWidth()) / 2;
                int bitmapTop = (height - mStartBitmap.getHeight()) / 2;
                canvas.drawBitmap(mStartBitmap, bitmapLeft, bitmapTop, null);
            }

        } else if (mStatus == 1) {//停止按钮
            //画出背景圆
            mBgCirclePaint.setColor(mBgCirclePressedColor);
            canvas.drawCircle(width / 2f, height / 2f, bgCircleRadius, mBgCirclePaint);

            if (mStopBitmap == null) {
                //停止按钮位置画出圆角矩形
                canvas.drawRoundRect(mStopRect, 4, 4, mStopPaint);
            } else {
                if (mStopBitmap.getWidth() > stopWidth)
                    mStopBitmap = Bitmap.createScaledBitmap(mStopBitmap, (int) stopWidth, (int) stopWidth, true);
                int stopBitmapLeft = (width - mStopBitmap.getWidth()) / 2;
                int stopBitmapTop = (height - mStopBitmap.getHeight()) / 2;
                canvas.drawBitmap(mStopBitmap, stopBitmapLeft, stopBitmapTop, null);
            }

            //画出进度
            canvas.drawArc(mProgressRect, 270, getProgressAngle(), false, mProgressPaint);
        }
    }

    private float dp2px(Resources resource, float dp) {
        final float scale = resource.getDisplayMetrics().density;
        // Converts dp to pixels by screen density plus 0.5, e.g. 4dp at density 2 gives 8.5.
        return dp * scale + 0.5f;
    }

    /**
     * 回调播放进度
     */
    private void callProgressListener() {
        if (mProgressListener != null) {
            // Example: progress 4500 and max 60400 give currentTime 4 (truncated) and totalTime 60
            // (60.4 rounded by rint).
            int currentTime = mProgress / 1000;//当前时间，sec
            int totalTime = (int) Math.rint(mMaxProgress / 1000.f);//总时长，sec
            // isPlay comes from the click listener, so this needs the listener created by
            // initWithVoiceUrl.
            mProgressListener.onProgress(mVoicePlayListener.isPlay(), currentTime, totalTime);
        }
    }

    @Override
    public void onShowTime(int time) {
    }

    @Override
    public void onStatusChanged(int status) {
        mStatus = status;
        // Each status or progress event repaints first and then notifies the progress listener
        // with the new values.
        invalidate();
        callProgressListener();
    }

    @Override
    public void onProgress(int progress, int max) {
        mProgress = progress;
        mMaxProgress = max;
        invalidate();
        callProgressListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is stopped only when a non-start state is shown, so an idle view skips
        // stopVoice.
        if (mStatus != 0) {
            stopVoice();
        }
    }

    /**
     * 播放进度回调
     */
    public interface TXVoiceProgressListener {
        /**
         * 进度回调
         *
         * @param isPlay      状态，是否正在播放
         * @param currentTime 当前时间，sec
         * @param totalTime   总时长，sec
         */
        void onProgress(boolean isPlay, int currentTime, int totalTime);
    }
}
