/*
 * Campus group parsed from JSON: id, name and campus count.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Description :校区分组model
 */

public class TXCampusGroupModel extends TXDataModel {
    public long id;
    public String name;
    public int campusCount;

    /**
     * Invalid JSON gives id 0, a null name and count 0; missing keys give 0, "" and 0.
     */
    public static TXCampusGroupModel modelWithJson(JsonElement jsonElement) {
        TXCampusGroupModel campusGroupModel = new TXCampusGroupModel();
        if (isValidJson(jsonElement)) {
            JsonObject group = jsonElement.getAsJsonObject();
            campusGroupModel.id = TXJsonUtil.getLong(group, "id", 0);
            campusGroupModel.name = TXJsonUtil.getString(group, "name", "");
            campusGroupModel.campusCount = TXJsonUtil.getInt(group, "campusCount", 0);
        }
        return campusGroupModel;
    }
}
