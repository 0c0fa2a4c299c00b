/*
 * Campus feature switches parsed from JSON; a flag of 1 means enabled, and any other value,
 * including a missing key read as 0, means disabled.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Description : 校区功能模块
 */

public class TXCampusRuleModel extends TXDataModel {
    /**
     * 插班生功能是否可用
     */
    private int incidentalUseFlag;
    /**
     * 快速缴费功能是否可用
     */
    private int quickPayUseFlag;

    /**
     * Invalid JSON leaves both flags at 0, so both features read as disabled.
     */
    public static TXCampusRuleModel modelWithJson(JsonElement jsonElement) {
        TXCampusRuleModel result = new TXCampusRuleModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            result.incidentalUseFlag = TXJsonUtil.getInt(jsonObject, "incidentalUseFlag", 0);
            result.quickPayUseFlag = TXJsonUtil.getInt(jsonObject, "quickPayUseFlag", 0);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCampusRuleModel that = (TXCampusRuleModel) o;

        return incidentalUseFlag == that.incidentalUseFlag && quickPayUseFlag == that.quickPayUseFlag;

    }

    @Override
    public int hashCode() {
        // For a non-negative flag, x >>> 31 is 0, so the term is the flag itself; example: flags 1
        // and 0 give 1 * 31 + 0 = 31.
        int result = incidentalUseFlag ^ (incidentalUseFlag >>> 31);
        result = 31 * result + (quickPayUseFlag ^ (quickPayUseFlag >>> 31));
        return result;
    }

    /**
     * 额外收费(插班费)功能可用
     *
     * @return true 可用 ， false 不可用
     */
    public boolean isExtraFeeEnable() {
        return this.incidentalUseFlag == 1;
    }

    /**
     * 快速缴费功能可用
     *
     * @return true 可用 ， false 不可用
     */
    public boolean isQuickChargeEnable() {
        return this.quickPayUseFlag == 1;
    }
}
