/*
 * Parses the settings needed for a file upload from a JSON object: access key pair, security
 * token, bucket, endpoint, expiry, path prefix and file name. Every field is a String, and each
 * read passes "" as its default.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXUploadTokenModel extends TXDataModel {

    public String accessKeyId;
    public String accessKeySecret;
    public String expireTime;
    public String bucket;
    public String endpoint;
    public String secretToken;
    public String prePath;
    public String fileName;

    public static TXUploadTokenModel modelWithJson(JsonElement json) {
        TXUploadTokenModel m = new TXUploadTokenModel();
        // On invalid input all eight fields stay null rather than "".
        if (isValidJson(json)) {
            JsonObject data = json.getAsJsonObject();
            m.accessKeyId = TXJsonUtil.getString(data, "accessKeyId", "");
            m.accessKeySecret = TXJsonUtil.getString(data, "accessKeySecret", "");
            m.bucket = TXJsonUtil.getString(data, "bucket", "");
            m.endpoint = TXJsonUtil.getString(data, "endpoint", "");
            // expireTime stays the raw string from the JSON; nothing here parses or checks it.
            m.expireTime = TXJsonUtil.getString(data, "expireTime", "");
            m.prePath = TXJsonUtil.getString(data, "prePath", "");
            m.secretToken = TXJsonUtil.getString(data, "secretToken", "");
            m.fileName = TXJsonUtil.getString(data, "fileName", "");
        }
        return m;
    }
}
