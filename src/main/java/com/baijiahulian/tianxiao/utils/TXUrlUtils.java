/*
 * Builds and inspects URL query strings using BJUrl parsing, and picks a host address from
 * TXDeployManager's environment type.
 */
package com.baijiahulian.tianxiao.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Map;
import java.util.Set;

public class TXUrlUtils {

    private static final String TAG = TXUrlUtils.class.getSimpleName();

    /**
     * 自添加参数
     *
     * @param urlString url
     * @param params    参数
     * @return urlString
     */
    public static String addParamsToUrl(String urlString, Map<String, String> params) {
        // Empty or null input returns "" rather than the input.
        if (TextUtils.isEmpty(urlString)) return "";
        String url = urlString;
        try {
            // Each entry becomes "&key=value", with keys and values appended as-is and not
            // URL-encoded. The substring(1) calls below drop the leading "&". For example, {a=1,
            // b=2} gives "a=1&b=2" in the map's iteration order.
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                stringBuilder.append("&");
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
            }


            BJUrl bjUrl = BJUrl.parse(urlString);
            if (bjUrl == null) {
                // With no parseable URL or no existing parameters, the pairs start a new query, so
                // "a" with {y=2} becomes "a?y=2".
                url += "?" + stringBuilder.substring(1);
            } else {
                if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                    url += "?" + stringBuilder.substring(1);
                } else {
                    // The new pairs go in after the first "?", before the existing query. For
                    // example, "a?x=1" with {y=2} becomes "a?y=2&x=1".
                    int query = urlString.indexOf('?') + 1;
                    urlString = urlString.substring(0, query) + stringBuilder.substring(1) + "&" + urlString.substring(query);
                    url = urlString;
                }
            }


        } catch (Exception e) {
            // Empty params make substring(1) throw, and null params throw on entrySet. Both are
            // caught here, and the unchanged urlString is returned.
            TXLog.e(TAG, "add params to url, e:" + e.getLocalizedMessage());
        }
        return url;
    }


    /**
     * url是否已经含有参数
     */
    public static boolean urlHasParams(@NonNull String urlStr) {
        // Any parse failure or exception counts as having no parameters.
        try {
            BJUrl bjUrl = BJUrl.parse(urlStr);
            if (bjUrl == null) {
                return false;
            } else {
                return bjUrl.getParameters() != null && !bjUrl.getParameters().isEmpty();
            }
        } catch (Exception e) {
            TXLog.e(TAG, "url has Params, e:" + e.getLocalizedMessage());
        }
        return false;
    }


    // 按部署环境返回主机地址
    public static String getTX100HostUrl() {
        // TEST and DEV share the test host, and any other environment type also falls back to it.
        switch (TXDeployManager.getEnvironmentType()) {
            case TYPE_TEST:
            case TYPE_DEV:
                return "http://test-m.portal.example";
            case TYPE_BETA:
                return "https://beta-m.portal.example";
            case TYPE_ONLINE:
                return "https://m.portal.example";
            default:
                return "http://test-m.portal.example";
        }
    }
}
