/**
 * Stand-in for a push channel's SDK (not served): the service through which the SDK answers the app.
 * The stand-in {@link PushManager} starts it with one of two answers: the online state (always
 * offline, as no push server can be had) and command results.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_KIND = "gt.kind";
    static final String EXTRA_ONLINE = "gt.online";
    static final String EXTRA_COMMAND = "gt.command";
    static final int KIND_ONLINE_STATE = 1;
    static final int KIND_COMMAND_RESULT = 2;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case KIND_COMMAND_RESULT:
                GTCmdMessage message = (GTCmdMessage) intent.getSerializableExtra(EXTRA_COMMAND);
                if (message != null) {
                    onReceiveCommandResult(this, message);
                }
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
