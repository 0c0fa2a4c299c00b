/*
 * Builds preset image-loading options and resized image URLs for Alibaba Cloud OSS image
 * processing. Each create method makes a new builder and returns what it builds. The options set
 * an empty placeholder, a failure placeholder, a loading placeholder and a 200 by 200 target size.
 * wrapRotateProgress adds a spinning progress drawable to options that are already built. The URL
 * helpers let a caller check whether a URL already carries processing parameters, or points at one
 * of the hosts listed in isEnabledProcessImage, before it appends resize parameters with
 * getImageUrl.
 */
package com.baijiahulian.vellelor.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.vellelor.base.R;
import com.facebook.drawee.drawable.AutoRotateDrawable;

import java.util.Locale;

public class TXImageLoaderUtils {

    /**
     * Target width and height shared by every preset below.
     */
    private static final int DEFAULT_IMAGE_SIZE = 200;

    /**
     * A gray color is shown for an empty source, with generic drawables for the failure and
     * loading states.
     */
    public static ImageOptions createDefaultOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.color.TX_CO_BF2);
        builder.setImageOnFail(R.drawable.tx_ic_img_fail);
        builder.setImageOnLoading(R.drawable.tx_ic_img_placeholder);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * The course-empty drawable is used both when the source is empty and while loading; a failed
     * load shows the generic failure image.
     */
    public static ImageOptions createDefaultCourseIconOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_course_empty_u2);
        builder.setImageOnFail(R.drawable.tx_ic_img_fail);
        builder.setImageOnLoading(R.drawable.tx_ic_course_empty_u2);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * Same pattern as the course preset, using the activity-empty drawable.
     */
    public static ImageOptions createDefaultActivityIconOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_activity_empty_u2);
        builder.setImageOnFail(R.drawable.tx_ic_img_fail);
        builder.setImageOnLoading(R.drawable.tx_ic_activity_empty_u2);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * This preset and the avatar and campus presets below use one drawable for all three states,
     * so the user never sees a generic placeholder.
     */
    public static ImageOptions createDefaultNoticeIconOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_notice_fail_default_head);
        builder.setImageOnFail(R.drawable.tx_notice_fail_default_head);
        builder.setImageOnLoading(R.drawable.tx_notice_fail_default_head);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    public static ImageOptions createDefaultStudentAvatarOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_default_student_head_u2);
        builder.setImageOnFail(R.drawable.tx_ic_default_student_head_u2);
        builder.setImageOnLoading(R.drawable.tx_ic_default_student_head_u2);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    public static ImageOptions createDefaultAvatarOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_default_avatar);
        builder.setImageOnFail(R.drawable.tx_ic_default_avatar);
        builder.setImageOnLoading(R.drawable.tx_ic_default_avatar);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    public static ImageOptions createDefaultOrgCampusLogoOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_default_campus);
        builder.setImageOnFail(R.drawable.tx_ic_default_campus);
        builder.setImageOnLoading(R.drawable.tx_ic_default_campus);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * A single color fills the empty, failed and loading states.
     */
    public static ImageOptions createDefaultImageOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.color.TX_CO_BF2);
        builder.setImageOnFail(R.color.TX_CO_BF2);
        builder.setImageOnLoading(R.color.TX_CO_BF2);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * Transparent in every state, so nothing shows until the real image arrives.
     */
    public static ImageOptions createTransparentImageOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.color.tx_transparent);
        builder.setImageOnFail(R.color.tx_transparent);
        builder.setImageOnLoading(R.color.tx_transparent);
        builder.setImageSize(new ImageOptions.ImageSize(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE));
        return builder.build();
    }

    /**
     * Changes and returns the same options object. AutoRotateDrawable spins the given drawable
     * without stopping, and durationInMs is the time for one full turn.
     */
    public static ImageOptions wrapRotateProgress(ImageOptions options, Drawable drawable, int durationInMs) {
        options.setImageProgress(new AutoRotateDrawable(drawable, durationInMs));
        return options;
    }

    /**
     * Appends an OSS resize query. m_lfit scales the image to fit inside width by height and keeps
     * its aspect ratio. limit_0 allows the image to be enlarged. auto-orient,1 rotates the image
     * by its EXIF orientation. For example, ("a.jpg", 300, 200) gives
     * "a.jpg?x-oss-process=image/resize,m_lfit,w_300,h_200,limit_0/auto-orient,1".
     */
    public static String getImageUrl(@NonNull String url, int width, int height) {
        return String.format(Locale.US, "%1$s?x-oss-process=image/resize,m_lfit,w_%2$d,h_%3$d,limit_0/auto-orient,1",
                url, width, height);
    }

    public static boolean isProcessedUrl(@NonNull String url) {
        // The pattern needs at least one character before '@', then word characters, at least one
        // digit and one character from the class [w|h], where '|' is literal. For example,
        // "p.jpg@200w" matches, but "p.jpg@1w" does not, because \w+ and \d+ each need a character
        // of their own.
        return url.matches(".+@\\w+\\d+[w|h].*");
    }

    /**
     * Matches the key anywhere in the URL, with or without '='.
     */
    public static boolean isExistAliParams(@NonNull String url) {
        return url.contains("x-oss-process");
    }

    public static boolean isEnabledProcessImage(String url) {

        // Checks run in order: an empty URL fails, a URL that already has a processing query
        // fails, then the host decides.
        if (TextUtils.isEmpty(url)) return false;
        if (url.contains("x-oss-process=")) return false;
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        // getHost can be null for a relative URL, and TextUtils.isEmpty guards each check against
        // that.
        String host = uri.getHost();
        // Each test is a substring match, so the names can appear anywhere in the host.
        if (!TextUtils.isEmpty(host) && host.contains("storage.txiao100"))
            return true;
        if (!TextUtils.isEmpty(host) && host.contains("oss.txiao100"))
            return true;
        if (!TextUtils.isEmpty(host) && host.contains("storage.vellelor100"))
            return true;
        if (!TextUtils.isEmpty(host) && host.contains("oss.vellelor100"))
            return true;
        // Fallback rule: the host needs "img" plus one of the five names. A host that contains one
        // of the names but not "img" returns false.
        return !TextUtils.isEmpty(host)
                && host.contains("img")
                && (host.contains("gsx")
                || host.contains("genshuixue")
                || host.contains("vellelor")
                || host.contains("txiao100")
                || host.contains("baijiahulian"));

    }
}
