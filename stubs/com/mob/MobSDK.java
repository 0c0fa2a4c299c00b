/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package com.mob;

import android.content.Context;

/**
 * Keeps the application context for the platforms that start Android screens; the app key and
 * secret are not used, as no share service is contacted.
 */
public final class MobSDK {

    private static volatile Context sContext;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext();
    }

    /** The context given to {@link #init}, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
