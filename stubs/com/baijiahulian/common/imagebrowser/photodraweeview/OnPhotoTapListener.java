/** Stand-in for the maker's common library (not served): tap callback of the zoomable drawee. */
package com.baijiahulian.common.imagebrowser.photodraweeview;

import android.view.View;

/**
 * A single tap on a {@link PhotoDraweeView}; x and y give the tapped point as fractions of the
 * shown picture's width and height (0..1 inside the picture).
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
