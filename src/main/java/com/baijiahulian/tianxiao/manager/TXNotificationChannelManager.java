package com.baijiahulian.tianxiao.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.baijiahulian.tianxiao.base.R;

/**
 * Creates the app's notification channels, which Android 8.0 and later require before a
 * notification can be posted.
 */
public class TXNotificationChannelManager {

    /**
     * Channel of the update download progress, posted by TXUpdateManagerV2.
     */
    private static final String CHANNEL_APP_DOWNLOAD = "channel_app_download";

    private TXNotificationChannelManager() {
    }

    private static class InstanceHolder {
        private static final TXNotificationChannelManager INSTANCE = new TXNotificationChannelManager();
    }

    public static TXNotificationChannelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the channels; does nothing before Android 8.0. Creating an existing channel again
     * only updates its name.
     */
    public void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Low importance: the progress updates come often and should make no sound.
        NotificationChannel download = new NotificationChannel(CHANNEL_APP_DOWNLOAD,
                context.getString(R.string.tx_notification_channel_app_download),
                NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(download);
    }
}
