/*
 * Wraps a single int value with a status code, parsed from a JSON object.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXIntegerModel extends TXDataModel {
    public int value;
    public int status; //配置状态值， 0为正常状态

    public static TXIntegerModel modelWithJson(JsonElement data) {
        TXIntegerModel contactModel = new TXIntegerModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            if (isValidJson(dataObject)) {
                contactModel.value = TXJsonUtil.getInt(dataObject, "value", 0);
                contactModel.status = TXJsonUtil.getInt(dataObject, "status", 0);
            }
        }
        return contactModel;
    }

    /**
     * Both a missing status key and a null input leave status at 0, so an empty response also
     * counts as normal.
     */
    public boolean isNormal() {
        return status == 0;
    }
}
