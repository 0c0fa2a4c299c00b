/*
 * Parses a user's role, role name, vip name and the tags of usable permissions from JSON.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TXAuthInfoModel extends TXDataModel {
    /**
     * The SerializedName annotations map the same JSON keys for Gson-based parsing; modelWithJson
     * reads those keys by hand.
     */
    @SerializedName("role")
    public int userRole;
    @SerializedName("roleName")
    public String userTypeName;
    public List<Long> usablePermissionList;
    @SerializedName("vipName")
    public String versionName;

    public TXAuthInfoModel() {
        // The list is never null, even when parsing stops early.
        usablePermissionList = new ArrayList<>();
    }

    public static  TXAuthInfoModel modelWithJson(JsonElement jsonElement) {
        TXAuthInfoModel authInfoModel = new TXAuthInfoModel();
        // Invalid JSON gives role 0, null names and an empty permission list.
        if (!TXAuthInfoModel.isValidJson(jsonElement)) {
            return authInfoModel;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        authInfoModel.userRole = TXJsonUtil.getInt(jsonObject, "role", 0);
        authInfoModel.userTypeName = TXJsonUtil.getString(jsonObject, "roleName", "");
        authInfoModel.versionName = TXJsonUtil.getString(jsonObject, "vipName", "");

        // A missing "hasPermissions" array leaves the list empty.
        JsonArray jsonArray = TXJsonUtil.getJsonArray(jsonObject, "hasPermissions");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                TXPermissionModel permissionModel = TXPermissionModel.modelWithJson(jsonArray.get(i));
                // Only permissions whose canUse is true contribute their tag, so the list holds
                // usable tags only.
                if (permissionModel.canUse())
                    authInfoModel.usablePermissionList.add(permissionModel.tag);
            }
        }

        return authInfoModel;
    }
}
