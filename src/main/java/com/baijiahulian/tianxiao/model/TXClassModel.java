/*
 * Builds a class's id and name from JSON in either of two key layouts, with identity by id alone,
 * so instances with the same id are equal and hash alike whatever their names.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXClassModel extends TXDataModel {

    public long id;
    public String name;

    /**
     * 评语中的班级model
     * 注意 id、name 字段名称不同
     *
     * @param jsonElement json数据
     * @return TXClassModel
     */
    public static TXClassModel modelWithJsonWithClass(JsonElement jsonElement) {
        // Reads classId and className instead of id and name, so it can take a whole comment
        // object, where these keys sit at the top level; an element failing isValidJson yields id
        // 0 and a null name.
        TXClassModel model = new TXClassModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model.id = TXJsonUtil.getLong(jsonObject, "classId", 0);
            model.name = TXJsonUtil.getString(jsonObject, "className", "");
        }
        return model;
    }

    public static TXClassModel modelWithJson(JsonElement jsonElement) {
        TXClassModel model = new TXClassModel();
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

        TXClassModel model = (TXClassModel) o;

        return id == model.id;

    }

    @Override
    public int hashCode() {
        // XORs the id's high 32 bits into its low 32 before the int cast, e.g. id 4294967301 (2^32
        // + 5) gives 4294967300, which casts to 4.
        return (int) (id ^ (id >>> 32));
    }
}
