/*
 * Minimal organization record (id, name, logo, slogan and an init flag) built from a JSON object
 * by modelWithJson. Missing keys fall back to 0 or empty strings, and input rejected by
 * isValidJson leaves 0 and null fields.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXOrgModel extends TXDataModel {
    public long id;
    public String name;
    public String logo;
    public String slogan;
    /**
     * Kept as the raw int from "initInfoFlag"; nothing in this class interprets it.
     */
    public int initInfoFlag;

    public static TXOrgModel modelWithJson(JsonElement json) {
        TXOrgModel model = new TXOrgModel();
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.id = TXJsonUtil.getLong(entity, "id", 0);
            model.name = TXJsonUtil.getString(entity, "name", "");
            model.logo = TXJsonUtil.getString(entity, "logo", "");
            model.slogan = TXJsonUtil.getString(entity, "slogan", "");
            model.initInfoFlag = TXJsonUtil.getInt(entity, "initInfoFlag", 0);
        }
        return model;
    }


}
