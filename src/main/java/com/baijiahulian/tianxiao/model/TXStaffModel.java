/*
 * A staff member record parsed from JSON: id, name, avatar, account type, name initial, mobile,
 * current campus id, status and a campus-switch flag. modelWithJson reads each key with 0 or
 * empty-string fallbacks and turns the int switch flag into a BoolType, which showCampusSwitch
 * tests. When isValidJson rejects the input, the fields keep Java defaults, including a null flag.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.constants.TXModelConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXStaffModel extends TXDataModel {
    public long id;                 // 员工ID
    public String name;             // 员工昵称
    public String avatar;           // 员工头像
    public int accountType;         // 账号类型
    public String initial;          // 姓名昵称的首字母
    public String mobile;           // 电话号码
    public long staffCampusId;      // 当前所在校区
    public int status;              // 状态
    public TXModelConst.BoolType switchCampusFlag; // 是否可以切换校区标志位

    public static TXStaffModel modelWithJson(JsonElement json) {
        TXStaffModel model = new TXStaffModel();
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.id = TXJsonUtil.getLong(entity, "id", 0);
            model.name = TXJsonUtil.getString(entity, "name", "");
            model.avatar = TXJsonUtil.getString(entity, "avatar", "");
            model.accountType = TXJsonUtil.getInt(entity, "accountType", 0);
            model.initial = TXJsonUtil.getString(entity, "initial", "");
            model.mobile = TXJsonUtil.getString(entity, "mobile", "");
            model.staffCampusId = TXJsonUtil.getLong(entity, "staffCampusId", 0);
            model.status = TXJsonUtil.getInt(entity, "status", 0);
            // The flag arrives as an int and is converted to the enum here, so showCampusSwitch
            // can compare against a constant; a missing key converts from 0.
            model.switchCampusFlag = TXModelConst.BoolType.valueOf(TXJsonUtil.getInt(entity, "switchCampusFlag", 0));
        }
        return model;
    }

    /**
     * True only when the flag converted to TRUE; a null flag left by rejected input gives false.
     */
    public boolean showCampusSwitch() {
        return switchCampusFlag == TXModelConst.BoolType.TRUE;
    }
}
