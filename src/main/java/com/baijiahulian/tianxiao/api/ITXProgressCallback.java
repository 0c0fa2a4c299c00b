/*
 * Reports upload progress as bytes so far, total and percent.
 */
package com.baijiahulian.tianxiao.api;

public interface ITXProgressCallback {

    void onProgress(long current, long count, int absPercent);

}
