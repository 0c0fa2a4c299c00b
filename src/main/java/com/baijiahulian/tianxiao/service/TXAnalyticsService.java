/*
 * Singleton that feeds device and session data to the SessionState used for event logging. init
 * builds a Terminal from network, deploy and screen information and stores it. It also sets the
 * IMEI as the UUID when one is available and registers a network listener that keeps the
 * connection type and IP current. The other methods forward the UUID, auth token, realtime flag
 * and events straight to SessionState.Companion. The shared instance comes from
 * Companion.getInstance.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.ellevex.skyeye.model.Terminal;

import java.util.Map;

import unnamed.SessionState;

public final class TXAnalyticsService {

    /**
     * Each call builds a new Terminal and registers another network listener.
     */
    public final void init() {
        initYTSkyEye();

    }

    private void initYTSkyEye() {
        Context appContext = TXContextManager.getInstance().getApplicationContext();

        Terminal terminal = new Terminal();
        terminal.setConnectType(
                TXNetworkChangeManager.getInstance().getNetStatus().getName()
        );
        terminal.setEnv(
                TXDeployManager.getEnvironmentType().getTypeName()
        );
        terminal.setIpAddr(
                TXNetworkChangeManager.getInstance().getIPAddress()
        );
        terminal.setMobileModel(
                TXDeployManager.getMobileModel()
        );
        terminal.setOsVersion(
                TXDeployManager.getOsVersion()
        );
        terminal.setPlatform(
                TXDeployManager.getPlatform()
        );
        // Resolution is height first, then width: a screen 1920 pixels tall and 1080 wide gives
        // "1920*1080".
        terminal.setResolution(
                String.valueOf(DisplayUtils.getScreenHeightPixels(appContext))
                        + "*"
                        + String.valueOf(DisplayUtils.getScreenWidthPixels(appContext))
        );
        terminal.setVersion(
                TXDeployManager.getVersion()
        );

        SessionState.Companion.setTerminal(terminal);

        String deviceImei = TXDeployManager.getImei();
        // A null or empty IMEI leaves the UUID untouched, so it does not overwrite a value set
        // through setUUID.
        if (!TextUtils.isEmpty(deviceImei)) {
            SessionState.Companion.setUUID(deviceImei);
        }

        TXNetworkChangeManager.getInstance().registerNetChangedListener(new TXNetworkChangeManager.INetChangedListener() {
            @Override
            public final void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus status) {
                SessionState.Companion.setConnectType(status.getName());
                SessionState.Companion.setIpAddr(
                        TXNetworkChangeManager.getInstance().getIPAddress()
                );
            }
        });
    }


    public void setUUID(String uuid) {
        SessionState.Companion.setUUID(uuid);
    }

    public void setUserAuthToken(String userAuthToken) {
        SessionState.Companion.setUserAuthToken(userAuthToken);
    }

    public void setSendRealtimeEnable(boolean enable) {
        // SessionState takes the flag as an int: true becomes 1 and false becomes 0.
        SessionState.Companion.setRealtimeEnable(enable ? 1 : 0);
    }

    public void logEvent(String eventId) {
        TXLog.d(TAG, "log event, key = " + eventId);
        // A null event id is sent as an empty string. In the two-argument form, attributes are
        // passed on as given, even when null.
        SessionState.Companion.logEvent(eventId == null ? "" : eventId);
    }

    public void logEvent(String eventId, Map<String, String> attributes) {
        TXLog.d(TAG, "log event, key = " + eventId + ", attributes = " + attributes);
        SessionState.Companion.logEvent(eventId == null ? "" : eventId, attributes);
    }

    public static final Companion Companion = new Companion();

    private static final String TAG = "TXAnalyticsService";
    /**
     * volatile lets the double-checked locking in Companion.getInstance publish a fully
     * constructed instance to other threads.
     */
    private static volatile TXAnalyticsService instance;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The unlocked read skips the lock once the instance exists. The second read, inside the
         * lock on the Companion object, stops two threads from both creating an instance.
         */
        public final TXAnalyticsService getInstance() {
            TXAnalyticsService service = instance;
            if (service == null) {
                synchronized (this) {
                    service = instance;
                    if (service == null) {
                        service = new TXAnalyticsService();
                        instance = service;
                    }
                }
            }
            return service;
        }
    }
}
