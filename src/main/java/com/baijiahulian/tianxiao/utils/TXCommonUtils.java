package com.baijiahulian.tianxiao.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.manager.TXContextManager;

import java.io.File;

public class TXCommonUtils {

    private TXCommonUtils() {
    }

    /**
     * Asks the media scanner to index a new or changed file, so it shows up in the gallery.
     */
    public static void notifySystemMediaRefresh(File file) {
        if (file == null) return;
        MediaScannerConnection.scanFile(TXContextManager.getInstance().getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        if (activity == null || TextUtils.isEmpty(phoneNumber)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }
}
