/*
 * Gives web views the signed-in user's tokens, number and campus name from TXAccountManager, and
 * writes cookies before a page loads. setCookies parses the target URL and picks one of two paths
 * by host. A host outside the token domain list gets only version and user-number cookies, or an
 * emptied org-token cookie when signed out. A listed domain, or a URL with an empty host, gets the
 * org and new tokens on the URL and on every listed domain. isTokenHost decides that split, so
 * TOKEN_DOMAINS and the literal domains written in setCookies must be changed together.
 */
package com.baijiahulian.tianxiao.config;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.listener.TXWebViewConfigInterface;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXWebViewManger;

import java.util.Locale;

/**
 * @desc WebView配置
 */
public class TXWebViewConfig implements TXWebViewConfigInterface {

    private static final String TAG = "TXWebViewConfig";
    private static final String KEY_ORG_AUTH_TOKEN = "ORG_AUTH_TOKEN=";
    private static final String KEY_NEW_AUTH_TOKEN = "AUTH_TOKEN=";
    /**
     * Cookie domains with a leading dot whose hosts may receive tokens; isTokenHost matches
     * subdomains by suffix and the bare domain by dropping the dot.
     */
    private static final String[] TOKEN_DOMAINS = {
            ".riverstone100.example",
            ".lakeview100.example",
            ".northwind.example",
            ".bluecrest.example",
            ".hilltop.example"
    };

    public TXWebViewConfig() {
    }

    @Override
    public String getAuthToken() {
        return TXAccountManager.getInstance().getAuthToken();
    }

    @Override
    public String getNewAuthToken() {
        return TXAccountManager.getInstance().getNewAuthToken();
    }

    @Override
    public long getUserId() {
        return TXAccountManager.getInstance().getUserNumber();
    }


    @Override
    public String getUserName() {
        // The campus name is what web views receive as the user name.
        return TXAccountManager.getInstance().getCampusName();
    }

