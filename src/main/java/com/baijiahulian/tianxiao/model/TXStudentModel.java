/*
 * Parses a student record (id, user id, name, avatar url) from a JSON object. Two students count
 * as the same when their ids match, whatever the other fields hold.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXStudentModel extends TXDataModel {

    public long id;
    public long userId;
    public String name;
    public String avatarUrl;

    public static TXStudentModel modelWithJson(JsonElement json) {
        TXStudentModel m = new TXStudentModel();
        // Invalid input still yields an object rather than null, with id 0 and null strings.
        if (isValidJson(json)) {
            JsonObject data = json.getAsJsonObject();
            m.id = TXJsonUtil.getLong(data, "id", 0);
            m.userId = TXJsonUtil.getLong(data, "userId", 0);
            m.name = TXJsonUtil.getString(data, "name", "");
            m.avatarUrl = TXJsonUtil.getString(data, "avatarUrl", "");
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXStudentModel that = (TXStudentModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits of the id into the low ones, matching equals, which compares id
        // alone.
        return (int) (id ^ (id >>> 32));
    }

}
