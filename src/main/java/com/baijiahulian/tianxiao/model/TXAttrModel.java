/*
 * Group entry parsed from JSON; equality and hashing use the id alone, and toString gives the
 * name.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Description : 分组model
 */

public class TXAttrModel extends TXDataModel {

    public long id;
    public String name;

    /**
     * Invalid JSON leaves the name null and the id 0; missing keys give "" and 0.
     */
    public static TXAttrModel modelWithJson(JsonElement jsonElement) {
        TXAttrModel attrModel = new TXAttrModel();
        if (TXAttrModel.isValidJson(jsonElement)) {
            JsonObject obj = jsonElement.getAsJsonObject();
            attrModel.name = TXJsonUtil.getString(obj, "name", "");
            attrModel.id = TXJsonUtil.getLong(obj, "id", 0);
        }
        return attrModel;
    }

    @Override
    public String toString() {
        // Returns the name as-is, which is null when the JSON was invalid.
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXAttrModel attrModel = (TXAttrModel) o;

        // Two groups with the same id are equal even if their names differ.
        return id == attrModel.id;

    }

    @Override
    public int hashCode() {
        // Example: id 5 gives 5 ^ 0 = 5.
        return (int) (id ^ (id >>> 32));
    }
}
