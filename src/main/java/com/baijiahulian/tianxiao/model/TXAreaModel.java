/*
 * Area value parsed from JSON, with equality on both id and name.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXAreaModel extends TXDataModel {
    public String name;
    public long id;

    /**
     * Invalid JSON gives an empty model with null name and id 0; missing keys give "" and 0.
     */
    public static TXAreaModel modelWithJson(JsonElement jsonElement) {
        TXAreaModel model = new TXAreaModel();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            model.name = TXJsonUtil.getString(object, "name", "");
            model.id = TXJsonUtil.getLong(object, "id", 0);
        }

        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXAreaModel model = (TXAreaModel) o;

        if (id != model.id) return false;
        // A null name equals only another null name.
        return name != null ? name.equals(model.name) : model.name == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Mixes both 32-bit halves of the long id; example: name null, id 7 gives 31 * 0 + 7 = 7.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
