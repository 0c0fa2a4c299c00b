package com.baijiahulian.tianxiao.base.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Image file helpers of the gallery: sizes, suffixes, saving to the public gallery and to cache.
 * Every method with a listener does its work on a worker thread and answers on the main thread,
 * with code 0 on success.
 */
public class TXImageUtils {

    /** Error codes of the library: 1012020023 file error, 1012020002 read/write failure. */
    private static final long CODE_FILE_ERROR = 1012020023L;
    private static final long CODE_IO_ERROR = 1012020002L;

    private static OkHttpClient sHttpClient;

    /**
     * True for a path naming an existing, non-empty file.
     */
    public static boolean isFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Sets the model's width and height from the file getFilePath names (as stored, before any
     * EXIF rotation). When the file cannot be decoded the model keeps its values.
     */
    public static void checkImageWidthAndHeight(TXImageModel image) {
        if (image == null || !isFileValid(image.getFilePath())) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getFilePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            image.setWidth(options.outWidth);
            image.setHeight(options.outHeight);
        }
    }

    /**
     * The file suffix, with its dot, for a compress format: ".png", ".webp" or ".jpg".
     */
    public static String getImageFileSuffix(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (format == Bitmap.CompressFormat.WEBP) {
            return ".webp";
        }
        return ".jpg";
    }

    /**
     * Copies an (edited) image into the public gallery in the background, so it shows in the
     * system album too. An empty or missing path does nothing.
     */
    public static void copyImageToPublic(final String filePath) {
        if (!isFileValid(filePath)) {
            return;
        }
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            @Override
            public void runWorker() {
                copyToGallery(new File(filePath));
            }

            @Override
            public void runUI() {
            }
        });
    }

    /**
     * Saves an image into the public gallery. url is an http(s) address, a file:// uri or a local
     * path. The listener gets the saved File as its object on success.
     */
    public static void saveImageToGallery(Context context, final String url, final TXBaseDataService.TXDataServiceListener listener) {
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            long code = CODE_FILE_ERROR;
            File saved;

            @Override
            public void runWorker() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String lower = url.toLowerCase(Locale.US);
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    saved = downloadToGallery(url);
                    code = saved == null ? CODE_IO_ERROR : 0;
                } else {
                    String path = lower.startsWith("file://") ? Uri.parse(url).getPath() : url;
                    if (!isFileValid(path)) {
                        return;
                    }
                    saved = copyToGallery(new File(path));
                    code = saved == null ? CODE_IO_ERROR : 0;
                }
            }

            @Override
            public void runUI() {
                if (listener != null) {
                    listener.onDataBack(TXServiceResultModel.resultWithCode(code), saved);
                }
            }
        });
    }

    /**
     * The size to show an image of width x height in: its aspect ratio kept, scaled down to fit
     * within maxWidth x maxHeight or up to reach minWidth x minHeight, and each side kept in its
     * range. An unknown size gives the smallest box.
     */
    public static Point getDisplaySize(int minWidth, int maxWidth, int minHeight, int maxHeight, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new Point(minWidth, minHeight);
        }
        float scale = 1f;
        if (width > maxWidth || height > maxHeight) {
            scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        } else if (width < minWidth || height < minHeight) {
            scale = Math.max(minWidth / (float) width, minHeight / (float) height);
        }
        int w = clamp(Math.round(width * scale), minWidth, maxWidth);
        int h = clamp(Math.round(height * scale), minHeight, maxHeight);
        return new Point(w, h);
    }

    /**
     * Draws the view, as laid out now, into a new bitmap. Null when the view has no size yet.
     */
    public static Bitmap createBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap into the app's cache directory as prefix_millis plus the format's suffix.
     * The listener gets the File as its object on success.
     */
    public static void saveBitmapToCache(Context context, final Bitmap bitmap, final Bitmap.CompressFormat format,
                                         final String prefix, final TXBaseDataService.TXDataServiceListener listener) {
        final Context appContext = context == null ? null : context.getApplicationContext();
        TXImageExecutor.getInstance().runWorker(new TXImageExecutor.TXRunnable() {
            long code = CODE_FILE_ERROR;
            File saved;

            @Override
            public void runWorker() {
                if (appContext == null || bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                File dir = appContext.getExternalCacheDir();
                if (dir == null) {
                    dir = appContext.getCacheDir();
                }
                File file = new File(dir, prefix + "_" + System.currentTimeMillis() + getImageFileSuffix(format));
                if (writeBitmap(bitmap, format, file)) {
                    saved = file;
                    code = 0;
                } else {
                    code = CODE_IO_ERROR;
                }
            }

            @Override
            public void runUI() {
                if (listener != null) {
                    listener.onDataBack(TXServiceResultModel.resultWithCode(code), saved);
                }
            }
        });
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static boolean writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Copies a local file into the public gallery and tells the media scanner. Null on failure.
     */
    private static File copyToGallery(File source) {
        File target = TXFileManager.getGalleryPictureFile(source.getName(), true);
        if (target == null) {
            return null;
        }
        if (!TXFileManager.copyFile(source.getAbsolutePath(), target.getAbsolutePath()) || target.length() <= 0) {
            return null;
        }
        TXCommonUtils.notifySystemMediaRefresh(target);
        return target;
    }

    /**
     * Downloads an image into the public gallery and tells the media scanner. Null on failure.
     */
    private static File downloadToGallery(String url) {
        String suffix = ".jpg";
        String lastSegment = Uri.parse(url).getLastPathSegment();
        if (lastSegment != null) {
            String lower = lastSegment.toLowerCase(Locale.US);
            if (lower.endsWith(".png")) {
                suffix = ".png";
            } else if (lower.endsWith(".gif")) {
                suffix = ".gif";
            } else if (lower.endsWith(".webp")) {
                suffix = ".webp";
            }
        }
        File target = TXFileManager.getGalleryPictureFile("IMG_" + System.currentTimeMillis() + suffix, true);
        if (target == null) {
            return null;
        }
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            in = body.byteStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            out = null;
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (response != null) {
                response.close();
            }
        }
        if (target.length() <= 0) {
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            return null;
        }
        TXCommonUtils.notifySystemMediaRefresh(target);
        return target;
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
