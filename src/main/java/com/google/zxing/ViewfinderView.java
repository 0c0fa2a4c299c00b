/*
 * Custom view drawn over a camera preview while scanning for codes. It dims everything outside the
 * framing rectangle from CameraManager and draws a hint below that rectangle and brackets at its
 * corners. While scannable, it also draws a growing grid image and dots for candidate points.
 * Callers feed points through addPossibleResultPoint, and onDraw swaps the list each frame so new
 * points draw bright and the previous frame's points draw faded. Nothing draws until
 * setCameraManager is called and both rectangles exist. While scannable, onDraw schedules its next
 * redraw of the frame area 20 ms later.
 */
package com.google.zxing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.google.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    private static final int POINT_SIZE = 6;

    /**
     * Delay in milliseconds of the redraw that onDraw requests at its end.
     */
    private static final long ANIMATION_DELAY = 20L;

    /**
     * Alpha for points from the current frame; points from the previous frame use half of it,
     * 0x50.
     */
    private static final int CURRENT_POINT_OPACITY = 0xA0;

    /**
     * Once the pending list grows past this, addPossibleResultPoint trims it to the 10 newest
     * points.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private CameraManager cameraManager;

    // 扫描线
    private Drawable gridLineDrawable;
    /**
     * Height in pixels of the visible part of the grid image; it grows by 14 each frame and resets
     * once it reaches the frame height.
     */
    private int scanLineY = 0;

    // 背景
    private final int bgColor;
    private Paint bgPaint;

    // 文字提示 & 点
    private String mHint;
    private Paint textPaint;
    private final int hintColor;
    private Paint paint;
    private Paint pointPaint;
    private final int pointColor;
    /**
     * onDraw replaces this with a fresh list on each frame that had points. Both sides lock on the
     * list object itself, not on the view.
     */
    private List<ResultPoint> possibleResultPoints;
    /**
     * Points drawn in the previous frame, shown smaller and fainter; null after a frame with no
     * new points.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    // 转角
    private Paint cornerPaint;
    private final int cornerColor;
    /**
     * Stroke width of the corner lines, 2 dp in pixels; each corner arm is 8 times this long.
     */
    private int cornerWidth;

    private boolean scannable;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The colours, drawable and hint come from resources, and they are set before initPaints,
        // which reads the colour fields.
        bgColor = ContextCompat.getColor(context, R.color.tx_translucent_black_66);
        pointColor = ContextCompat.getColor(context, R.color.tx_orange);
        cornerColor = ContextCompat.getColor(context, R.color.TX_CO_BLUESEC);
        hintColor = ContextCompat.getColor(context, R.color.TX_CO_WHITE);

        possibleResultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = null;
        gridLineDrawable = ContextCompat.getDrawable(context, R.drawable.tx_ic_scan_code_grid);
        scannable = true;
        cornerWidth = DisplayUtils.dip2px(context, 2);
        mHint = context.getString(R.string.tx_scan_code_tip_msg);

        initPaints();
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setColor(hintColor);
        textPaint.setAntiAlias(true);
        // Converts 14 sp to pixels with the display metrics, so the hint size follows the font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setColor(pointColor);
        pointPaint.setAntiAlias(true);

        cornerPaint = new Paint();
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStrokeWidth(cornerWidth);
        cornerPaint.setAntiAlias(true);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * When false, onDraw skips the grid and points and stops scheduling redraws; the invalidate
     * applies the change at once.
     */
    public void setScannable(boolean scannable) {
        this.scannable = scannable;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // A draw can happen before the camera is configured, so both the manager and its two
        // rectangles are checked.
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (frame == null || previewFrame == null) {
            return;
        }
        // The four dimming rectangles surround the frame without covering it, so the frame area
        // stays undimmed.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 上面
        canvas.drawRect(0, 0, width, frame.top, bgPaint);

        // 左边
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, bgPaint);

        // 右边
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, bgPaint);

        // 下面
        canvas.drawRect(0, frame.bottom, width, height, bgPaint);

        // 底部文字提示
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The text baseline sits 1.5 line heights below the frame bottom, and it is centred on the
        // frame because the paint aligns text to the centre.
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(mHint, frame.left + frame.width() / 2, frame.bottom + fontTotalHeight * 1.5f, textPaint);

        // 边角线
        int cornerLineLength = cornerWidth * 8;

        // Each corner is a horizontal and a vertical arm, shifted by half the stroke so the stroke
        // lies inside the frame edge. For example, with cornerWidth 6 the arms are 48 px long and
        // the top arm is drawn at frame.top + 3.
        canvas.drawLine(frame.left, frame.top + cornerWidth / 2, frame.left + cornerLineLength, frame.top + cornerWidth / 2, cornerPaint);
        canvas.drawLine(frame.left + cornerWidth / 2, frame.top + cornerWidth - 1, frame.left + cornerWidth / 2, frame.top + cornerLineLength, cornerPaint);

        canvas.drawLine(frame.right, frame.top + cornerWidth / 2, frame.right - cornerLineLength, frame.top + cornerWidth / 2, cornerPaint);
        canvas.drawLine(frame.right - cornerWidth / 2, frame.top + cornerWidth - 1, frame.right - cornerWidth / 2, frame.top + cornerLineLength, cornerPaint);

        canvas.drawLine(frame.left + cornerWidth / 2, frame.bottom - cornerLineLength, frame.left + cornerWidth / 2, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left + cornerWidth - 1, frame.bottom - cornerWidth / 2, frame.left + cornerLineLength, frame.bottom - cornerWidth / 2, cornerPaint);

        canvas.drawLine(frame.right - cornerWidth / 2, frame.bottom - cornerLineLength, frame.right - cornerWidth / 2, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right - cornerWidth + 1, frame.bottom - cornerWidth / 2, frame.right - cornerLineLength, frame.bottom - cornerWidth / 2, cornerPaint);

        if (scannable) {
            // 中间的扫描线
            if (scannable && scanLineY < frame.height()) {
                // The grid image is stretched from the frame top down to scanLineY, so it appears
                // to sweep downward. When it reaches the frame height, one frame draws no grid and
                // the sweep starts again from zero.
                Rect mRect = new Rect(frame.left, frame.top,
                        frame.right, frame.top + scanLineY);
                gridLineDrawable.setBounds(mRect);
                gridLineDrawable.draw(canvas);
                scanLineY += 14;
            } else {
                scanLineY = 0;
            }

            // 可能的结果点
            float scaleX = frame.width() / (float) previewFrame.width();
            // Points are in preview coordinates and are scaled to the on-screen frame. For
            // example, a 400 px frame over a 200 px preview gives a scale of 2, so an x of 50
            // lands 100 px right of frame.left.
            float scaleY = frame.height() / (float) previewFrame.height();
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // With no new points, the faded set is dropped after this frame. Otherwise the current
            // list becomes the faded set and a new empty list collects incoming points.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(CURRENT_POINT_OPACITY);
                paint.setColor(pointColor);
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                POINT_SIZE, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(CURRENT_POINT_OPACITY / 2);
                paint.setColor(pointColor);
                synchronized (currentLast) {
                    // Previous-frame points use half the current radius, 3 instead of 6.
                    float radius = POINT_SIZE / 2.0f;
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                radius, paint);
                    }
                }
            }

            // 强制刷新 onDraw
            postInvalidateDelayed(
                    ANIMATION_DELAY,
                    frame.left - POINT_SIZE,
                    frame.top - POINT_SIZE,
                    frame.right + POINT_SIZE,
                    frame.bottom + POINT_SIZE);
        }

    }

    /**
     * Locks the list it read so onDraw cannot iterate it while a point is added. For example, the
     * 21st point makes the size 21, so the first 11 entries are cleared and the 10 newest stay.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    /**
     * Replaces the text drawn below the frame and redraws.
     */
    public void setHint(String tip) {
        mHint = tip;
        invalidate();
    }

}
