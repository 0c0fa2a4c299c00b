/*
 * Classifies the device's current connection through the Android connectivity and telephony
 * services and caches the result in one lazily created instance. a(Context) probes the active
 * network with f, then fills the name field from the Wi-Fi SSID or the SIM operator, and fills the
 * BSSID for Wi-Fi. Until a(Context) is first called, c() returns 0 and b() returns "UNKNOWN". d()
 * turns the cached code into a label.
 */
package com.taobao.sophix.d.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taobao.sophix.b.b;

public class a {

    /**
     * Code from f: 1 Wi-Fi, 2/3/4 a mobile generation, 0 no connectivity service or an
     * unclassified type, and 255 no active network, not connected, or an exception.
     */
    private int a_4;

    /**
     * Either the Wi-Fi SSID or the SIM operator code, and never empty after b runs.
     */
    private String b_3;

    /**
     * Wi-Fi BSSID, written only when the code is 1.
     */
    private String c;

    private a() {
        this.a_4 = 0;
        this.b_3 = "UNKNOWN";
        this.c = "UNKNOWN";
    }

    /**
     * The static initialiser runs on the first call to a(), so the single instance is built once
     * under the JVM's class-initialisation lock.
     */
    static final class a_2 {
        private static final a a;

        static {
            a = new a();
        }
    }

    public static a a() {
        return a_2.a;
    }

    public String b() {
        return this.b_3;
    }

    public int c() {
        return this.a_4;
    }

    public void a(Context context) {
        b(context);
    }

    public String d() {
        // Reads through the singleton rather than this, which is the same object because the
        // constructor is private; 0 and 255 both yield "UNKNOWN".
        int networkTypeCode = a().c();
        switch (networkTypeCode) {
            case 0:
                break;
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "UNKNOWN";
        }
        return "UNKNOWN";
    }

    /**
     * For codes 0 and 255 neither field is rewritten, so values from an earlier call remain; on
     * mobile only the name changes.
     */
    private void b(Context context) {
        String mobileNetName;
        this.a_4 = f(context);
        String name;
        switch (this.a_4) {
            case 1:
                name = d(context);
                this.b_3 = name;
                this.c = e(context);
                break;
            case 2:
            case 3:
            case 4:
                mobileNetName = c(context);
                this.b_3 = mobileNetName;
                break;
            default:
                break;
        }
        // Replaces a null or empty SSID from d; the operator path is never empty because c
        // substitutes "0".
        if (TextUtils.isEmpty(this.b_3)) {
            this.b_3 = "UNKNOWN";
        }
    }

    private String c(Context context) {
        try {
            // getSimOperator gives the MCC+MNC digits; an empty result or any failure gives "0".
            String nmo = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            if (TextUtils.isEmpty(nmo)) {
                return String.valueOf(0);
            }
            return nmo;
        } catch (Throwable th) {
            return String.valueOf(0);
        }
    }

    private String d(Context context) {
        try {
            // Asks b.b for the service, not the context argument; returns null if no connection
            // info is available or the call throws.
            WifiInfo connectionInfo = ((WifiManager) b.b.getSystemService("wifi")).getConnectionInfo();
            if (connectionInfo != null) {
                return connectionInfo.getSSID();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private String e(Context context) {
        try {
            WifiInfo connectionInfo = ((WifiManager) b.b.getSystemService("wifi")).getConnectionInfo();
            if (connectionInfo != null) {
                return connectionInfo.getBSSID();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private int f(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return 0;
            }
            NetworkInfo aN = cm.getActiveNetworkInfo();
            if (aN == null) {
                // No active network counts as 255, the same as a network that is not connected.
                return 255;
            }
            if (aN.isAvailable() && aN.isConnected()) {
                // 1 and 0 are ConnectivityManager TYPE_WIFI and TYPE_MOBILE, and any other type
                // returns 0.
                if (aN.getType() == 1) {
                    return 1;
                }
                if (aN.getType() != 0) {
                    return 0;
                }
                // TelephonyManager subtypes, for example 2 EDGE gives 2, 8 HSDPA gives 3 and 13
                // LTE gives 4; any unlisted subtype gives 0.
                switch (aN.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                        return 4;
                    default:
                        return 0;
                }
            } else {
                return 255;
            }
        } catch (Exception e) {
            return 255;
        }
    }
}
