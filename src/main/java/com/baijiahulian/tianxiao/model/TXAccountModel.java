/*
 * Login account data: ids, tokens, the permission list, profile and campus display fields, with
 * helpers that build identifier strings from the campus number and cascade id.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.List;

/**
 * Description : 登录信息
 */

public class TXAccountModel extends TXDataModel {
    public List<Long> usablePermissionList;

    /**
     * -1 until a staff id is assigned.
     */
    public long staffId = -1;
    public long orgId;
    public long campusId;
    public long campusNumber;
    public long cascadeId;
    public String homePage;
    public String authToken;
    public String newAuthToken;
    public String mpQrCodeUrl;
    /* 1：体验账号 */
    public int accountType;
    public boolean showCampusSwitch;
    /**
     * 集团校区数量
     */
    public int groupCampusCount;
    public String accountMobile;
    public String accountName;
    public String accountAvatar;

    /**
     * 当前校区名称
     */
    public String campusName;
    /**
     * 当前校区logo
     */
    public String campusLogo;
    /**
     * 当前用户所属机构logo
     */
    public String orgLogo;
    /**
     * 当前用户所属机构名称
     */
    public String orgName;
    public String versionName;
    /**
     * 机构口号
     */
    public String orgSlogan;

    public String getCacheId() {
        // Adds the environment value and the account type, so caches differ by environment and
        // account kind. Example: number 12, cascade 3, type 1 gives "12_3_" + env value + "1"; the
        // last two parts are joined with no separator.
        return String.valueOf(campusNumber) + "_" + cascadeId + "_" + TXDeployManager.getEnvironmentType().getValue() + accountType;
    }

    public String getFullAccountId() {
        // Example: number 12, cascade 3 gives "12_3".
        return String.valueOf(campusNumber) + "_" + cascadeId;
    }

    public boolean isExperienceAccount() {
        // Only type 1 counts as an experience account.
        return accountType == 1;
    }
}
