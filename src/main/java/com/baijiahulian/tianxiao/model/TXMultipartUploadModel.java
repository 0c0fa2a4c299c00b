/*
 * Holds the URL, storage id and byte size from a multipart upload response, filled by hand or by
 * Gson.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TXMultipartUploadModel extends TXDataModel {
    @SerializedName("url")
    public String fileUrl;
    @SerializedName("txStorageId")
    public long fileId;
    @SerializedName("size")
    public long fileSize;

    /**
     * Reads the same key names the annotations give Gson (url, txStorageId, size), so both parsing
     * routes fill identical fields.
     */
    public static TXMultipartUploadModel modelWithJson(JsonElement data) {
        TXMultipartUploadModel model = new TXMultipartUploadModel();

        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            model.fileUrl = TXJsonUtil.getString(dataObject, "url", "");
            model.fileId = TXJsonUtil.getLong(dataObject, "txStorageId", 0);
            model.fileSize = TXJsonUtil.getLong(dataObject, "size", 0);
        }
        return model;
    }
}
