package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file places: a private directory per type (for example Environment.DIRECTORY_PICTURES,
 * "Logs", "Download") under the app's external files dir, or under its internal files dir when
 * no external storage is mounted; the public gallery and download directories; and the content
 * URI through which other apps may read a file.
 */
public class TXFileManager {

    /**
     * Authority suffix of the app's FileProvider: the provider is declared as
     * "${applicationId}.fileprovider".
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private TXFileManager() {
    }

    /**
     * The app's directory for type, made when missing. Null only when the context gives no
     * directory at all.
     */
    @Nullable
    public static File getFileDir(Context context, String type) {
        if (context == null) {
            return null;
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(type);
        }
        if (dir == null) {
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return null;
            }
            dir = TextUtils.isEmpty(type) ? filesDir : new File(filesDir, type);
        }
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file name in the app's directory for type. With create, an empty file is made when
     * none exists, and null comes back when that fails.
     */
    @Nullable
    public static File getFile(Context context, String type, String name, boolean create) {
        File dir = getFileDir(context, type);
        if (dir == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return prepare(new File(dir, name), create);
    }

    /**
     * The file name in the public pictures directory, where the gallery shows it. Null when no
     * external storage is mounted, or when create fails.
     */
    @Nullable
    public static File getGalleryPictureFile(String name, boolean create) {
        return getPublicFile(Environment.DIRECTORY_PICTURES, name, create);
    }

    /**
     * The file name in the public movies directory, where the gallery shows it.
     */
    @Nullable
    public static File getGalleryVideoFile(String name, boolean create) {
        return getPublicFile(Environment.DIRECTORY_MOVIES, name, create);
    }

    /**
     * The file name in the public download directory.
     */
    @Nullable
    public static File getPublicDownloadFile(String name, boolean create) {
        return getPublicFile(Environment.DIRECTORY_DOWNLOADS, name, create);
    }

    private static File getPublicFile(String type, String name, boolean create) {
        if (TextUtils.isEmpty(name) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir == null) {
            return null;
        }
        return prepare(new File(dir, name), create);
    }

    private static File prepare(File file, boolean create) {
        if (create && !file.exists() && !createNewFile(file)) {
            return null;
        }
        return file;
    }

    /**
     * A URI other apps may open for file: a content URI of the app's FileProvider from Android 7,
     * a file URI before. Null when the provider is not declared or does not cover the file.
     */
    @Nullable
    public static Uri getFileShareUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        String authority = context.getPackageName() + FILE_PROVIDER_SUFFIX;
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            // The file lies outside the provider's paths.
            return null;
        }
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Makes the file, and its parent directories, when missing. True when the file exists
     * afterwards.
     */
    public static boolean createNewFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Moves from to to, replacing what is there. Where a plain rename cannot cross file systems,
     * the file is copied and the source deleted.
     */
    public static boolean renameFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
            return true;
        }
        if (to.exists()) {
            deleteFile(to);
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        if (from.renameTo(to)) {
            return true;
        }
        if (from.isFile() && copyFile(from.getAbsolutePath(), to.getAbsolutePath())) {
            deleteFile(from);
            return true;
        }
        return false;
    }

    /**
     * Copies the file at srcPath to dstPath, replacing its content. True on success; a failed copy
     * leaves no partial target behind.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isFile()) {
            return false;
        }
        try {
            if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            //noinspection ResultOfMethodCallIgnored
            dst.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The extension of a file name without the dot: "jpg" for "pic.jpg", "" when there is none.
     */
    public static String getFileSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int slash = fileName.lastIndexOf(File.separatorChar);
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash + 1 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
