/*
 * Holds a single authentication token taken from a JSON object.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TXNewAuthTokenModel extends TXDataModel {
    /**
     * The JSON key contains a hyphen, which a Java field name cannot, so the annotation maps it
     * for Gson.
     */
    @SerializedName("Auth-Token")
    public String authToken;

    public static TXNewAuthTokenModel modelWithJson(JsonElement data) {
        TXNewAuthTokenModel model = new TXNewAuthTokenModel();

        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            // A missing key gives an empty string; null or JSON-null input leaves authToken null.
            model.authToken = TXJsonUtil.getString(dataObject, "Auth-Token", "");
        }
        return model;
    }
}
