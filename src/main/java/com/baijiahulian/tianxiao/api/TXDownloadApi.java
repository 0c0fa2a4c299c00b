/*
 * Exposes the base class's doDownload so callers can fetch a URL path, with string parameters,
 * into a local file. Progress and completion are reported through the download listener, and the
 * returned Cancelable lets the caller stop the transfer.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.ITXDownloadListener;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.io.File;
import java.util.Map;

public class TXDownloadApi extends TXAbsBaseApi {
    public TXDownloadApi(TXContext txContext) {
        super(txContext);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Reports no host for any environment; download hands the caller's urlPath to doDownload
        // unchanged.
        return null;
    }

    public TXResourceManager.Cancelable download(String urlPath,
                                                 Map<String, String> params,
                                                 File targetFile,
                                                 ITXDownloadListener downloadListener,
                                                 Object tag) {
        return doDownload(urlPath, params, targetFile, downloadListener, tag);
    }
}
