/*
 * Builds a classroom's id and name from the id and name keys of a JSON object; an element failing
 * isValidJson leaves id 0 and name null.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXClassroomModel extends TXDataModel {

    public long id;
    public String name;

    public static TXClassroomModel modelWithJson(JsonElement jsonElement) {
        TXClassroomModel model = new TXClassroomModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model.id = TXJsonUtil.getLong(jsonObject, "id", 0);
            model.name = TXJsonUtil.getString(jsonObject, "name", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXClassroomModel model = (TXClassroomModel) o;

        // Equality ignores the name, matching hashCode, which mixes only the id's two 32-bit
        // halves.
        return id == model.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
