/*
 * Uploads files to the ERP host through the older storage endpoints, in three forms. The first is
 * a multipart form post with the auth token in the query string. The second is a chunked path in
 * which initFileToken and uploadPart post to separate endpoints and each chunk carries a
 * fileToken. The third is a single-file post with progress. Each method builds string parameters,
 * leaves out empty optional ones, and returns the base class's Cancelable, while getHost picks the
 * ERP host by environment.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXFileUploadInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@Deprecated
public class TXFileUploadApi extends TXAbsBaseApi {

    public TXFileUploadApi(TXContext txContext) {
        super(txContext);
    }

    @Deprecated
    public TXResourceManager.Cancelable uploadFile(Object tag, boolean isContainCloudBizAttachment, Hashtable<String, String> param, Hashtable<String, TXFileModel> files, ITXApiCallback callback) {
        // The token is read from the account manager at each call; for example, a token abc gives
        // /storage/upload.json?auth_token=abc.
        String path = String.format("%s?auth_token=%s", TXApiConstants.UPLOAD, TXAccountManager.getInstance().getAuthToken());
        if (isContainCloudBizAttachment) {
            // When the flag is set and the caller passed a table, the caller's own table gains
            // cdbAtt=1. When the caller passed null, a new table is created to carry the flag.
            if (param == null)
                param = new Hashtable<>();
            param.put("cdbAtt", "1");
        }
        return doPostFileByForm(tag, path, param, files, null, callback);
    }

    @Deprecated
    public TXResourceManager.Cancelable initFileToken(Object tag, String fileName, int uploadType, TXFileUploadInfoModel fileUploadInfoModel, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        if (!TextUtils.isEmpty(fileName)) {
            param.put("fileName", fileName);
        }
        // type is always sent, as the decimal form of uploadType (2 becomes "2"). fileName and the
        // model are optional.
        param.put("type", String.valueOf(uploadType));
        if (fileUploadInfoModel != null) {
            // The model is sent as the single string TXJsonUtil.parse returns, under the key
            // param.
            param.put("param", TXJsonUtil.parse(fileUploadInfoModel));
        }

        return doPostApi(tag, TXApiConstants.STORAGE_INIT_FILE_TOKEN, param, callback);
    }

    @Deprecated
    public TXResourceManager.Cancelable uploadPart(Object tag, byte[] file, String fileToken, long chunkNumber,
                                                   int finish, String checksum, ITXProgressCallback progressCallback, ITXApiCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(fileToken)) {
            params.put("fileToken", fileToken);
        }
        // Numbers are sent as decimal strings: chunk 3 with finish 0 becomes chunkNumber "3" and
        // finish "0".
        params.put("chunkNumber", String.valueOf(chunkNumber));
        params.put("finish", String.valueOf(finish));
        if (!TextUtils.isEmpty(checksum)) {
            params.put("checksum", checksum);
        }

        // The chunk bytes go as the request data alongside these parameters, and progressCallback
        // receives upload progress.
        return doPostData(tag, TXApiConstants.STORAGE_UPLOAD_PART, params, file, progressCallback, callback);
    }

    @Deprecated
    public TXResourceManager.Cancelable uploadFileV2(Object tag, File file, String fileName, int uploadType, TXFileUploadInfoModel fileUploadInfoModel, ITXProgressCallback progressCallback, ITXApiCallback callback) {
        // Builds the same fileName, type and param fields as initFileToken, but in a HashMap, and
        // posts them together with the whole file.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(fileName)) {
            params.put("fileName", fileName);
        }
        params.put("type", String.valueOf(uploadType));
        if (fileUploadInfoModel != null) {
            params.put("param", TXJsonUtil.parse(fileUploadInfoModel));
        }

        return doPostFile(tag, TXApiConstants.STORAGE_UPLOAD_FILE, params, file, progressCallback, callback);
    }


    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Any environment without its own case falls back to the test ERP host. A null
        // environmentType throws NullPointerException from the enum switch.
        switch (environmentType) {
            case TYPE_TEST:
                return TXApiConstants.BASE_ERP_HOST_TEST;
            case TYPE_DEV:
                return TXApiConstants.BASE_ERP_HOST_DEV;
            case TYPE_BETA:
                return TXApiConstants.BASE_ERP_HOST_BETA;
            case TYPE_ONLINE:
                return TXApiConstants.BASE_ERP_HOST_ONLINE;
            default:
                return TXApiConstants.BASE_ERP_HOST_TEST;
        }
    }
}
