/*
 * A contract for organisation card settings, the help centre and feedback. The unread feedback
 * count arrives through IUnreadCountCallback instead of a return value.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import android.app.Activity;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public interface TXBusPersonInterface {

    // 打开机构名片设置，登录页跳转，注册回调
    void openOrgCardSettingForLogin(Activity activity, TXBusContext context, int code);

    // 打开机构名片设置
    void openOrgCardSettingForMain(TXBusContext context);

    // 获取意见反馈未读数目
    void getFeedbackUnreadNum(TXBusContext context, IUnreadCountCallback callback);
    /**
     * Receives the count that getFeedbackUnreadNum requested.
     */
    interface IUnreadCountCallback {
        void onFeedbackUnread(int unreadCount);
    }

    // 打开帮助中心
    void openHelpCenter(TXBusContext context);
}
