/**
 * Stand-in for a push channel's SDK (not served): the push service an app subclasses and names in
 * {@link PushManager#initialize}. No push server can be had, so it holds no connection and the
 * stand-in never starts it.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
