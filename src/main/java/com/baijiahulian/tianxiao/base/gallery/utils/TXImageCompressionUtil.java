/*
 * Downscales the image a TXImageModel describes, rotates non-PNG output by its EXIF angle, and
 * writes the result as PNG or JPEG under the pictures directory. The public factories fix the
 * quality and the edge limit, and all of them delegate to compressImage, which wraps compress in
 * an Observable that runs on the io scheduler and delivers on the main thread. compress sizes the
 * bitmap in two steps, a coarse decode with inSampleSize and then an exact scale. It updates the
 * model's width and height and hands the bitmap to saveImage, which writes it and recycles it.
 */
package com.baijiahulian.tianxiao.base.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.annotation.IntRange;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXFileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description 压缩
 * <p>
 */
public class TXImageCompressionUtil {
    private static final String TAG = "TXImageCompressionUtil";
    /**
     * Edge limit used by compressImage and the quality variants; avatars use 800.
     */
    private static final int DEFAULT_WIDTH_AND_HEIGHT = 1280;
    //压缩程度参数
    public static final int SMALL_WIDTH_AND_HEIGHT = 800;

    private static final int AVATAR_WIDTH_AND_HEIGHT = 800;
    /**
     * Hard cap on either edge of a long image once its short side has been scaled, applied in
     * compress.
     */
    private static final int MAX_WIDTH_AND_HEIGHT = 4096;
    //jpeg 质量参数
    public static final int QUALITY_DEFAULT = 80;
    public static final int QUALITY_LOSS_LESS = 100;

    private static final String COMPRESS_FILE_PREFIX = "compress_";
    private static final String IMAGE_TYPE_PNG = "png";

    /**
     * Convenience method to compress an avatar image.
     *
     * @param context
     * @param source
     * @return
     */
    public static Observable<TXImageModel> compressAvatarImage(Context context, TXImageModel source) {
        return compressImage(context, QUALITY_DEFAULT, source, AVATAR_WIDTH_AND_HEIGHT);
    }

    /**
     * Convenience method to compress an avatar image.
     *
     * @param context
     * @param source
     * @param quality [0-100]
     * @return
     */
    public static Observable<TXImageModel> compressAvatarImageWithQuality(Context context, TXImageModel source, int quality) {
        return compressImage(context, quality, source, AVATAR_WIDTH_AND_HEIGHT);
    }

    /**
     * Convenience method to compress an image.
     *
     * @param context
     * @param source
     * @return
     */
    public static Observable<TXImageModel> compressImage(Context context, TXImageModel source) {
        return compressImage(context, QUALITY_DEFAULT, source, DEFAULT_WIDTH_AND_HEIGHT);
    }

    /**
     * Convenience method to compress an image.
     *
     * @param context
     * @param source
     * @param quality [0-100]
     * @return
     */
    public static Observable<TXImageModel> compressImageWithQuality(Context context, TXImageModel source, int quality) {
        return compressImage(context, quality, source, DEFAULT_WIDTH_AND_HEIGHT);
    }

    /**
     * Convenience method to compress an image.
     *
     * @param context
     * @param source
     * @return
     */
    public static Observable<TXImageModel> compressImageWithQualityLossLess(Context context, TXImageModel source) {
        return compressImage(context, QUALITY_LOSS_LESS, source, DEFAULT_WIDTH_AND_HEIGHT);
    }

