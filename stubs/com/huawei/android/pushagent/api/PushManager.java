/**
 * Stand-in for a push channel's SDK (not served): the client. No push server can be had, so a token
 * request is answered to the app's {@link PushEventReceiver} with an empty token, and tag requests
 * fail with a {@link PushException}.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public class PushManager {

    private PushManager() {
    }

    public static void requestToken(Context context) {
        Intent intent = new Intent(PushEventReceiver.ACTION_TOKEN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushEventReceiver.EXTRA_TOKEN, "");
        context.sendBroadcast(intent);
    }

    /** No token is ever given out, so there is none to take back. */
    public static void deregisterToken(Context context, String token) {
    }

    /** Nothing is ever received, so there is nothing to switch on or off. */
    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
    }

    public static void setTags(Context context, Map<String, String> tags) throws PushException {
        throw new PushException("push service unavailable");
    }

    public static void deleteTags(Context context, List<String> tags) throws PushException {
        throw new PushException("push service unavailable");
    }
}
