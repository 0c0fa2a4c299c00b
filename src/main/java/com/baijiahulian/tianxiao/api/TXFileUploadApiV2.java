/*
 * Talks to the OSS endpoints of the common module. getUploadToken asks for an upload token for a
 * file type, and exchangeStorageId sends an object key plus file properties to be exchanged for a
 * storage id. getUrl asks for the URL of a file id. Each method builds a map and posts it as JSON
 * via doPostJson.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXFilePropertyModel;

import java.util.HashMap;
import java.util.Map;

public class TXFileUploadApiV2 extends TXAbsBaseApiV2 {
    public TXFileUploadApiV2(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Appends the common module path to the base host, so the relative OSS paths in this class
        // are sent under it.
        return super.getHost(environmentType) + TXApiConstants.COMMON_MODEL_PATH;
    }

    public TXResourceManager.Cancelable getUploadToken(Object tag, int fileType, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", fileType);
        // transcode is fixed at 0 for every request; only fileType varies.
        params.put("transcode", 0);
        return doPostJson(tag, "/oss/getUploadToken", params, callback);
    }

    public TXResourceManager.Cancelable exchangeStorageId(Object tag, int storageType, String objectKey, TXFilePropertyModel filePropertyModel, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // platform is fixed at 2. The property model is placed in the map as an object, not
        // converted to a string first.
        params.put("platform", 2);
        params.put("storageType", storageType);
        params.put("objectKey", objectKey);
        params.put("filePropertyDTO", filePropertyModel);

        return doPostJson(tag, "/oss/exchangeStorageIdByUrl", params, callback);
    }

    public TXResourceManager.Cancelable getUrl(Object tag, String fileId, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The fileId argument is sent under the key url.
        params.put("url", fileId);
        return doPostJson(tag, TXApiConstants.OSS_GET_URL, params, callback);
    }
}
