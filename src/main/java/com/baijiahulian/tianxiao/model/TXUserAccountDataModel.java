/*
 * Holds the account returned at login together with the identity chosen afterwards (campus,
 * cascade id, role, type and account kind). It has no modelWithJson: the @SerializedName
 * annotations map snake_case login keys for Gson, while the other fields match their own names.
 * The id builders join userNumber with a campus or cascade id, the environment value and the
 * account type. The type constants overlap: TYPE_ORG and TYPE_BRANCH_PRINCIPAL are both 2, and
 * TYPE_GENERAL_PRINCIPAL and TYPE_CONSULTER are both 1.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 存储用户登录后返回的用户信息(登录返回的信息)
 */
public class TXUserAccountDataModel extends TXDataModel {


    /**
     * Values stored in dataAccountType; isExperienceAccount checks for EXPERIENCE.
     */
    public static class AccountType {
        /**
         * 默认帐号
         */
        public static final int DEFAULT = 0;
        /**
         * 体验帐号
         */
        public static final int EXPERIENCE = 1;
    }

    /**
     * 机构
     */
    public static final int TYPE_ORG = 2;

    /**
     * 总校长
     */
    public static final int TYPE_GENERAL_PRINCIPAL = 1;
    /**
     * 分校校长
     */
    public static final int TYPE_BRANCH_PRINCIPAL = 2;
    /**
     * 管理者
     */
    public static final int TYPE_MANAGER = 3;
    /**
     * 咨询者
     */
    public static final int TYPE_CONSULTER = 1;
    /**
     * 普通员工
     */
    public static final int TYPE_WORKER = 4;


    /**
     * 来源登录接口其中一个
     */
    @SerializedName("home_page")
    public String homePage;
    /**
     * 来源登录接口其中一个
     */
    @SerializedName("auth_token")
    public String authToken;
    /**
     * 来源登录接口其中一个
     */
    @SerializedName("avatar")
    public String avatar;
    /**
     * 来源登录接口其中一个
     */
    @SerializedName("user_number")
    public long userNumber;
    /**
     * 来源登录接口其中一个
     */
    @SerializedName("short_name")
    public String shortName;
    /**
     * 来源登录接口其中一个
     */
    @SerializedName("user_id")
    public long userId;
    public String mobile;
    /**
     * 分校id
     */
    public long subId;
    /**
     * 机构或总校长id
     */
    public long txCascadeId;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 当前类型(机构:TYPE_ORG,总校长:TYPE_GENERAL_PRINCIPAL,分校校长:TYPE_BRANCH_PRINCIPAL,管理者:TYPE_MANAGER,咨询者:TYPE_CONSULTER,普通员工:TYPE_WORKER)
     */
    public int type;
    /**
     * 是否是主账号
     * 当前身份是否是登录身份
     */
    public boolean hasMasterRole;
    /**
     * 角色Id
     */
    public int role;
    /**
     * 用于显示的昵称   分校校长或普通员工或咨询者对应的真实姓名
     */
    public String nickName;
    /**
     * 分校或管理者机构对应的机构名
     */
    public String generalOrgName;
    /**
     * 分校或管理者机构对应的机构Logo
     */
    public String generalOrgLogoUrl;

    public String orgSlogan;//机构介绍

    public boolean hasSetOrgCard;  //机构名片是否已经设置

    /**
     * 当前分校对应的头像URL
     */
    public String subAvatarUrl;


    /**
     * 显示分校切换
     */
    public boolean showCampusSwitch;


    /**
     * 帐号类型
     * {@link AccountType}
     */
    public int dataAccountType;

    /**
     * Same layout as getCacheId but keyed by subId instead of txCascadeId. There is no separator
     * between the environment value and dataAccountType.
     */
    public String getOldCacheId() {
        return String.valueOf(userNumber) + "_" + subId
                + "_" + TXDeployManager.getEnvironmentType().getValue() + dataAccountType;
    }

    /**
     * 获取登录后,基本唯一缓存Id(通过当前数据进行拼接)
     */
    public String getCacheId() {
        // For userNumber 100, txCascadeId 7 and an experience account, the result is "100_7_"
        // followed by the environment value and then "1", so switching environment or account type
        // yields a different id.
        return String.valueOf(userNumber) + "_" + txCascadeId
                + "_" + TXDeployManager.getEnvironmentType().getValue() + dataAccountType;
    }

    /**
     * 获取完整的帐号Id, 登录并指定了登录身份后,可以通过该Id确定唯一一个帐号
     * {@link #getCacheId()} 不同的是,该ID标识产生的帐号没有固定身份信息(包含设置校长等)
     */
    public String getFullAccountId() {
        // Leaves out the environment and account type, so a default and an experience account with
        // the same userNumber and txCascadeId share this id.
        return String.valueOf(userNumber) + "_" + txCascadeId;
    }

    public boolean isExperienceAccount() {
        return dataAccountType == AccountType.EXPERIENCE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXUserAccountDataModel that = (TXUserAccountDataModel) o;

        // Compares the same three fields as hashCode. getCacheId adds only the environment to
        // them, so equal models share a cache id within one environment.
        if (txCascadeId != that.txCascadeId) return false;
        if (userNumber != that.userNumber) return false;
        return dataAccountType == that.dataAccountType;
    }

    @Override
    public int hashCode() {
        int result = (int) (txCascadeId ^ (txCascadeId >>> 32));
        result = 31 * result + (int) (userNumber ^ (userNumber >>> 32));
        result = 31 * result + dataAccountType;
        return result;
    }
    public List<Long> usablePermissionList;
}
