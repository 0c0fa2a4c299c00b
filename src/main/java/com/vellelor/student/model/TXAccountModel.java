/*
 * Builds an account record from a JSON object and gives it an identity based only on its campus
 * and account ids. modelWithJson is the sole place fields get filled here. equals and hashCode
 * then let records be compared or kept in hash-based collections, where two records with the same
 * campus and id count as one even if other fields differ.
 */
package com.vellelor.student.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

public class TXAccountModel extends TXDataModel {

    public String mobile;
    public String avatar;
    public int type;
    public long campusId;
    public String name;
    public String campusLogo;
    public long id;
    public long campusNumber;
    public String campusName;
    public String province;
    public String orgLogo;
    public String orgName;
    public String city;
    public int sex;
    public String authToken;

    public static TXAccountModel modelWithJson(JsonElement json) {
        TXAccountModel model = new TXAccountModel();
        // When the inherited isValidJson check rejects the input, the model comes back with Java
        // defaults, so its strings are null rather than the empty-string fallbacks passed below.
        if (!isValidJson(json)) return model;
        JsonObject object = json.getAsJsonObject();
        model.authToken = TXJsonUtil.getString(object, "authToken", "");
        model.avatar = TXJsonUtil.getString(object, "avatar", "");
        model.campusId = TXJsonUtil.getLong(object, "campusId", 0L);
        model.campusLogo = TXJsonUtil.getString(object, "campusLogo", "");
        model.campusName = TXJsonUtil.getString(object, "campusName", "");
        model.campusNumber = TXJsonUtil.getLong(object, "campusNumber", 0L);
        model.city = TXJsonUtil.getString(object, "city", "");
        model.id = TXJsonUtil.getLong(object, "id", 0L);
        model.mobile = TXJsonUtil.getString(object, "mobile", "");
        model.name = TXJsonUtil.getString(object, "name", "");
        model.orgLogo = TXJsonUtil.getString(object, "orgLogo", "");
        model.orgName = TXJsonUtil.getString(object, "orgName", "");
        model.province = TXJsonUtil.getString(object, "province", "");
        model.sex = TXJsonUtil.getInt(object, "sex", 0);
        model.type = TXJsonUtil.getInt(object, "type", 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a plain
        // TXAccountModel.
        if (o == null || getClass() != o.getClass()) return false;

        TXAccountModel that = (TXAccountModel) o;
        // Only campusId and id decide equality; e.g. id 7 on campus 3 equals any other record with
        // id 7 on campus 3, whatever its name or authToken.
        return campusId == that.campusId && id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records always share a hash
        // code.
        return Objects.hash(campusId, id);
    }
}
