/*
 * Parses a teacher record (id, name, avatar url) from a JSON object. Equality and hashing use the
 * id alone, so records with the same id match even if their names differ.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXTeacherModel extends TXDataModel {

    public long id;
    public String name;
    public String avatarUrl;

    public static TXTeacherModel modelWithJson(JsonElement json) {
        TXTeacherModel m = new TXTeacherModel();
        // Invalid input leaves the defaults: id 0, with name and avatarUrl null.
        if (isValidJson(json)) {
            JsonObject data = json.getAsJsonObject();
            m.id = TXJsonUtil.getLong(data, "id", 0);
            m.name = TXJsonUtil.getString(data, "name", "");
            m.avatarUrl = TXJsonUtil.getString(data, "avatarUrl", "");
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXTeacherModel that = (TXTeacherModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
