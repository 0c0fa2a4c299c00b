/*
 * Gathers device, build and app details into static fields that other code reads through plain
 * getters. init fills them in one pass: device id and CPU data first, then a persisted random UUID
 * that also serves as the mac value, then version, channel, model, OS, serial, and the platform
 * and scheme from manifest meta-data. Until init runs, the getters return the field defaults, such
 * as an empty version and the test environment. Environment and local host can change later
 * through their setters.
 */
package com.baijiahulian.tianxiao.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.cache.TXUserCache;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXAppUtils;

import java.util.UUID;

public class TXDeployManager {

    private static final String TAG = TXDeployManager.class.getSimpleName();
    /**
     * Fixed at "10"; no method here changes it.
     */
    private static String appType = "10";
    private static String channel = ""; // 渠道
    private static String imei = ""; // 唯一标识码（可用来区分机器）
    private static String mac = "";
    private static String version = ""; // 版本
    private static String mobileModel = ""; // 手机型号
    private static String osVersion = ""; // 手机系统版本
    private static String platform = "android"; // 操作系统
    private static String uuid = ""; //生成的UUID
    private static String scheme = "bjhltx"; // 打开app要用的scheme

    private static String serialNumber = "";

    /**
     * Stays TYPE_TEST until init or setEnvironmentType replaces it.
     */
    private static EnvironmentType environmentType = EnvironmentType.TYPE_TEST;
    private static String localHost = "";// 本机地址

    private static final String CPU_UNKNOW = "unknown";

    private static final String CPU_SUPPORT_TYPE = "arm";

    private static boolean isCpuEnabled;

    private static String cpuName;

    /**
     * Always returns true. The platform and scheme defaults hold only before this call, since both
     * are overwritten with the TX_PLATFORM and TX_SCHEME meta-data values.
     */
    public static boolean init(Context context, EnvironmentType type) {
        getDeviceInfo(context);
        uuid = getRandomUUID();
        mac = uuid;
        version = TXAppUtils.getAppVersionName(context);
        channel = getChannel(context);
        mobileModel = Build.MANUFACTURER + "_" + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        environmentType = type;
        serialNumber = Build.SERIAL;
        platform = TXAppUtils.getMetaData(context, "TX_PLATFORM");
        scheme = TXAppUtils.getMetaData(context, "TX_SCHEME");
        return true;
    }

    /**
     * Reads the telephony device id only when READ_PHONE_STATE is granted; without it, imei keeps
     * its prior value, which is empty on first run. A failing or empty device id makes imei the
     * persisted UUID, so in that case imei, uuid and mac all match. CPU detection runs in every
     * case.
     */
    @SuppressLint("MissingPermission")
    public static void getDeviceInfo(Context context) {
        if (TXAppPermissionUtil.isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                device_id = tm.getDeviceId();
            } catch (Exception e) {
                TXLog.e(TAG, e.getMessage());
            }
            if (TextUtils.isEmpty(device_id)) {
                imei = getRandomUUID();
            } else {
                imei = device_id;
            }
        }
        getCpuInfo();

    }

    /**
     * Returns the same value across launches. It reads "tx.cache.uuid" from the external common
     * cache when one exists, otherwise from TXCommonCache, and only on a miss generates a random
     * UUID and stores it there.
     */
    private static String getRandomUUID() {
        String uuid = "";
        TXUserCache externalCache = TXCacheManager.getInstance().getExternalCommonCache();
        if (externalCache != null) {
            uuid = externalCache.getString("tx.cache.uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                externalCache.putString("tx.cache.uuid", uuid);
            }
        } else {
            uuid = TXCommonCache.getInstance().getString("tx.cache.uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                TXCommonCache.getInstance().putStringSync("tx.cache.uuid", uuid);
            }
        }
        return uuid;
    }

    /**
     * Prefers the primary ABI for the name and marks the CPU enabled when either ABI contains
     * "arm". E.g. a primary "x86" with a secondary "armeabi" keeps cpuName "x86" but sets
     * isCpuEnabled; two empty ABIs give "unknown" and leave the flag false.
     */
    private static void getCpuInfo() {
        String cpu1 = Build.CPU_ABI;
        String cpu2 = Build.CPU_ABI2;
        if (!TextUtils.isEmpty(cpu1)) {
            cpuName = cpu1;
            if (cpu1.contains(CPU_SUPPORT_TYPE)) {
                isCpuEnabled = true;
                return;
            }
        }
        if (!TextUtils.isEmpty(cpu2)) {
            // The secondary ABI names the CPU only when the primary left no usable name.
            if (TextUtils.isEmpty(cpuName) || cpuName.equals(CPU_UNKNOW)) {
                cpuName = cpu2;
            }
            if (cpu2.contains(CPU_SUPPORT_TYPE)) {
                isCpuEnabled = true;
                return;
            }
        }
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = CPU_UNKNOW;
        }
    }

    public static String getVersion() {
        return version;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getMobileModel() {
        return mobileModel;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data directly, whereas getChannel() returns the copy that init
     * stored.
     */
    public static String getChannel(Context context) {
        String channel = TXAppUtils.getMetaData(context, "UMENG_CHANNEL");
        return channel;
    }

    public static String getUuid() {
        return uuid;
    }

    /**
     * E.g. osVersion "9" gives "android-9".
     */
    public static String getOs() {
        return "android-" + osVersion;
    }

    public static String getImei() {
        return imei;
    }

    public static String getMac() {
        return mac;
    }

    public static EnvironmentType getEnvironmentType() {
        return environmentType;
    }

    public static void setEnvironmentType(EnvironmentType environmentType) {
        TXDeployManager.environmentType = environmentType;
    }

    public static String getAppType() {
        return appType;
    }



    public static String getSerialNumber() {
        return serialNumber;
    }

    public static String getScheme() {
        return scheme;
    }

    public static boolean isCpuEnabled() {
        return isCpuEnabled;
    }

    public static String getCpuName() {
        return cpuName;
    }

    public static String getLocalHost() {
        return localHost;
    }

    /**
     * Only this setter assigns localHost; init leaves it alone, so it stays empty until set.
     */
    public static void setLocalHost(String localHost) {
        TXDeployManager.localHost = localHost;
    }

    public enum EnvironmentType {
        TYPE_LOCAL(0), //本地
        TYPE_TEST(1),//测试
        TYPE_DEV(2),//开发
        TYPE_BETA(3), //预发布
        TYPE_ONLINE(4);//线上

        private int value;

        public int getValue() {
            return value;
        }

        private EnvironmentType(int value) {
            this.value = value;
        }

        /**
         * Any number outside 0 to 4 maps to TYPE_ONLINE, e.g. 7 gives TYPE_ONLINE.
         */
        public static EnvironmentType valueOf(int value) {
            switch (value) {
                case 0:
                    return TYPE_LOCAL;
                case 1:
                    return TYPE_TEST;
                case 2:
                    return TYPE_DEV;
                case 3:
                    return TYPE_BETA;
                case 4:
                    return TYPE_ONLINE;
                default:
                    return TYPE_ONLINE;
            }
        }

        /**
         * Each constant carries a value from 0 to 4, so each gets its own name here.
         */
        public String getTypeName() {
            switch (value) {
                case 0:
                    return "LOCAL";
                case 1:
                    return "TEST";
                case 2:
                    return "DEV";
                case 3:
                    return "BETA";
                case 4:
                    return "ONLINE";
                default:
                    return "ONLINE";
            }

        }
    }

}
