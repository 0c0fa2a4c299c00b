/*
 * Campus record parsed from JSON; missing id or number default to 0, and there is no equals
 * override, so instances compare by identity.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXCampusModel extends TXDataModel {
    public long id;
    //校区number
    public long number;
    public String name;
    public String logo;
    public String mSiteUrl;

    public static TXCampusModel modelWithJson(JsonElement jsonElement) {
        TXCampusModel campusModel = new TXCampusModel();
        if (isValidJson(jsonElement)) {
            JsonObject campus = jsonElement.getAsJsonObject();
            campusModel.id = TXJsonUtil.getLong(campus, "id", 0);
            campusModel.name = TXJsonUtil.getString(campus, "name", "");
            campusModel.logo = TXJsonUtil.getString(campus, "logo", "");
            campusModel.mSiteUrl = TXJsonUtil.getString(campus, "mSiteUrl", "");
            campusModel.number = TXJsonUtil.getLong(campus, "number", 0);
        }
        return campusModel;
    }
}
