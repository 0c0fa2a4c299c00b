/*
 * Carries a URL and storage id from an upload response, read by a single static parser.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TXFileUploadResultModel extends TXDataModel {
    @SerializedName("url")
    public String fileUrl;
    @SerializedName("storageId")
    public long fileId;

    /**
     * Reads the keys url and storageId, the same names the annotations give Gson, so both parsing
     * routes fill the same fields.
     */
    public static TXFileUploadResultModel modelWithJson(JsonElement data) {
        TXFileUploadResultModel model = new TXFileUploadResultModel();

        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            model.fileUrl = TXJsonUtil.getString(dataObject, "url", "");
            model.fileId = TXJsonUtil.getLong(dataObject, "storageId", 0);
        }
        return model;
    }
}
