/*
 * Offers the same download entry point as TXDownloadApi, but on the V2 base class, whose
 * doDownload takes parameter values of any object type instead of strings. The caller's file,
 * listener and tag pass through unchanged, and a Cancelable comes back.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.ITXDownloadListener;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.io.File;
import java.util.Map;

public class TXDownloadApiV2 extends TXAbsBaseApiV2 {
    public TXDownloadApiV2(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Unlike the other V2 classes, no module path is appended here: the host is null for every
        // environment, and the caller's urlPath is used as given.
        return null;
    }

    public TXResourceManager.Cancelable download(String urlPath,
                                                 Map<String, Object> params,
                                                 File targetFile,
                                                 ITXDownloadListener downloadListener,
                                                 Object tag) {
        return doDownload(urlPath, params, targetFile, downloadListener, tag);
    }
}
