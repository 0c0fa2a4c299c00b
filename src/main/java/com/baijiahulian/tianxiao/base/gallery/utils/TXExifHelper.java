/*
 * Reads and rewrites the EXIF tags of an image file through android.media.ExifInterface: one
 * method maps the orientation tag to a clockwise angle, and the other blanks identifying and
 * location tags in place.
 */
package com.baijiahulian.tianxiao.base.gallery.utils;

import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

public class TXExifHelper {

    /**
     * 清除图片的部分 exif 信息
     *
     * @param srcFile
     */
    public static void removeExif(String srcFile) {
        // An empty path, or a file that ExifInterface cannot open or save, returns silently and
        // leaves the file unchanged.
        if (TextUtils.isEmpty(srcFile)) {
            return;
        }
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(srcFile);
        } catch (IOException e) {
            return;
        }

        // Some tags are cleared only where ExifInterface exposes them: four need API 24 (N) and
        // up, and DATETIME_DIGITIZED needs API 23 (M) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            exifInterface.setAttribute(ExifInterface.TAG_ARTIST, "");
            exifInterface.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT, "0");
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "");
            exifInterface.setAttribute(ExifInterface.TAG_MAKER_NOTE, "0");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, "");
        }

        exifInterface.setAttribute(ExifInterface.TAG_MAKE, "");
        exifInterface.setAttribute(ExifInterface.TAG_MODEL, "");
        // Orientation becomes 0, which getRotateDegree maps to no rotation, so call this only
        // after the pixels are already upright.
        exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
        exifInterface.setAttribute(ExifInterface.TAG_DATETIME, "");

        //下面属性的值不能给null
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "");
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "");
        exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "");
        try {
            exifInterface.saveAttributes();
        } catch (IOException e) {
            return;
        }


    }

    /**
     * @return 图片需要顺时针的旋转角度
     */
    //从exif 信息中读出照片被旋转角并转换
    public static int getRotateDegree(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            return 0;
        }

        // Only the three pure rotations map to an angle; normal, flipped or transposed values, a
        // missing tag and an unreadable file all give 0. Example: ROTATE_270 gives 270.
        switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;

    }
}
