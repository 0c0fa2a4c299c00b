/*
 * Holds one organization's profile and the current account's roles in it, filled from a JSON
 * object by modelWithJson. The @SerializedName keys match the keys that the factory reads, so Gson
 * mapping and manual parsing agree. Three int flags are private: hasMasterRole and infoFillStatus
 * are read only through hasMasterRole() and hasSetOrgCard(). The enableSwitch enum is read through
 * showCampusSwitch. If isValidJson rejects the input, the factory returns an instance left at Java
 * defaults: numbers 0, and strings and enableSwitch null.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.constants.TXModelConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TXOrgInfoModel extends TXDataModel {
    @SerializedName("orgId")
    public long orgId;
    @SerializedName("orgNumber")
    public long orgNumber;
    @SerializedName("homePage")
    public String orgHomePage;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("shortName")
    public String orgShortName;
    @SerializedName("orgAvatar")
    public String orgAvatar;
    @SerializedName("hasVellelorRole")
    public int hasVellelorRole;
    @SerializedName("cascadeId")
    public long cascadedId;
    @SerializedName("cascadeRoleType")
    public int cascadeRole;
    @SerializedName("cascadeAvatar")
    public String cascadeAvatar;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("initOrgName")
    public String generalOrgName;       // 初始机构名称（名片）
    @SerializedName("orgLogo")
    public String generalOrgLogoUrl;    // 初始机构Logo（名片）
    @SerializedName("orgSlogan")
    public String orgSlogan;    // 机构slogan
    @SerializedName("hasMasterRole")
    private int hasMasterRole;          // 是否是主管理员，0-否，1-是
    @SerializedName("infoFillStatus")
    private int infoFillStatus;         // 是否设置过机构名片信息，0-未设置，1-已设置
    @SerializedName("accountStatus")
    private int accountStatus;

    public long txAccountId;
    public TXModelConst.BoolType enableSwitch;
    public int groupCampusCount;    // 校区个数
    public String mpQrCodeUrl;

    public static TXOrgInfoModel modelWithJson(JsonElement json) {
        TXOrgInfoModel model = new TXOrgInfoModel();
        // Each read passes 0 or an empty string as the fallback for a missing key, so absent data
        // gives neutral values rather than an error.
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.orgId = TXJsonUtil.getLong(entity, "orgId", 0);
            model.orgNumber = TXJsonUtil.getLong(entity, "orgNumber", 0);
            model.orgName = TXJsonUtil.getString(entity, "orgName", "");
            model.orgShortName = TXJsonUtil.getString(entity, "shortName", "");
            model.orgHomePage = TXJsonUtil.getString(entity, "homePage", "");
            model.orgAvatar = TXJsonUtil.getString(entity, "orgAvatar", "");
            model.hasVellelorRole = TXJsonUtil.getInt(entity, "hasVellelorRole", 0);
            model.cascadedId = TXJsonUtil.getLong(entity, "cascadeId", 0);
            model.cascadeRole = TXJsonUtil.getInt(entity, "cascadeRoleType", 0);
            model.cascadeAvatar = TXJsonUtil.getString(entity, "cascadeAvatar", "");
            model.nickName = TXJsonUtil.getString(entity, "nickName", "");
            model.generalOrgName = TXJsonUtil.getString(entity, "initOrgName", "");
            model.generalOrgLogoUrl = TXJsonUtil.getString(entity, "orgLogo", "");
            model.orgSlogan = TXJsonUtil.getString(entity, "orgSlogan", "");
            model.hasMasterRole = TXJsonUtil.getInt(entity, "hasMasterRole", 0);
            model.infoFillStatus = TXJsonUtil.getInt(entity, "infoFillStatus", 0);
            model.accountStatus = TXJsonUtil.getInt(entity, "accountStatus", 0);
            model.txAccountId = TXJsonUtil.getLong(entity, "txAccountId", 0);
            // The raw int is converted to a BoolType here, and showCampusSwitch is true only when
            // that conversion yields TRUE.
            model.enableSwitch = TXModelConst.BoolType.valueOf(TXJsonUtil.getInt(entity, "enableSwitch", 0));
            model.groupCampusCount = TXJsonUtil.getInt(entity, "groupCampusCount", 0);
            model.mpQrCodeUrl = TXJsonUtil.getString(entity, "mpQrCodeUrl", "");
        }
        return model;
    }

    /**
     * True only for the stored value 1; 0, any other number, or a model built from rejected JSON
     * all give false.
     */
    public boolean hasMasterRole() {
        return hasMasterRole == 1;
    }

    /**
     * An infoFillStatus of 1 means the org card info has been set; every other value, including
     * the default 0, reads as not set.
     */
    public boolean hasSetOrgCard() {
        return infoFillStatus == 1;
    }

    /**
     * Compares by identity against the enum constant, so a null enableSwitch left by rejected JSON
     * simply yields false.
     */
    public boolean showCampusSwitch() {
        return enableSwitch == TXModelConst.BoolType.TRUE;
    }

}
