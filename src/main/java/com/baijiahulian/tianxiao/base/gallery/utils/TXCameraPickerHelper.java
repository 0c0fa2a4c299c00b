/*
 * Launches the system camera to write a photo into a freshly created picture file, then, once the
 * host activity passes on the result, rotates that file upright by its EXIF orientation and
 * reports through Callback. The host must hand its saved Bundle to the constructor and call
 * onSaveInstanceState, so that the output file and path survive the activity being recreated while
 * the camera is open. startCamera fills mOutputFile and mSourceFilePath. onActivityResult then
 * reads mOutputFile, rewrites it and records the final size in mWidth and mHeight.
 */
package com.baijiahulian.tianxiao.base.gallery.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 用于简单调取手机相机获取图片路径
 */
public class TXCameraPickerHelper {

    /**
     * Bundle key under which SavedState is stored and restored; both sides must use this same key.
     */
    private static final String STATE_SAVED_KEY = "TXCameraPickerHelper.saved_state";

    private String mSourceFilePath;
    private File mOutputFile;

    private Callback mCallback;
    /**
     * Pixel size of the rewritten photo; both stay 0 until rotateSourceFile has decoded an image,
     * so read them only after onFinished.
     */
    private int mWidth, mHeight;

    public TXCameraPickerHelper(@Nullable Bundle savedInstanceState) {
        // A null Bundle, or one without the key, leaves both fields null, as on a first start.
        if (savedInstanceState != null) {
            SavedState ss = savedInstanceState.getParcelable(STATE_SAVED_KEY);
            if (ss != null) {
                mOutputFile = ss.mOutputFile;
                mSourceFilePath = ss.mSourceFilePath;
            }

        }
    }

    public void setPickCallback(Callback callback) {
        mCallback = callback;
    }

    public void onSaveInstanceState(Bundle outState) {
        SavedState ss = new SavedState();
        ss.mOutputFile = mOutputFile;
        ss.mSourceFilePath = mSourceFilePath;
        outState.putParcelable(STATE_SAVED_KEY, ss);
    }

    /**
     * 如果快速调用两次会触发两次回调，需要在回调处理函数中过滤掉重复回调
     *
     * @param context
     * @param reqCode
     */
    public void startCamera(@NonNull Activity context, int reqCode) {
        // On API 23 and up the intent is sent at once; the Camera.open probe below runs only on
        // older releases or when takePhotoSecure returns false.
        if (Build.VERSION.SDK_INT < 23 || !takePhotoSecure(context, reqCode)) {
            FutureTask<Boolean> camera = TXImageExecutor.getInstance().runWorker(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // 设备异常不会卡住整个过程
                    try {
                        // Opening the camera and releasing it at once serves as a probe: any
                        // exception, such as a busy or missing device, returns false instead of
                        // reaching the caller.
                        Camera c = Camera.open();
                        c.release();
                    } catch (Exception e) {
                        TXLog.d("camera is not available.");
                        return false;
                    }
                    return true;
                }
            });

