/*
 * Extends the data-service object listener for TXFileModel with onProgress, which reports progress
 * and total as longs plus an untyped extra object.
 */
package com.baijiahulian.tianxiao.listener;

import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;

public interface TXDownloadListener extends TXBaseDataService.TXDataServiceObjectListener<TXFileModel> {

    void onProgress(long progress, long total, Object obj);
}
