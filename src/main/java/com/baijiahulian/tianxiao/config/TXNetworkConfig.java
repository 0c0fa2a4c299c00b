/*
 * Supplies the network layer with per-request query parameters, headers, a request signature and
 * fixed timeouts, through a singleton created on first use. getDefaultParams gathers deploy and
 * device values from TXDeployManager, plus the account token, a fresh timestamp and a random log
 * id. processParams must then run on that same map, so the signature covers the exact timestamp
 * and token being sent. The signature is the MD5 hex of the token, the first two URL path
 * segments, the timestamp and a fixed salt literal.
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
import java.util.UUID;

public class TXNetworkConfig implements TXNetworkConfigInterface {
    private final static String TAG = "TXNetworkConfig";

    /**
     * Values are in milliseconds: 20000 (20 s) for ordinary connect, read and write, and 40000 (40
     * s) for file read and write.
     */
    public final static long DEFAULT_MILLISECONDS = 20000;
    public final static long DEFAULT_FILE_MILLISECONDS = 40000;

    private TXNetworkConfig() {
    }

    public static TXNetworkConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder defers construction until the first getInstance call, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    static class InstanceHolder {
        final static TXNetworkConfig instance = new TXNetworkConfig();
    }

    /**
     * True only for the beta and online environments; every other environment type returns false.
     */
    public boolean isSecurity() {
        return TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironmentType() || TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironmentType();
    }

    @Override
    public Map<String, String> getDefaultParams(String url) {
        // A new map is built on each call, so every request gets its own timestamp and logId and
        // callers may add entries freely.
        Map<String, String> defaultParams = new HashMap<String, String>();

        // Deploy and device values are added only when non-empty, so the key is absent rather than
        // blank; the four keys after this block are always put, even when their value is null or
        // empty.
        if (!StringUtils.isEmpty(TXDeployManager.getVersion())) {
            defaultParams.put("version", TXDeployManager.getVersion());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getPlatform())) {
            defaultParams.put("platform", TXDeployManager.getPlatform());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getOs())) {
            defaultParams.put("os", TXDeployManager.getOs());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getImei())) {
            defaultParams.put("l_imei", TXDeployManager.getImei());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getMac())) {
            defaultParams.put("l_mac", TXDeployManager.getMac());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getUuid())) {
            defaultParams.put("uuid", TXDeployManager.getUuid());
        }
        if (!StringUtils.isEmpty(TXDeployManager.getChannel())) {
            defaultParams.put("channel", TXDeployManager.getChannel());
        }

        defaultParams.put("auth_token", TXAccountManager.getInstance().getAuthToken());
        // Wall-clock milliseconds as a decimal string; processParams parses this back, so the
        // signature and this parameter carry the same number.
        defaultParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        defaultParams.put("logId", UUID.randomUUID().toString());
        defaultParams.put("scheme", TXDeployManager.getScheme());

        return defaultParams;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        long userId = TXAccountManager.getInstance().getUserNumber();
        // Headers carry the new token, while the query parameters carry the older auth_token; a
        // user number of 12345 is sent as "12345".
        headers.put("Auth-Token", TXAccountManager.getInstance().getNewAuthToken());
        headers.put("userNumber", String.valueOf(userId));
        headers.put("version", TXDeployManager.getVersion());
        return headers;
    }

    @Override
    public void processParams(Map<String, String> defaultParams, String url) {
        // If timestamp is missing or not numeric, parseLong throws NumberFormatException (null
        // included), the error is logged and 0 is signed instead.
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(defaultParams.get("timestamp"));
        } catch (NumberFormatException e) {
            TXLog.e(TAG, e.getMessage());
        }
        // Replaces any existing signature entry; the auth_token read here is the one
        // getDefaultParams put, so that method must run first on this map.
        defaultParams.put("signature", getSignature(url, defaultParams.get("auth_token"), timestamp));
    }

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
            // The fallback strips only the scheme prefix and leaves the host in place; the
            // first-slash cut below then removes the host as well.
            if (url.startsWith("https://")) {
                path = url.substring("https://".length(), url.length());
            } else {
                path = url.substring("http://".length(), url.length());
            }
        }
        // For a parsed URL the path starts with a slash at index 0, so this drops it; with no
        // slash, indexOf gives -1 and the whole string is kept.
        String realUrl = path.substring(path.indexOf("/") + 1, path.length());
        String[] path_arr = realUrl.split("/");
        // A path with fewer than two segments, such as /a, yields an empty signature rather than
        // an error.
        if (path_arr.length < 2) {
            return "";
        }
        String origin;
        // A null or empty token is left out entirely, so the text "null" never enters the hash.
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
            for (byte aB : b) {
                // Each byte becomes exactly two lowercase hex digits, high nibble first, so the
                // result is 32 characters; masking with 0xf handles negative bytes, e.g. -1 gives
                // ff and 10 gives 0a.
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
