/*
 * Supplies web view settings: cookie setup for a URL through CookieManager, two auth token
 * strings, and the user's id and name.
 */
package com.baijiahulian.tianxiao.listener;

import android.webkit.CookieManager;

public interface TXWebViewConfigInterface {
    void setCookies(CookieManager cookieManager, String url);

    String getAuthToken();

    String getNewAuthToken();

    long getUserId();

    String getUserName();
}
