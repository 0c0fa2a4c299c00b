/*
 * Holds a lead's ids, name and avatar URL, parsed from JSON. Identity for equality and hashing
 * rests on id alone.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXLeadModel extends TXDataModel {
    public long id; //意向用户Id
    public long userId; //意向用户关联用户Id
    public String name; //意向用户名
    public String avatarUrl; //意向用户头像

    public static TXLeadModel modelWithJson(JsonElement data) {
        TXLeadModel dto = new TXLeadModel();

        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            dto.id = TXJsonUtil.getLong(dataObject, "id", 0);
            dto.userId = TXJsonUtil.getLong(dataObject, "userId", 0);
            dto.name = TXJsonUtil.getString(dataObject, "name", "");
            dto.avatarUrl = TXJsonUtil.getString(dataObject, "avatarUrl", "");
        }
        return dto;
    }

    /**
     * Two leads with the same id but different names are equal, so sets and maps collapse them.
     * The getClass check keeps subclass instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        TXLeadModel that = (TXLeadModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id by XOR of its halves. For example, id 4294967297 gives 1 ^ 1 = 0.
        // This agrees with equals because both use only id.
        return (int) (id ^ (id >>> 32));
    }
}
