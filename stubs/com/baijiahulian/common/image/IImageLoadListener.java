/** Stand-in for the maker's common library (not served): callback of one image load. */
package com.baijiahulian.common.image;

import android.graphics.Bitmap;
import android.view.View;

public interface IImageLoadListener {

    /**
     * The image is shown. The bitmap is the decoded static image (null for animated ones) and is
     * only valid while the view shows it; width and height are the decoded image's size.
     */
    void onSuccess(String imageUrl, View view, Bitmap bitmap, int width, int height);

    /** The image could not be loaded (or the URL was empty); the failure image is shown. */
    void onFailed(String imageUrl, View view, ImageLoadError error);
}
