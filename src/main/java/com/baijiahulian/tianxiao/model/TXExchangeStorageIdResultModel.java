/*
 * Maps a JSON object's id, unifiedId and url entries onto public fields through one static parser
 * that never returns null.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXExchangeStorageIdResultModel extends TXDataModel {
    public String url;
    public long id;
    public long unifiedId;

    /**
     * On null or JSON-null input the longs stay 0 and url stays null. Otherwise, missing keys take
     * the given defaults of 0 and an empty string.
     */
    public static TXExchangeStorageIdResultModel modelWithJson(JsonElement data) {
        TXExchangeStorageIdResultModel contactModel = new TXExchangeStorageIdResultModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            contactModel.id = TXJsonUtil.getLong(dataObject, "id", 0);
            contactModel.unifiedId = TXJsonUtil.getLong(dataObject, "unifiedId", 0);
            contactModel.url = TXJsonUtil.getString(dataObject, "url", "");
        }
        return contactModel;
    }
}
