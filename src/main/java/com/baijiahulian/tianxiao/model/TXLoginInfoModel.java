/*
 * Bundles the staff member, organization, current campus and campus group of a login. The parser
 * hands each JSON section to that model's own parser, and campus-switch visibility is delegated to
 * the staff model.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXLoginInfoModel extends TXDataModel {

    /**
     * Each part starts as an empty instance, so on null or JSON-null input staff is still non-null
     * when showCampusSwitch calls into it.
     */
    public TXStaffModel staff = new TXStaffModel(); //员工(教员dto）

    public TXOrgModel org = new TXOrgModel(); //机构dto

    public TXCampusModel campus = new TXCampusModel(); //当前校区

    public TXCampusGroupModel campusGroup = new TXCampusGroupModel(); //当前校区组（集团）

    public static TXLoginInfoModel modelWithJson(JsonElement data) {
        TXLoginInfoModel loginInfoModel = new TXLoginInfoModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            // Whatever getJsonObject returns for a missing key goes straight to the nested parser,
            // which replaces the initial instance.
            loginInfoModel.staff = TXStaffModel.modelWithJson(TXJsonUtil.getJsonObject(dataObject, "staff"));
            loginInfoModel.org = TXOrgModel.modelWithJson(TXJsonUtil.getJsonObject(dataObject, "org"));
            loginInfoModel.campus = TXCampusModel.modelWithJson(TXJsonUtil.getJsonObject(dataObject, "campus"));
            loginInfoModel.campusGroup = TXCampusGroupModel.modelWithJson(TXJsonUtil.getJsonObject(dataObject, "campusGroup"));
        }
        return loginInfoModel;
    }

    /**
     * The answer comes entirely from the staff model.
     */
    public boolean showCampusSwitch() {
        return staff.showCampusSwitch();
    }
}
