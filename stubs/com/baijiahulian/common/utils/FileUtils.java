/** Stand-in for the maker's common library (not served): file helpers. */
package com.baijiahulian.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Path of the app's files directory on external storage when that is mounted and usable,
     * else of the internal one.
     */
    public static String tryGetGoodDiskFilesDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
