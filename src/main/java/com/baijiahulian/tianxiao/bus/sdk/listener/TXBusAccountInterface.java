/*
 * The account module implements this contract for other modules. It opens login, organisation,
 * campus and password screens, checks a campus permission before switching to that campus, and
 * reports trial-account info through a callback.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public interface TXBusAccountInterface {

    // 打开登录
    void openLogin(TXBusContext context, String from);

    // 切换机构
    void openSwitchOrg(TXBusContext context, long orgId, long orgType);

    // 设置登录密码
    void openLoginPasswordSetting(TXBusContext context);

    // 设置支付密码
    void openPayPasswordSetting(TXBusContext context);

    // 切换校区
    void openSwitchCampus(TXBusContext context, long orgId, long campusId, long orgLevel);

    /**
     * 校区权限判断，并切换校区
     *
     * @param context                 校区权限判断主体上下文
     * @param campusId                校区id
     * @param requiredRange           所需权限
     * @param campusRangeName         校区名称
     * @param requiredRangePermission 错误提示中的所需权限
     */
    void checkCampusManageRangeAndSwitch(TXBusContext context, long campusId, String requiredRange,
                                         String campusRangeName, String requiredRangePermission);

    // 获取体验版信息
    void getExperienceAccountInfo(TXBusContext context, IExperienceAccountInfoCallback callback);
    /**
     * The result listener for getExperienceAccountInfo. The caller passes it in and the
     * implementation invokes it.
     */
    interface IExperienceAccountInfoCallback {

        /**
         * isExperience flags a trial account. status arrives as the implementation reports it.
         */
        void onGetInfo(boolean isExperience, int status);
    }
}
