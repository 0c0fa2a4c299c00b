/** Stand-in for the maker's common library (not served): callback of a file download. */
package com.baijiahulian.common.networkv2;

import java.io.File;

public interface BJDownloadCallback {

    /** Bytes written so far out of total (total as the server announced it). */
    void onProgress(long downloaded, long total);

    /** The response arrived and, when successful, its body is in the file. */
    void onDownloadFinish(BJResponse response, File file);

    /** The request failed before a response arrived. */
    void onFailure(HttpException e);
}
