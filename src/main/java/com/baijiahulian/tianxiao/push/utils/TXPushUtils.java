/*
 * Stores push settings in the shared common cache. It keeps the name of the push intent service
 * class, which is turned back into a Class by reflection when read, and one token per channel
 * under the channel name plus a fixed suffix.
 */
package com.baijiahulian.tianxiao.push.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;

public class TXPushUtils {
    private static final String TAG = TXPushUtils.class.getCanonicalName();
    private static final String CACHE_KEY_PUSH_INTENT_SERVICE_NAME = "push.intent.service.name";
    private static final String CACHE_KEY_PUSH_TOKEN_SUFFIX = ".push.token";

    public static void savePushIntentService(String pushIntentServiceName) {
        TXCommonCache.getInstance().putString(CACHE_KEY_PUSH_INTENT_SERVICE_NAME, pushIntentServiceName);
    }

    /**
     * Returns null when no name was saved, when the saved name is empty, or when no class of that
     * name can be loaded; a load failure is only printed. The context argument is not read.
     */
    public static Class getPushIntentService(Context context) {
        String pushIntentServiceName = TXCommonCache.getInstance().getString(CACHE_KEY_PUSH_INTENT_SERVICE_NAME, null);
        if (!TextUtils.isEmpty(pushIntentServiceName)) {
            try {
                return Class.forName(pushIntentServiceName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static void savePushToken(TXPushChannel channel, String token) {
        // Key example: for XIAOMI the key is "XIAOMI.push.token".
        String key = channel.getName() + CACHE_KEY_PUSH_TOKEN_SUFFIX;
        String oldToken = TXCommonCache.getInstance().getString(key, "");

        // Skips the write when the cached token already equals the new one.
        if (oldToken.equals(token)) {
            return;
        }

        TXCommonCache.getInstance().putString(key, token);
    }

    public static String getPushToken(TXPushChannel channel) {
        String key = channel.getName() + CACHE_KEY_PUSH_TOKEN_SUFFIX;

        // Gives null when no token has been saved for this channel.
        return TXCommonCache.getInstance().getString(key, null);
    }
}
