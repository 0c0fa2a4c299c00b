/** Stand-in for a push channel's SDK (not served): the kinds of push events. */
package com.huawei.android.pushagent;

public final class PushReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    private PushReceiver() {
    }
}
