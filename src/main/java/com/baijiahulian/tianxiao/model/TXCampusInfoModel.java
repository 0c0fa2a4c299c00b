/*
 * Campus record parsed from JSON, with equality and hashing over all five fields.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXCampusInfoModel extends TXDataModel {
    public long id;
    //校区number
    public long number;
    public String name;
    public String logo;
    public String mSiteUrl;

    public static TXCampusInfoModel modelWithJson(JsonElement jsonElement) {
        TXCampusInfoModel campusModel = new TXCampusInfoModel();
        if (isValidJson(jsonElement)) {
            JsonObject campus = jsonElement.getAsJsonObject();
            // A missing id or number defaults to -1, so a campus with id 0 can be told apart from
            // a missing field.
            campusModel.id = TXJsonUtil.getLong(campus, "id", -1);
            campusModel.logo = TXJsonUtil.getString(campus, "logo", "");
            campusModel.mSiteUrl = TXJsonUtil.getString(campus, "mSiteUrl", "");
            campusModel.name = TXJsonUtil.getString(campus, "name", "");
            campusModel.number = TXJsonUtil.getLong(campus, "number", -1);
        }
        return campusModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        TXCampusInfoModel item = (TXCampusInfoModel) obj;

        // All five fields must match for two campuses to be equal.
        return id == item.id &&
                StringUtils.isEquals(name, item.name) &&
                number == item.number &&
                StringUtils.isEquals(logo, item.logo) &&
                StringUtils.isEquals(mSiteUrl, item.mSiteUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals uses; example: id 1, number 2, other fields null
        // gives 1 * 31 + 2 = 33, then 1023, 31713, 983103.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (number ^ (number >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (mSiteUrl != null ? mSiteUrl.hashCode() : 0);
        return result;
    }
}
