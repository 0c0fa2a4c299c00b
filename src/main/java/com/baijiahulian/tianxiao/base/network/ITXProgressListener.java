/*
 * Receives byte-level upload or download progress with a computed percentage.
 */
package com.baijiahulian.tianxiao.base.network;

public interface ITXProgressListener {
    void onProgress(long loadedBytes, long totalBytes, int progress);
}