    /**
     * Compress the image of the model and set its compress path.
     *
     * @param context
     * @param quality   [0-100]
     * @param model
     * @param maxWidth  [0-4096]
     * @return
     */
    public static Observable<TXImageModel> compressImage(final Context context,
                                                           @IntRange(from = 0, to = 100) final int quality,
                                                           final TXImageModel model,
                                                           @IntRange(from = 0, to = MAX_WIDTH_AND_HEIGHT) final int maxWidth) {

        // Errors never reach the subscriber: onErrorReturn below turns them into emitting the
        // untouched model, so callers can detect failure only by a missing compress path.
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXImageModel>() {
            @Override
            public void call(Subscriber<? super TXImageModel> subscriber) {
                if (context == null || model == null) {
                    subscriber.onError(new Exception("context == null || model == null"));
                } else {
                    if (!TXImageUtils.isFileValid(model.getFilePath())) {
                        subscriber.onError(new Exception("fileValid"));
                        return;
                    }
                    // A null result leaves the compress path unset, but the model is still
                    // emitted, and compress may already have updated its width and height.
                    File result = compress(context, model, quality, maxWidth);
                    if (result != null) {
                        model.setCompressPath(result.getAbsolutePath());
                    }

                    subscriber.onNext(model);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, TXImageModel>() {
                    @Override
                    public TXImageModel call(Throwable throwable) {
                        if (throwable != null) {
                            TXLog.d(TAG, "onErrorReturn " + throwable.getMessage());
                        }
                        return model;
                    }
                });
    }

    /**
     * Return the compressed file.
     *
     * @param context
     * @param model
     * @param quality [0-100]
     * @param maxWidth     [0-4096]
     * @return the compressed file, or null
     */
    public static File compress(final Context context,
                                final TXImageModel model,
                                int quality,
                                @IntRange(from = 0, to = MAX_WIDTH_AND_HEIGHT) int maxWidth) {

        TXImageUtils.checkImageWidthAndHeight(model);

        int width = model.getWidth();
        int height = model.getHeight();

        int scaledWidth = width;
        int scaledHeight = height;
        float scaleFactor = 0;
        int smallSide;

        // An image within the limit on both edges is decoded at full size (sample 1), and
        // scaleFactor 0 keeps it out of the long-image branches.
        if ((scaledWidth <= maxWidth && scaledHeight <= maxWidth)) {
            scaleFactor = 0;
            smallSide = 1;
        } else {
            //长宽比例
            scaleFactor = ((float) scaledWidth) / (float) scaledHeight;
            // A long image has an aspect ratio above 2 or below 0.5; it is sampled only when both
            // edges exceed the limit, by the ceiling of short side over limit. Example: 2000x8000
            // with limit 1280 gives ceil(1.5625) = 2.
            if (scaleFactor > 2 || scaleFactor < 0.5f) {//长图
                if (scaledWidth > maxWidth && scaledHeight > maxWidth) {
                    smallSide = (int) Math.ceil(Math.min(scaledWidth, scaledHeight) / (double) maxWidth);
                } else {
                    //无需处理
                    smallSide = 1;
                }
            } else {
                //一般正常情况，取大边压缩到 targetSize，
                smallSide = Math.max(scaledWidth, scaledHeight) / maxWidth;
            }
        }
        //处理压缩为原生图片 的 1/n
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Integer division keeps the sample at or below the exact ratio, so the long edge stays at
        // least at the limit after decoding. Example: 3000x2000 with limit 1280 is not long, so
        // the sample is 3000/1280 = 2 and the decode is 1500x1000.
        options.inSampleSize = smallSide;
        //压缩成 w 或 h 在中间位置
        Bitmap tmp = BitmapFactory.decodeFile(model.getFilePath(), options);
        int tmpW = tmp.getWidth();
        int tmpH = tmp.getHeight();
        if (tmpW > maxWidth || tmpH > maxWidth) {
            if (scaleFactor > 2 || scaleFactor < 0.5f) {//长图
                // A long image whose edges both still exceed the limit is scaled so that its short
                // side equals the limit, keeping the ratio.
                if (tmpW > maxWidth && tmpH > maxWidth) {
                    float f = Math.min(tmpW, tmpH) / (maxWidth * 1.0f);
                    tmpW /= f;
                    tmpH /= f;
                }
                // The long edge is then capped at MAX_WIDTH_AND_HEIGHT. Example: 1000x5000 with
                // limit 1280 is not sampled, because its short side is under the limit, so st =
                // 5000/4096 and the result is 819x4096, the compound division truncating 819.2.
                if (tmpW > MAX_WIDTH_AND_HEIGHT || tmpH > MAX_WIDTH_AND_HEIGHT) {
                    //二次裁剪
                    if (tmpW > MAX_WIDTH_AND_HEIGHT) {
                        float sf = tmpW / (MAX_WIDTH_AND_HEIGHT * 1.0f);
                        tmpW = MAX_WIDTH_AND_HEIGHT;
                        tmpH /= sf;
                    }
                    if (tmpH > MAX_WIDTH_AND_HEIGHT) {
                        float st = tmpH / (MAX_WIDTH_AND_HEIGHT * 1.0f);
                        tmpH = MAX_WIDTH_AND_HEIGHT;
                        tmpW /= st;
                    }
                }
                tmp = Bitmap.createScaledBitmap(tmp, tmpW, tmpH, false);
            } else {
                //一般正常情况，取大边压缩到 targetSize，
                float nscaleFactor = (float) Math.max(tmpW, tmpH) / (float) maxWidth;
                // Example: 1500x1000 with limit 1280 gives a factor of 1.171875 and a 1280x853
                // bitmap, the long edge landing exactly on the limit.
                tmp = Bitmap.createScaledBitmap(tmp, (int) (tmpW / nscaleFactor), (int) (tmpH / nscaleFactor), false);
            }
        }
        Bitmap.CompressFormat format;
        // The decode above fills outMimeType; a null type falls through to JPEG.
        String type = options.outMimeType;
        //如果是 png 保存为png
        if (type != null && type.contains(IMAGE_TYPE_PNG)) {
            format = Bitmap.CompressFormat.PNG;

        } else {
            // Only the JPEG path applies the EXIF rotation; PNG output keeps the decoded
            // orientation.
            format = Bitmap.CompressFormat.JPEG;
            //按 exif 旋转角旋转图片
            int degree = TXExifHelper.getRotateDegree(model.getFilePath());
            Bitmap bitmap = rotatingImage(degree, tmp);
            // rotatingImage returns the same bitmap for angle 0, so the old one is freed only when
            // a new rotated copy was made.
            if (tmp != bitmap) {
                tmp.recycle();
            }
            tmp = bitmap;
        }
        // The model gets the final size after scaling and rotation; for example, 1280x853 rotated
        // by 90 becomes 853x1280.
        model.setWidth(tmp.getWidth());
        model.setHeight(tmp.getHeight());
        String suffix = TXImageUtils.getImageFileSuffix(format);

        // The name joins the prefix, the limit, an MD5 of the source path and the format suffix,
        // so compressing the same source at the same limit writes the same file again.
        File result = TXFileManager.getFile(context,
                Environment.DIRECTORY_PICTURES,
                COMPRESS_FILE_PREFIX + maxWidth + StringUtils.toMD5(model.getFilePath()) + suffix, false);
        if (result == null) {
            return null;
        }

        return saveImage(result, tmp, format, quality);
    }

    private static Bitmap rotatingImage(int angle, Bitmap bitmap) {
        if (angle == 0) {
            return bitmap;
        }
        //rotate image
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on here, unlike the scaling steps in compress.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Save image.
     *
     * @param result
     * @param bitmap
     * @param format
     * @param quality [0-100]
     * @return result file
     */
    private static File saveImage(File result, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }

        // Missing parent folders and the file itself are created first; a failure returns null
        // before any encoding.
        if (!result.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                result.getParentFile().mkdirs();
                //noinspection ResultOfMethodCallIgnored
                result.createNewFile();
            } catch (IOException e) {
                TXLog.d(TAG, "result create fail " + e.getMessage());
                return null;
            }
        }

        // The whole encoding is held in memory first, in a buffer that starts at one byte per
        // pixel, and is then copied to the file in one write.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight());

        TXLog.d(TAG, "compress quality " + quality);

        bitmap.compress(format, quality, bos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(result);
            bos.writeTo(fos);
            fos.close();
        } catch (Exception e) {
            // On a write error the partial file is deleted and null is returned.
            e.printStackTrace();
            TXFileManager.deleteFile(result);
            return null;
        } finally {
            // The bitmap is recycled here after the write, so callers must not reuse it after
            // saveImage.
            try {
                if (fos != null) {
                    fos.close();
                }
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
