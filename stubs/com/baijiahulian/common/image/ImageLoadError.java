/** Stand-in for the maker's common library (not served): why an image load failed. */
package com.baijiahulian.common.image;

public class ImageLoadError {

    private final Throwable mCause;

    ImageLoadError(Throwable cause) {
        mCause = cause;
    }

    /** The pipeline's failure, or null when there was nothing to load (empty URL). */
    public Throwable getCause() {
        return mCause;
    }
}
