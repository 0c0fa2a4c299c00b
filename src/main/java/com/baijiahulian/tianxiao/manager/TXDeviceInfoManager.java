/*
 * Gathers one set of device facts into a single shared instance: ID, name, locale, MAC address,
 * carrier, model, OS version, screen size and CPU ABI. init fills every field once from a Context;
 * the getters then only return the stored values. init must run before any getter, or the strings
 * read null and isCpuEnabled reads false. The MAC lookup and the CPU check are private helpers
 * that init calls.
 */
package com.baijiahulian.tianxiao.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 里面存有关于设备的各种信息
 */
public class TXDeviceInfoManager {
    private final static String TAG = TXDeviceInfoManager.class.getSimpleName();

    private String deviceId;
    private String deviceName;
    private String language;
    private String macAddr;
    private String operator;
    private String mobileModel;
    private String osVersion;
    private String platform;
    private String resolution;
    private String cpuName;
    private boolean isCpuEnabled;
    /**
     * Placeholder stored in cpuName when neither ABI string is set; getCpuInfo also lets ABI2
     * replace a name equal to this value.
     */
    private final String CPU_UNKNOW = "unknown";
    /**
     * Substring test: any ABI name containing this value sets isCpuEnabled.
     */
    private final String CPU_SUPPORT_TYPE = "arm";

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, only once, on the first call
     * to getInstance.
     */
    static final class InstanceHolder {
        private static final TXDeviceInfoManager INSTANCE = new TXDeviceInfoManager();
    }

    public static TXDeviceInfoManager getInstance() {
        return TXDeviceInfoManager.InstanceHolder.INSTANCE;
    }

    private TXDeviceInfoManager() {
    }

    public void init(Context context) {
        try {
            // Without READ_PHONE_STATE, deviceId keeps its previous value, which is null on the
            // first call.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            TXLog.e(TAG, e.getMessage());
            // A failure while reading the ID leaves an empty string rather than null.
            deviceId = "";
        }
        deviceName = Build.DEVICE + "-" + Build.PRODUCT + "-" + Build.BRAND;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // When a Bluetooth adapter exists, its user-visible name replaces the build-based name
            // set above.
            deviceName = bluetoothAdapter.getName();
        } else {
            deviceName = Build.DEVICE + "-" + Build.PRODUCT + "-" + Build.BRAND;
        }
        //语言 + 地区
        Locale locale = Locale.getDefault();
        // Joins the language and country codes, e.g. "zh-CN".
        language = locale.getLanguage() + "-" + locale.getCountry();
        macAddr = getMacAddress(context);
        // This call sits outside any try, so an exception thrown here propagates out of init.
        operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        mobileModel = Build.MANUFACTURER + "_" + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        platform = "android";
        // Height comes first, e.g. 1920*1080 for a portrait 1080x1920 screen.
        resolution = DisplayUtils.getScreenHeightPixels(context) + "*" + DisplayUtils.getScreenWidthPixels(context);
        getCpuInfo();
    }

    /**
     * ABI is checked before ABI2. Example: with ABI "x86" and ABI2 "armeabi", cpuName stays "x86",
     * but ABI2 contains "arm", so isCpuEnabled becomes true. This method only ever sets the flag
     * to true.
     */
    private void getCpuInfo() {
        String CPU_ABI = Build.CPU_ABI;
        String CPU_ABI2 = Build.CPU_ABI2;
        if (!TextUtils.isEmpty(CPU_ABI)) {
            cpuName = CPU_ABI;
            if (cpuName.contains(CPU_SUPPORT_TYPE)) {
                isCpuEnabled = true;
                return;
            }
        }
        if (!TextUtils.isEmpty(CPU_ABI2)) {
            // ABI2 becomes the name only when ABI gave none.
            if (TextUtils.isEmpty(cpuName) || (cpuName.equals(CPU_UNKNOW))) {
                cpuName = CPU_ABI2;
            }
            if (CPU_ABI2.contains(CPU_SUPPORT_TYPE)) {
                isCpuEnabled = true;
                return;
            }
        }
        if (TextUtils.isEmpty(cpuName))
            cpuName = CPU_UNKNOW;
    }

    private String getMacAddress(Context context) {
        String macAddress;
        // API level 23 is Android 6.0, the point at which the lookup switches from WifiInfo to the
        // network interface.
        if (Build.VERSION.SDK_INT < 23) {
            macAddress = getMacDefault(context);
        } else {
            macAddress = getMacFromHardware();
        }
        return macAddress;
    }

    /**
     * Android  6.0 之前（不包括6.0）获取mac地址
     * 必须的权限 <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>
     */
    private String getMacDefault(Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService((Context.WIFI_SERVICE));
            WifiInfo info = wifi.getConnectionInfo();
            // Any failure here, including a null connection info, is caught, and the empty string
            // is returned.
            mac = info.getMacAddress().toLowerCase();
        } catch (Exception e) {
            TXLog.e(TAG, e.getMessage());
        }
        return mac;
    }

    /**
     * Android 6.0（包括） 以上获取mac地址
     * 实际上是通过WLAN网络接口来获取的硬件地址
     */
    private String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is read; if none exists, the
                // loop ends and an empty string is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two unsigned hex digits plus a colon, e.g. bytes 0x0A and
                    // 0xFF give "0a:ff:".
                    res1.append(String.format("%02x:", b));
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon, so "0a:ff:" becomes "0a:ff"; this is skipped for
                    // an empty address.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString().toLowerCase();
            }
        } catch (Exception e) {
            TXLog.e(TAG, e.getMessage());
        }
        return "";
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLanguage() {
        return language;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getOperator() {
        return operator;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isCpuEnabled() {
        return isCpuEnabled;
    }

    public String getCpuName() {
        return cpuName;
    }
}
