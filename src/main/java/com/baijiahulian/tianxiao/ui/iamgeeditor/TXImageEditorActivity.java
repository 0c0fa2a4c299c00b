/*
 * Edits a picture in one activity. launchForResult puts the image Uri and the output path in the
 * intent, and onCreate checks them and starts loadImage, which decodes on the TXImageExecutor
 * worker and hands the bitmap to DoodleView on the UI side. DoodleView owns the bitmap, the
 * strokes in image pixels, and the matrices between view and image; undo and rotate change these
 * in place. save renders a copy with the strokes drawn in, writes it on the worker and closes the
 * screen on success, while mSaving blocks a second save in the meantime. Until the image has
 * loaded, saving, rotating and drawing do nothing.
 */
package com.baijiahulian.tianxiao.ui.iamgeeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.utils.TXExifHelper;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageExecutor;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.ui.TXBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits an image: draw on it with the finger, undo strokes, turn it by 90 degrees. On OK the
 * result is written to the output path (PNG for a .png path, else JPEG) and the screen ends with
 * RESULT_OK; cancel ends with RESULT_CANCELED.
 */
public class TXImageEditorActivity extends TXBaseActivity implements View.OnClickListener {

    private static final String TAG = "TXImageEditorActivity";
    /**
     * These extra keys are shared by launchForResult, which writes them, and onCreate, which reads
     * them.
     */
    private static final String INTENT_IN_IMAGE_URI = "TXImageEditor.intent.image.uri";
    private static final String INTENT_IN_OUTPUT_PATH = "TXImageEditor.intent.output.path";
    /**
     * The image is decoded with its longer side at most about this (a power-of-two reduction).
     */
    private static final int MAX_SIDE = 2048;

    private Uri mImageUri;
    private String mOutputPath;
    private DoodleView mDoodleView;
    private View mLoadingView;
    /**
     * Set in save and cleared in the save's runUI, so OK taps during a write are ignored.
     */
    private boolean mSaving;

    /**
     * @param imageUri   the image to edit
     * @param outputPath where the edited image is written
     */
    public static void launchForResult(Activity activity, TXContext txContext, Uri imageUri, String outputPath,
                                       int requestCode) {
        // When an argument is missing, nothing is launched, so the caller gets no result at all.
        if (activity == null || imageUri == null || TextUtils.isEmpty(outputPath)) {
            return;
        }
        Intent intent = new Intent(activity, TXImageEditorActivity.class);
        TXContextUtil.wrapIntent(intent, txContext);
        intent.putExtra(INTENT_IN_IMAGE_URI, imageUri);
        intent.putExtra(INTENT_IN_OUTPUT_PATH, outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_image_editor);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUri = getIntent().getParcelableExtra(INTENT_IN_IMAGE_URI);
        mOutputPath = getIntent().getStringExtra(INTENT_IN_OUTPUT_PATH);
        // An intent without both extras closes the screen at once, before any loading starts.
        if (mImageUri == null || TextUtils.isEmpty(mOutputPath)) {
            finish();
            return;
        }

        // The drawing view is made in code and fills the fl_canvas frame.
        mDoodleView = new DoodleView(this);
        ((FrameLayout) findViewById(R.id.fl_canvas)).addView(mDoodleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = findViewById(R.id.pb_loading);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_undo).setOnClickListener(this);
        findViewById(R.id.tv_rotate).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);

