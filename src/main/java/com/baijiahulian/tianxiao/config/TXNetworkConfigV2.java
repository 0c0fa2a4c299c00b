/*
 * Supplies the network layer with request headers and fixed timeouts through a singleton created
 * on first use, sending identifying values as headers rather than query parameters.
 * getDefaultParams returns null and processParams does nothing, so requests using this
 * configuration get no default parameters or signature from here. The headers are the new auth
 * token, version, platform, IMEI as deviceId and user number, and they are read fresh from the
 * account and deploy managers on each call.
 */
package com.baijiahulian.tianxiao.config;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXNetworkConfigInterface;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class TXNetworkConfigV2 implements TXNetworkConfigInterface {
    private final static String TAG = "TXNetworkConfigV2";

    /**
     * Values are in milliseconds: 20000 (20 s) for connect, read and write, and 40000 (40 s) for
     * file read and write.
     */
    public final static long DEFAULT_MILLISECONDS = 20000;
    public final static long DEFAULT_FILE_MILLISECONDS = 40000;

    private TXNetworkConfigV2() {

    }

    public static TXNetworkConfigV2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Built on the first getInstance call; class initialization ensures a single instance even
     * across threads.
     */
    static class InstanceHolder {
        final static TXNetworkConfigV2 instance = new TXNetworkConfigV2();
    }

    /**
     * True only for the beta and online environments.
     */
    public boolean isSecurity() {
        return TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironmentType() ||
                TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironmentType();
    }

    @Override
    public Map<String, String> getDefaultParams(String url) {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call; every value is put even when null or empty, unlike the
        // conditional parameters in TXNetworkConfig.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Auth-Token", TXAccountManager.getInstance().getNewAuthToken());
        headers.put("version", TXDeployManager.getVersion());
        headers.put("platform", TXDeployManager.getPlatform());
        headers.put("deviceId", TXDeployManager.getImei());
        // The user number is sent as its decimal string, e.g. 12345 becomes "12345".
        headers.put("userNumber", String.valueOf(TXAccountManager.getInstance().getUserNumber()));

        return headers;
    }

    @Override
    public void processParams(Map<String, String> defaultParams, String url) {
    }

    /**
     * Takes the first two path segments of url, e.g. /a/b/c gives a and b, prefixes the token when
     * it is non-empty, then appends the timestamp and the salt literal. It returns their MD5 hex,
     * or an empty string for an empty url or fewer than two segments.
     */
    private String getSignature(String url, String token, Long timestamp) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String path;
        try {
            URL fullUrl = new URL(url);
            path = fullUrl.getPath();
        } catch (MalformedURLException e) {
            TXLog.e(TAG, "format url catch exception e" + e.getMessage());
            if (url.startsWith("https://")) {
                path = url.substring("https://".length(), url.length());
            } else {
                path = url.substring("http://".length(), url.length());
            }
        }
        String realUrl = path.substring(path.indexOf("/") + 1, path.length());
        String[] path_arr = realUrl.split("/");
        if (path_arr.length < 2) {
            return "";
        }
        String origin;
        if (!StringUtils.isEmpty(token)) {
            origin = token + path_arr[0] + path_arr[1] + timestamp + "SIGNATURE_SALT";
        } else {
            origin = path_arr[0] + path_arr[1] + timestamp + "SIGNATURE_SALT";
        }
        return getMD5(origin);
    }

    private String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, high nibble first, giving 32 characters;
            // e.g. byte 10 gives 0a and -1 gives ff.
            for (byte aB : b) {
                sb.append(Integer.toHexString((aB >> 4) & 0xf));
                sb.append(Integer.toHexString((aB) & 0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            TXLog.e(TAG, "md5 error, e:" + e.getLocalizedMessage());
        }
        return "";
    }

    @Override
    public long getConnectionTimeout() {
        return DEFAULT_MILLISECONDS;
    }

    @Override
    public long getFileReadTimeout() {
        return DEFAULT_FILE_MILLISECONDS;
    }

    @Override
    public long getFileWriteTimeout() {
        return DEFAULT_FILE_MILLISECONDS;
    }

    @Override
    public long getReadTimeout() {
        return DEFAULT_MILLISECONDS;
    }

    @Override
    public long getWriteTimeout() {
        return DEFAULT_MILLISECONDS;
    }
}
