package com.baijiahulian.tianxiao.base.gallery.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.log.TXLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The surface a video decoder renders into. Each decoded frame is drawn with GLES into the EGL
 * context current on the calling thread (a {@link TXVideoInputSurface}), scaled to the model's
 * width and height, with the model's watermark text in the bottom right corner (as the video is
 * shown, after its rotation). The first frame drawn is also saved as the model's cover (JPEG).
 */
@TargetApi(18)
public class TXVideoOutputSurface implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "TXVideoOutputSurface";
    private static final long FRAME_TIMEOUT_MS = 2500;
    private static final int FLOAT_SIZE_BYTES = 4;
    private static final int VERTICES_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;

    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = aPosition;\n" +
                    "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_EXTERNAL =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}\n";

    /**
     * A full-frame strip: x, y, z, u, v.
     */
    private static final float[] FRAME_VERTICES = {
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1.f, 0.f,
            -1.0f, 1.0f, 0, 0.f, 1.f,
            1.0f, 1.0f, 0, 1.f, 1.f,
    };

    /**
     * The same strip for a bitmap texture, whose first row is the top of the picture.
     */
    private static final float[] BITMAP_VERTICES = {
            -1.0f, -1.0f, 0, 0.f, 1.f,
            1.0f, -1.0f, 0, 1.f, 1.f,
            -1.0f, 1.0f, 0, 0.f, 0.f,
            1.0f, 1.0f, 0, 1.f, 0.f,
    };

    private static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    private final TXVideoModel mModel;
    private final int mWidth;
    private final int mHeight;

    private final FloatBuffer mFrameVertices;
    private final FloatBuffer mBitmapVertices;
    private final float[] mSTMatrix = new float[16];

    private int mFrameProgram;
    private int mBitmapProgram;
    private int mFrameTextureId;
    /**
     * The watermark texture, 0 when there is none or it is not made yet.
     */
    private int mWaterMarkTextureId;
    private boolean mWaterMarkPrepared;
    private boolean mCoverSaved;

    private HandlerThread mCallbackThread;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    private final Object mFrameSyncObject = new Object();
    private boolean mFrameAvailable;

    /**
     * Needs an EGL context current on the calling thread.
     *
     * @param model width and height of the frames drawn, rotation, cover path and watermark
     */
    public TXVideoOutputSurface(TXVideoModel model) {
        mModel = model;
        mWidth = model.getWidth();
        mHeight = model.getHeight();
        if (mWidth <= 0 || mHeight <= 0) {
            throw new IllegalArgumentException("bad size " + mWidth + "x" + mHeight);
        }
        mFrameVertices = floatBuffer(FRAME_VERTICES);
        mBitmapVertices = floatBuffer(BITMAP_VERTICES);

        mFrameProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXTERNAL);
        mBitmapProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mFrameTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mFrameTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("frame texture");

        // Frame callbacks come on a thread of their own, so the thread that waits in
        // awaitNewImage never has to serve them.
        mCallbackThread = new HandlerThread(TAG);
        mCallbackThread.start();
        mSurfaceTexture = new SurfaceTexture(mFrameTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this, new Handler(mCallbackThread.getLooper()));
        mSurface = new Surface(mSurfaceTexture);
    }

    /**
     * The surface to give the decoder.
     */
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Waits for the frame the decoder just released to arrive, and takes it in as the texture.
     */
    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!mFrameAvailable) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    mFrameSyncObject.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            mFrameAvailable = false;
        }
        mSurfaceTexture.updateTexImage();
    }

    /**
     * Draws the current frame and the watermark; the first time, also saves the cover.
     */
    public void drawImage() {
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mFrameTextureId);
        drawQuad(mFrameProgram, mFrameVertices, mSTMatrix);

        if (!mWaterMarkPrepared) {
            mWaterMarkPrepared = true;
            mWaterMarkTextureId = createWaterMarkTexture();
        }
        if (mWaterMarkTextureId != 0) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Bitmaps are uploaded with premultiplied alpha
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mWaterMarkTextureId);
            drawQuad(mBitmapProgram, mBitmapVertices, IDENTITY);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        checkGlError("drawImage");

        if (!mCoverSaved) {
            mCoverSaved = true;
            saveCover();
        }
    }

    /**
     * Frees the GL objects, the surface and the callback thread.
     */
    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mCallbackThread != null) {
            mCallbackThread.quit();
            mCallbackThread = null;
        }
        int[] textures = mWaterMarkTextureId != 0
                ? new int[]{mFrameTextureId, mWaterMarkTextureId} : new int[]{mFrameTextureId};
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteProgram(mFrameProgram);
        GLES20.glDeleteProgram(mBitmapProgram);
        mFrameTextureId = 0;
        mWaterMarkTextureId = 0;
        mFrameProgram = 0;
        mBitmapProgram = 0;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    private void drawQuad(int program, FloatBuffer vertices, float[] stMatrix) {
        GLES20.glUseProgram(program);
        int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int textureHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        int stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");

        vertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, VERTICES_STRIDE_BYTES, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        vertices.position(3);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, VERTICES_STRIDE_BYTES, vertices);
        GLES20.glEnableVertexAttribArray(textureHandle);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureHandle);
    }

    /**
     * A frame-sized texture holding the watermark text, turned against the video's rotation so it
     * is upright when the video is shown. 0 when there is no watermark.
     */
    private int createWaterMarkTexture() {
        String text = mModel.getWaterMark();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int rotation = mModel.getRotation();
        boolean sideways = rotation == 90 || rotation == 270;
        int shownWidth = sideways ? mHeight : mWidth;
        int shownHeight = sideways ? mWidth : mHeight;

        Bitmap shown = Bitmap.createBitmap(shownWidth, shownHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(220);
        paint.setTextSize(Math.max(12, Math.min(shownWidth, shownHeight) / 20f));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2f, 1f, 1f, 0x80000000);
        float margin = paint.getTextSize() / 2;
        canvas.drawText(text, shownWidth - margin, shownHeight - margin - paint.descent(), paint);

        Bitmap frame = shown;
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-rotation);
            frame = Bitmap.createBitmap(shown, 0, 0, shownWidth, shownHeight, matrix, true);
            shown.recycle();
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        frame.recycle();
        checkGlError("watermark texture");
        return textures[0];
    }

    /**
     * Reads back the frame just drawn and writes it, as the video is shown, to the cover path.
     */
    private void saveCover() {
        String path = mModel.getCoverPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap read = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        read.copyPixelsFromBuffer(pixels);
        // GL rows run bottom up
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        matrix.postRotate(mModel.getRotation());
        Bitmap cover = Bitmap.createBitmap(read, 0, 0, mWidth, mHeight, matrix, true);
        read.recycle();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            TXLog.e(TAG, "cover not saved: " + e);
        } finally {
            cover.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TXLog.e(TAG, "cover not closed: " + e);
                }
            }
        }
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + shaderType + ": " + log);
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The shaders live on in the program
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("could not link program: " + log);
        }
        return program;
    }

    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