        loadImage();
    }

    private void loadImage() {
        mLoadingView.setVisibility(View.VISIBLE);
        // decode is static and gets the application context and a local copy of the Uri, so the
        // worker part reads no activity fields.
        final Context context = getApplicationContext();
        final Uri uri = mImageUri;
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            private Bitmap mBitmap;

            @Override
            public void runWorker() {
                mBitmap = decode(context, uri);
            }

            @Override
            public void runUI() {
                // If the screen is already closing, the decoded bitmap is neither shown nor
                // reported.
                if (isFinishing()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // A failed decode shows a tip and ends the screen with RESULT_CANCELED.
                if (mBitmap == null) {
                    TXTips.show(TXImageEditorActivity.this, getString(R.string.tx_image_editor_load_error));
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                mDoodleView.setBitmap(mBitmap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_undo) {
            mDoodleView.undo();
        } else if (id == R.id.tv_rotate) {
            mDoodleView.rotate();
        } else if (id == R.id.tv_ok) {
            save();
        }
    }

    private void save() {
        // There is nothing to save before the image has loaded, and only one save runs at a time.
        if (mSaving || !mDoodleView.hasBitmap()) {
            return;
        }
        mSaving = true;
        mLoadingView.setVisibility(View.VISIBLE);
        // The copy is made on the UI thread; from then on the worker owns it and recycles it after
        // writing.
        final Bitmap result = mDoodleView.render();
        final String outputPath = mOutputPath;
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            private boolean mSaved;

            @Override
            public void runWorker() {
                mSaved = write(result, outputPath);
                // The copy is recycled whether the write succeeded or not.
                result.recycle();
            }

            @Override
            public void runUI() {
                // The flag is cleared before the isFinishing check, so it is reset even when the
                // screen is closing.
                mSaving = false;
                if (isFinishing()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                if (mSaved) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TXTips.show(TXImageEditorActivity.this, getString(R.string.tx_image_editor_save_error));
                }
            }
        });
    }

    /**
     * Decodes the image upright (by its EXIF orientation), reduced to about MAX_SIDE; null when it
     * can't be read.
     */
    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and decodes no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            // The sample size doubles until the longer side divided by it is at most MAX_SIDE; for
            // a 5000 px side, 5000 and 2500 are too big and 1250 fits, so the sample size is 4.
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // New options turn inJustDecodeBounds back off, and the stream is opened again because
            // the first one has been read and closed.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            // The EXIF angle is read only for file: Uris, through their path; other schemes are
            // left unturned.
            int degree = "file".equals(uri.getScheme()) ? TXExifHelper.getRotateDegree(uri.getPath()) : 0;
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can hand back the same bitmap, so the source is recycled only when
                // a new one was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            TXLog.e(TAG, "image not read: " + e);
            return null;
        }
    }

    private static boolean write(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created; if that fails, the write reports failure without
        // opening a file.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String suffix = TXFileManager.getFileSuffix(file.getName());
        // The suffix is compared in lower case, so "PNG" also selects PNG; no suffix or any other
        // suffix gives JPEG.
        Bitmap.CompressFormat format = suffix != null && "png".equals(suffix.toLowerCase(Locale.US))
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 applies to JPEG; PNG is lossless and ignores it. The return value is
            // compress's own success flag.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            TXLog.e(TAG, "image not written: " + e);
            return false;
        } finally {
            // An error while closing is only logged and does not change the result already
            // returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TXLog.e(TAG, "image not closed: " + e);
                }
            }
        }
    }

    /**
     * Shows the image fitted in the view and takes finger strokes on it, kept in image pixels.
     */
    private static class DoodleView extends View {

        private static final int STROKE_COLOR = 0xFFFF3B30;

        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The strokes are kept in drawing order and in image pixels, and undo removes the newest
         * one.
         */
        private final List<Path> mStrokes = new ArrayList<>();
        /**
         * mMatrix maps image pixels to the view, and mInverse maps touch points back to image
         * pixels.
         */
        private final Matrix mMatrix = new Matrix();
        private final Matrix mInverse = new Matrix();
        /**
         * One buffer is reused for each touch mapping, so no array is allocated per event.
         */
        private final float[] mPoint = new float[2];
        private Bitmap mBitmap;
        private Path mCurrentStroke;
        private float mLastX;
        private float mLastY;

        DoodleView(Context context) {
            super(context);
            mStrokePaint.setColor(STROKE_COLOR);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            // A new image drops every old stroke, since they belonged to the previous bitmap.
            mStrokes.clear();
            // The stroke width follows the image size: the longer side divided by 120, but at
            // least 4; 2048 px gives about 17, and 300 px gives 4.
            mStrokePaint.setStrokeWidth(Math.max(4f, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 120f));
            updateMatrix();
            invalidate();
        }

        boolean hasBitmap() {
            return mBitmap != null;
        }

        void undo() {
            if (!mStrokes.isEmpty()) {
                mStrokes.remove(mStrokes.size() - 1);
                invalidate();
            }
        }

        /**
         * Turns the image, with its strokes, 90 degrees clockwise.
         */
        void rotate() {
            if (mBitmap == null) {
                return;
            }
            // Rotating by 90 sends (x, y) to (-y, x), and shifting by the height gives (h - y, x);
            // in a 400×300 image, the point (0, 0) lands at (300, 0) of the new 300×400 image.
            int height = mBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            matrix.postTranslate(height, 0);
            Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), height, matrix, true);
            if (rotated != mBitmap) {
                mBitmap.recycle();
            }
            mBitmap = rotated;
            for (Path stroke : mStrokes) {
                // The same matrix moves every stroke, so each stays on the spot of the image it
                // was drawn on.
                stroke.transform(matrix);
            }
            updateMatrix();
            invalidate();
        }

        /**
         * A new bitmap: the image with the strokes drawn in.
         */
        Bitmap render() {
            // A mutable ARGB_8888 copy lets a Canvas draw on it. The strokes are already in image
            // pixels, so no matrix is needed and the output has the bitmap's own size.
            Bitmap out = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(out);
            for (Path stroke : mStrokes) {
                canvas.drawPath(stroke, mStrokePaint);
            }
            return out;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new view size refits the image and refreshes the inverse used for touches.
            updateMatrix();
        }

        private void updateMatrix() {
            mMatrix.reset();
            // Without a bitmap or before layout, the matrix stays identity.
            if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
                // CENTER fits the whole image inside the view without changing its shape; a
                // 2000×1000 image in a 1000×1000 view is scaled by 0.5 and moved down by 250.
                mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            // The inverse is rebuilt on each change, so touches map to the same image pixels that
            // onDraw shows.
            mMatrix.invert(mInverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBitmap == null) {
                return;
            }
            canvas.save();
            canvas.concat(mMatrix);
            // The clip keeps strokes that run past the image edge from showing in the empty
            // margins.
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            for (Path stroke : mStrokes) {
                canvas.drawPath(stroke, mStrokePaint);
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Before the image loads, touches are not taken, so no stroke can start.
            if (mBitmap == null) {
                return false;
            }
            mPoint[0] = event.getX();
            mPoint[1] = event.getY();
            // The touch point is turned from view coordinates into image pixels before it is
            // stored in a stroke.
            mInverse.mapPoints(mPoint);
            float x = mPoint[0];
            float y = mPoint[1];
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The parent is told not to take over the gesture, so a move stays a stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mCurrentStroke = new Path();
                    mCurrentStroke.moveTo(x, y);
                    // A dot for a tap without a move
                    mCurrentStroke.lineTo(x + 0.1f, y);
                    mStrokes.add(mCurrentStroke);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mCurrentStroke != null) {
                        // Each move curves to the midpoint of the last and the new point, using
                        // the last point as the control; from (0, 0) to (10, 4), the curve ends at
                        // (5, 2).
                        mCurrentStroke.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                        mLastX = x;
                        mLastY = y;
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrentStroke != null) {
                        // On lift or cancel, the stroke is finished with a straight segment to the
                        // last point, and later moves are ignored until the next down.
                        mCurrentStroke.lineTo(x, y);
                        mCurrentStroke = null;
                        invalidate();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
