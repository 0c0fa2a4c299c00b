/*
 * Wraps the Hubble statistics SDK as one shared instance that reports events tagged with the
 * current user. The nested holder creates that instance on the first getInstance call. Its
 * constructor initialises the SDK once, in delayed report mode, with app info read from the deploy
 * and account managers. setUserInfo passes the user id to the SDK and keeps role, account type and
 * mobile in fields. onEvent then packs those fields into each event's parameter map, so events
 * sent before setUserInfo carry "0" for the numbers and a null mobile.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.DevicePlatform;
import com.bjhl.hubble.sdk.model.LogLevel;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.util.HashMap;

/**
 * 统计服务
 */

public class TXStatisticsService {

    /**
     * Passed to the SDK as its delay count, which goes with the delayed report mode chosen in
     * init.
     */
    private static final int DELAY_COUNT = 10;
    private static final String APP_TYPE = "vellelor";
    private static final String EVENT_TYPE = "2";
    private static final String TAG = "TXStatisticsService";

    private int accountType;
    private long roleId;
    private String mobile;

    private TXStatisticsService() {
        init();
    }

    public static TXStatisticsService getInstance() {
        return InnerHolder.INSTANCE;
    }

    private void init() {
        // Init runs only once, from the constructor, so if the SDK throws here the error is logged
        // and swallowed and the instance still exists.
        try {
            HubbleStatisticsSDK.initSDK(TXContextManager.getInstance().getApplicationContext(), getAppInfo(), ReportMode.delay);
            HubbleStatisticsSDK.setDelayCount(DELAY_COUNT);
            HubbleStatisticsSDK.setDebug(LogLevel.off);
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the user id reaches the SDK right away; the other three values stay in fields and are
     * read again by getParams on every later onEvent.
     */
    public void setUserInfo(long userId, long roleId, int accountType, String mobile) {
        HubbleStatisticsSDK.setUserId(String.valueOf(userId));
        this.accountType = accountType;
        this.roleId = roleId;
        this.mobile = mobile;
    }

    public void onEvent(Context context, String statisticsId) {
        try {
            // statisticsId fills two SDK arguments and is also copied into the parameter map. A
            // failed report is printed and never reaches the caller.
            HubbleStatisticsSDK.onEvent(context, EVENT_TYPE, statisticsId, statisticsId, getParams(statisticsId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new map for each event from the current fields, e.g. accountType 3 and roleId 42
     * give "data_account_type"="3" and "role_id"="42".
     */
    private HashMap<String, String> getParams(String statisticsId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("data_account_type", String.valueOf(accountType));
        params.put("role_id", String.valueOf(roleId));
        params.put("mobile", mobile);
        params.put("statisticsId", statisticsId);

        return params;
    }

    private AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        // Environment is 0 only for the online deploy type and 1 for every other type.
        appInfo.environment = TXDeployManager.getEnvironmentType() == TXDeployManager.EnvironmentType.TYPE_ONLINE ? 0 : 1;
        // Read from the account manager once, at SDK init; a later user change reaches the SDK
        // only through setUserInfo.
        appInfo.userId = String.valueOf(TXAccountManager.getInstance().getUserNumber());
        appInfo.channel = TXDeployManager.getChannel();
        appInfo.version = TXDeployManager.getVersion();
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = APP_TYPE;
        appInfo.deviceId = TXDeployManager.getImei();

        TXLog.d(TAG, "[environment=" + appInfo.environment + "]," +
                "[userId=" + appInfo.userId + "]," +
                "[userRole=" + appInfo.userRole + "]," +
                "[channel=" + appInfo.channel + "]," +
                "[version=" + appInfo.version + "]," +
                "[deviceId=" + appInfo.deviceId + "]");

        return appInfo;
    }

    private boolean isDebug() {
        return TXDeployManager.getEnvironmentType() == TXDeployManager.EnvironmentType.TYPE_TEST;
    }

    static final class InnerHolder {
        /**
         * Class initialisation runs once, so the constructor and SDK init happen only when
         * getInstance first touches this field.
         */
        private static final TXStatisticsService INSTANCE = new TXStatisticsService();

        private InnerHolder() {
        }
    }
}