    @Override
    public void setCookies(CookieManager cookieManager, String strUrl) {
        // Each early return writes no cookies: a null manager, an empty URL, or a URL that BJUrl
        // cannot parse, whether parsing throws or returns null.
        if (null == cookieManager) {
            TXLog.d(TAG, "setCookies cookieManager == null");
            return;
        }
        if (StringUtils.isEmpty(strUrl)) {
            TXLog.d(TAG, "setCookies url isEmpty");
            return;
        }
        TXLog.d(TAG, "setCookies url is " + strUrl);
        BJUrl url = null;
        try {
            url = BJUrl.parse(strUrl);
        } catch (Exception e) {
            TXLog.e(TAG, "setCookies parse e " + e.getMessage());
        }
        if (null == url) {
            return;
        }
        String host = url.getHost();
        // An empty host fails the first test and so takes the token branch below; a non-empty host
        // takes this branch only when isTokenHost rejects it.
        if (!TextUtils.isEmpty(host) && !isTokenHost(host)) {
            // other hosts never receive auth tokens
            if (!StringUtils.isEmpty(getAuthToken())) {
                // Version and user number are written both for the full URL and for the bare host,
                // and version is written again as tx_version; userNumber comes from
                // TXWebViewManger, not from getUserId here.
                cookieManager.setCookie(strUrl, "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(strUrl, "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(host, "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(host, "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(strUrl, "tx_version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(host, "tx_version=" + TXDeployManager.getVersion());
                TXLog.d(TAG, "setCookies token:" + cookieManager.getCookie(strUrl));
            } else {
                // When signed out, writing ORG_AUTH_TOKEN with no value replaces any earlier org
                // token for this URL and host.
                cookieManager.setCookie(strUrl, KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(host, KEY_ORG_AUTH_TOKEN);
            }
        } else {
            String authToken = getAuthToken();
            String newAuthToken = getNewAuthToken();
            // When both tokens are empty, each token key is set with an empty value on the URL and
            // on every listed domain, replacing tokens left from an earlier session.
            if (StringUtils.isEmpty(authToken) && StringUtils.isEmpty(newAuthToken)) {
                cookieManager.setCookie(strUrl, KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(strUrl, KEY_NEW_AUTH_TOKEN);
                cookieManager.setCookie(".riverstone100.example", KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(".lakeview100.example", KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(".northwind.example", KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(".bluecrest.example", KEY_ORG_AUTH_TOKEN);
                cookieManager.setCookie(".hilltop.example", KEY_ORG_AUTH_TOKEN);
                // This loop writes the new-token key over the same domains named in the literal
                // lines above.
                for (String domain : TOKEN_DOMAINS) {
                    cookieManager.setCookie(domain, KEY_NEW_AUTH_TOKEN);
                }
                TXLog.d(TAG, "setCookies token:" + cookieManager.getCookie(strUrl));
            } else {
                // Each token is written only when it is non-empty, so a session with just one
                // token leaves the other token's cookie as it was.
                if (!StringUtils.isEmpty(authToken)) {
                    cookieManager.setCookie(strUrl, KEY_ORG_AUTH_TOKEN + authToken);
                    cookieManager.setCookie(".riverstone100.example", KEY_ORG_AUTH_TOKEN + authToken);
                    cookieManager.setCookie(".lakeview100.example", KEY_ORG_AUTH_TOKEN + authToken);
                    cookieManager.setCookie(".northwind.example", KEY_ORG_AUTH_TOKEN + authToken);
                    cookieManager.setCookie(".bluecrest.example", KEY_ORG_AUTH_TOKEN + authToken);
                    cookieManager.setCookie(".hilltop.example", KEY_ORG_AUTH_TOKEN + authToken);
                }
                if (!StringUtils.isEmpty(newAuthToken)) {
                    cookieManager.setCookie(strUrl, KEY_NEW_AUTH_TOKEN + newAuthToken);
                    cookieManager.setCookie(".riverstone100.example", KEY_NEW_AUTH_TOKEN + newAuthToken);
                    cookieManager.setCookie(".lakeview100.example", KEY_NEW_AUTH_TOKEN + newAuthToken);
                    cookieManager.setCookie(".northwind.example", KEY_NEW_AUTH_TOKEN + newAuthToken);
                    cookieManager.setCookie(".bluecrest.example", KEY_NEW_AUTH_TOKEN + newAuthToken);
                    cookieManager.setCookie(".hilltop.example", KEY_NEW_AUTH_TOKEN + newAuthToken);
                }
                // Version, userNumber and tx_version are written on every listed domain only in
                // the signed-in case; unlike the other-host branch, they are not set on strUrl
                // itself.
                cookieManager.setCookie(".riverstone100.example", "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".riverstone100.example", "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(".lakeview100.example", "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".lakeview100.example", "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(".northwind.example", "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".northwind.example", "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(".bluecrest.example", "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".bluecrest.example", "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(".hilltop.example", "version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".hilltop.example", "userNumber=" + String.valueOf(TXWebViewManger.getInstance().getUserId()));
                cookieManager.setCookie(".riverstone100.example", "tx_version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".lakeview100.example", "tx_version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".northwind.example", "tx_version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".bluecrest.example", "tx_version=" + TXDeployManager.getVersion());
                cookieManager.setCookie(".hilltop.example", "tx_version=" + TXDeployManager.getVersion());
                TXLog.d(TAG, "setCookies token:" + cookieManager.getCookie(strUrl));
            }
        }
    }

    /**
     * Lowercases with Locale.US so that case does not affect matching: M.Hilltop.Example matches
     * as a subdomain, hilltop.example matches as the bare domain, and xhilltop.example matches
     * neither, because the suffix check keeps the leading dot.
     */
    private static boolean isTokenHost(String host) {
        String lowerHost = host.toLowerCase(Locale.US);
        for (String domain : TOKEN_DOMAINS) {
            if (lowerHost.endsWith(domain) || lowerHost.equals(domain.substring(1))) {
                return true;
            }
        }
        return false;
    }
}