            try {
                // get() blocks the calling thread until the probe finishes; a null task, a false
                // result, interruption and probe failure all lead to onError.
                if (camera != null && camera.get()) {
                    startCameraIntent(context, MediaStore.ACTION_IMAGE_CAPTURE, reqCode);
                } else {
                    callbackError();
                }
            } catch (InterruptedException | ExecutionException e) {
                callbackError();
            }
        }
    }

    //如果不支持，返回false，再使用公用的打开相机方式
    private boolean takePhotoSecure(Activity context, int reqCode) {
        // Below API 17 this always returns false, so startCamera falls back to the probe path.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                startCameraIntent(context, MediaStore.ACTION_IMAGE_CAPTURE, reqCode);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    private void callbackFinish() {
        if (mCallback != null) {
            mCallback.onFinished(this);
        }
    }

    private void callbackError() {
        if (mCallback != null) {
            mCallback.onError(this);
        }
    }

    private void startCameraIntent(Activity activity, String action, int reqCode) {
        // The file name is the current time in milliseconds plus .jpg, so each call makes a new
        // file and replaces mOutputFile.
        mOutputFile = TXFileManager.getFile(activity.getApplicationContext(),
                Environment.DIRECTORY_PICTURES,
                String.valueOf(System.currentTimeMillis()) + ".jpg", true);
        Uri sharedUri = TXFileManager.getFileShareUri(activity, mOutputFile);
        // If the file or its share Uri cannot be made, the method returns with no callback at all,
        // and mSourceFilePath keeps its old value.
        if (sharedUri == null || mOutputFile == null || !mOutputFile.exists()) {
            //wtf, cant open the out put file
            return;
        }
        mSourceFilePath = mOutputFile.getPath();
        Intent camera = new Intent(action);
        // The grant flags and EXTRA_OUTPUT let the camera app write the full image into the shared
        // Uri instead of returning a thumbnail.
        camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        camera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, sharedUri);
        try {
            activity.startActivityForResult(camera, reqCode);
        } catch (ActivityNotFoundException e) {
            //wtf, camera is not available
            callbackError();
        }
    }

    /**
     * Path of the file the camera writes to; after onFinished it holds the upright image.
     */
    public String getSourceFilePath() {
        return mSourceFilePath;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * 系统回调成功，但不代表一定返回了图片地址
     */
    public void onActivityResult(final int resultCode) {
        // Any result other than RESULT_OK, such as the user cancelling, reports an error without
        // touching the file.
        if (resultCode != Activity.RESULT_OK) {
            callbackError();
            return;
        }

        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            // Carries the outcome from runWorker to runUI; it stays false when rotation throws
            // IOException.
            boolean result;

            @Override
            public void runWorker() {
                try {
                    result = rotateImage(resultCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void runUI() {
                if (result) {
                    callbackFinish();
                } else {
                    callbackError();
                }
            }
        });
    }


    /**
     * 将图片旋转到正常摆放的角度，保存到目标文件
     *
     * @param srcFile
     * @return
     * @throws IOException
     */
    private boolean rotateSourceFile(File srcFile) throws IOException {
        // A missing file, for example when the camera wrote nothing, counts as failure.
        if (srcFile == null || !srcFile.exists()) {
            return false;
        }
        Bitmap bmp = null;
        Bitmap rotated = null;

        FileOutputStream fos = null;
        try {
            // Example: EXIF orientation ROTATE_90 gives 90, so a 4000x3000 decode becomes
            // 3000x4000, and mWidth and mHeight end as 3000 and 4000.
            int rotate = TXExifHelper.getRotateDegree(srcFile.getAbsolutePath());
            Matrix matrix = new Matrix();
            if (rotate != 0) {
                matrix.postRotate(rotate);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            if (bmp == null) {
                return false;
            }

            // Width and height are reported from the bitmap after rotation.
            mWidth = bmp.getWidth();
            mHeight = bmp.getHeight();

            rotated = Bitmap.createBitmap(bmp, 0, 0, mWidth, mHeight, matrix, false);
            mWidth = rotated.getWidth();
            mHeight = rotated.getHeight();

            // The upright image overwrites the source file as a JPEG at quality 100, so
            // mSourceFilePath now points at the rotated pixels.
            fos = new FileOutputStream(srcFile);

            rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            // The stream is closed and both bitmaps are recycled even when decoding or writing
            // throws; a failure to close is only logged.
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                TXLog.d("IOException when output stream closing!");
            }
            if (bmp != null) bmp.recycle();
            if (rotated != null) rotated.recycle();
        }

        return true;
    }


    /**
     * Checks the result code again, then rotates mOutputFile, which is null after release;
     * rotateSourceFile treats null as failure.
     */
    private boolean rotateImage(int resultCode) throws IOException {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        return rotateSourceFile(mOutputFile);
    }

    /**
     * Only the file reference is dropped; mSourceFilePath and the sizes keep their values.
     */
    public void release() {
        mOutputFile = null;
    }


    /**
     * Parcelable holder for the two fields; writeToParcel and the Parcel constructor must keep the
     * same order, the File as Serializable and then the path string.
     */
    static class SavedState implements Parcelable {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private File mOutputFile;
        private String mSourceFilePath;

        SavedState() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(mOutputFile);
            dest.writeString(mSourceFilePath);
        }

        SavedState(Parcel in) {
            mOutputFile = (File) in.readSerializable();
            mSourceFilePath = in.readString();
        }
    }

    /**
     * Both methods pass the helper back, so the receiver can read the path and the sizes; onError
     * also covers cancelling and an unavailable camera.
     */
    public interface Callback {
        void onFinished(@NonNull TXCameraPickerHelper helper);

        void onError(@NonNull TXCameraPickerHelper helper);
    }
}
