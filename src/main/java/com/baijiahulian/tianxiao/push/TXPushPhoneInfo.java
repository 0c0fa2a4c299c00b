/*
 * Reports the device's identity and picks which vendor system push channel the device can use.
 * getPhoneBrandInfo joins Build.BRAND and Build.MODEL with a colon and caps the result at 30
 * characters. getSupportPushSysChannel tries the Xiaomi check first and the Huawei check second,
 * so a device that passes both is reported as XIAOMI, and one that passes neither as
 * TXPushChannel.NULL. Both checks catch their own failures and return false instead of throwing.
 */
package com.baijiahulian.tianxiao.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;

import java.lang.reflect.Method;

/*
 * 手机信息，包括品牌和型号，以及支持的通道
 */
class TXPushPhoneInfo {

    private static final String TAG = TXPushPhoneInfo.class.getName();

    //华为ROM
    private static final String PROPERTY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    //华为通道包名
    private static final String PACKAGE_HUAWEI_HWID = "com.huawei.hwid";
    //小米通道包名
    private static final String PACKAGE_XIAOMI_XMSF = "com.xiaomi.xmsf";


    //手机品牌
    private static final String sPhoneBrand = Build.BRAND;
    //手机型号
    private static final String sPhoneModel = Build.MODEL;

    // 获取手机品牌和型号，最长30字符
    static String getPhoneBrandInfo() {

        String phoneBrandInfo = sPhoneBrand + ":" + sPhoneModel;
        // A 12-character brand and a 20-character model give 33 characters with the colon, and
        // only the first 30 are kept.
        if (phoneBrandInfo.length() > 30) {
            return phoneBrandInfo.substring(0, 30);
        }
        return phoneBrandInfo;
    }

    // 判断手机支持的系统推送渠道
    static TXPushChannel getSupportPushSysChannel(Context context) {
        if (checkXiaomiSysPush(context)) {
            return TXPushChannel.XIAOMI;
        } else if (checkHuaweiSysPush(context)) {
            return TXPushChannel.HUAWEI;
        } else {
            return TXPushChannel.NULL;
        }
    }

    // 是否支持小米推送
    private static boolean checkXiaomiSysPush(Context context) {

        try {
            // If the package is not installed, this throws NameNotFoundException, and the catch
            // below turns that into false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    PACKAGE_XIAOMI_XMSF, PackageManager.GET_SERVICES);
            // Support needs the package's versionCode to be at least 105; any lower version
            // returns false.
            if (pi != null && pi.versionCode >= 105) {
                TXLog.d(TAG, "check Xiaomi system push flag=true");
                return true;
            } else {
                TXLog.d(TAG, "check Xiaomi system push flag=false");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            TXLog.e(TAG, "check Xiaomi system push error=" + e);
            TXLog.d(TAG, "check Xiaomi system push flag=false");
            return false;
        }
    }

    // 是否支持华为推送
    private static boolean checkHuaweiSysPush(Context context) {

        try {
            // android.os.SystemProperties is not public SDK API, so its static get(String) is
            // reached by reflection. For a static method, the object passed to invoke is ignored.
            Class<?> threadClazz = Class.forName("android.os.SystemProperties");
            Method method = threadClazz.getDeclaredMethod("get", String.class);
            String sHuaweiPushApiLevel = (String) method.invoke(threadClazz, PROPERTY_EMUI_API_LEVEL);
            // A missing or non-numeric property makes parseInt throw NumberFormatException. That
            // and any reflection failure land in the catch, which returns false.
            int huaweiPushApiLevel = Integer.parseInt(sHuaweiPushApiLevel);

            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    PACKAGE_HUAWEI_HWID, PackageManager.GET_SERVICES);

            TXLog.e(TAG, "emui api level = " + huaweiPushApiLevel);
            TXLog.e(TAG, "com.huawei.hwid version = " + (pi == null ? "null" : pi.versionCode));

            // All three conditions must hold: EMUI API level 10 or higher, the package installed,
            // and its versionCode at least 20401300.
            if (huaweiPushApiLevel >= 10 && pi != null && pi.versionCode >= 20401300) {
                TXLog.d(TAG, "check Huawei system push flag=true");
                return true;
            } else {
                TXLog.d(TAG, "check Huawei system push flag=false");
                return false;
            }
        } catch (Exception e) {
            TXLog.e(TAG, "check Huawei system push error=" + e);
            TXLog.d(TAG, "check Huawei system push flag=false");
            return false;
        }
    }


}
