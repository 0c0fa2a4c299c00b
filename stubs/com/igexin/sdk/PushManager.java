/**
 * Stand-in for a push channel's SDK (not served): the client. No push server can be had, so it never
 * gets a client id (the channel's token): once initialised and given the app's intent service, it
 * answers there that it is offline, and a tag request ends in a "service not initialised" result
 * (code 20004). Answers go to the intent service as the SDK sends them; a start that the system
 * refuses (app in the background) is dropped.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.SetTagCmdMessage;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean mInitialized;
    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        mInitialized = true;
        reportOffline(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
        reportOffline(context);
    }

    /** Nothing is ever received, so there is nothing to switch on or off. */
    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /**
     * Returns 0 when the request is taken, 20006 when there is no tag. The outcome follows as a
     * {@link SetTagCmdMessage} with the given serial number.
     */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        if (tags == null || tags.length == 0) {
            return 20006;
        }
        Intent intent = intentFor(context);
        if (intent != null) {
            intent.putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_COMMAND_RESULT);
            intent.putExtra(GTIntentService.EXTRA_COMMAND, new SetTagCmdMessage(sn, "20004"));
            start(context, intent);
        }
        return 0;
    }

    public synchronized void stopService(Context context) {
        mInitialized = false;
    }

    private void reportOffline(Context context) {
        if (!mInitialized) {
            return;
        }
        Intent intent = intentFor(context);
        if (intent != null) {
            intent.putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_ONLINE_STATE);
            intent.putExtra(GTIntentService.EXTRA_ONLINE, false);
            start(context, intent);
        }
    }

    private Intent intentFor(Context context) {
        if (context == null || mIntentService == null) {
            return null;
        }
        return new Intent(context, mIntentService);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // Not allowed now (background start): the answer is lost, as the SDK's would be.
        }
    }
}
