/*
 * Rewrites image URLs from a temporary CDN host to the permanent one, through a single lazily
 * created instance.
 */
package com.baijiahulian.tianxiao.utils;

import android.text.TextUtils;

public class TXUpgradeUtils {

    private static final String IMG_TEMP_URL_HOST = "imgsx.cdn.example";
    private static final String IMG_URL_HOST = "imgs.cdn.example";


    public static TXUpgradeUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, and that creates the
     * single instance.
     */
    static class InstanceHolder {
        public static final TXUpgradeUtils instance = new TXUpgradeUtils();

        private InstanceHolder() {}
    }

    /**
     * Replaces every occurrence of the temporary host. Null, empty or other URLs come back
     * unchanged.
     */
    public String replaceTmpHost(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(IMG_TEMP_URL_HOST)) {
            return url.replace(IMG_TEMP_URL_HOST, IMG_URL_HOST);
        } else {
            return url;
        }
    }

}
