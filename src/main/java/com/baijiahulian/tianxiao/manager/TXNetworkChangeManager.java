/*
 * Keeps one process-wide connection status and reports changes to it. The first getInstance call
 * that supplies a usable context starts the manager: it stores that context, reads the status once
 * through readStatus and registers mReceiver. Each connectivity broadcast then calls
 * refreshNetworkStatus. That method reads the status again, maps mobile links through
 * mobileStatus, and posts a callback to mListeners only when the value differs from mNetStatus.
 * Until the manager starts, mNetStatus stays UNKNOWN and refreshNetworkStatus does nothing.
 * getIPAddress stands apart and reads the network interfaces directly.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baijiahulian.tianxiao.utils.TXAppUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the current connection type. It listens to the system's connectivity broadcasts once it
 * has a context (from getInstance(Context), or the context TXContextManager holds) and tells the
 * registered listeners, on the main thread, whenever the type changes.
 */
public class TXNetworkChangeManager {

    /**
     * getName gives a short lowercase label for each status, such as "wifi" or "4g".
     */
    public enum NetworkStatus {
        DISCONNECTED("none"),
        CONNECTED_WIFI("wifi"),
        CONNECTED_GPRS("gprs"),
        CONNECTED_2G("2g"),
        CONNECTED_3G("3g"),
        CONNECTED_4G("4g"),
        UNKNOWN("unknown");

        private final String mName;

        NetworkStatus(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public interface INetChangedListener {
        void onNetWorkChanged(NetworkStatus status);
    }

    /**
     * Copy-on-write, so the main-thread loop in refreshNetworkStatus can iterate while other
     * threads register or unregister listeners.
     */
    private final List<INetChangedListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so getNetStatus sees the latest value from any thread without taking the lock;
     * UNKNOWN until the manager starts.
     */
    private volatile NetworkStatus mNetStatus = NetworkStatus.UNKNOWN;
    /**
     * Guarded by this; set once, and non-null means the receiver has been registered or that
     * registration was attempted.
     */
    private Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNetworkStatus();
        }
    };

    private TXNetworkChangeManager() {
    }

    /**
     * Created on first use; class initialisation makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final TXNetworkChangeManager INSTANCE = new TXNetworkChangeManager();
    }

    /**
     * The manager, started with the application context of TXContextManager when that is set.
     */
    public static TXNetworkChangeManager getInstance() {
        TXNetworkChangeManager manager = InstanceHolder.INSTANCE;
        // If TXContextManager has no context yet, ensureStarted returns at once, and a later call
        // may still start the manager.
        manager.ensureStarted(TXContextManager.getInstance().getApplicationContext());
        return manager;
    }

    public static TXNetworkChangeManager getInstance(Context context) {
        TXNetworkChangeManager manager = InstanceHolder.INSTANCE;
        manager.ensureStarted(context);
        return manager;
    }

    private void ensureStarted(Context context) {
        if (context == null) {
            return;
        }
        synchronized (this) {
            // The first non-null context wins; later calls, even with another context, change
            // nothing.
            if (mContext != null) {
                return;
            }
            // The application context is kept because the singleton and its receiver live as long
            // as the process; an activity held here would never be released.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // Reading first gives getNetStatus a real value before any broadcast arrives.
        mNetStatus = readStatus(mContext);
        try {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (RuntimeException e) {
            // Without the broadcast, the status still follows refreshNetworkStatus calls.
        }
    }

    public NetworkStatus getNetStatus() {
        return mNetStatus;
    }

    /**
     * Reads the connection type again and tells the listeners when it changed.
     */
    public void refreshNetworkStatus() {
        Context context;
        synchronized (this) {
            // mContext is written under the lock, so it is read under it too; the work below runs
            // outside the lock.
            context = mContext;
        }
        if (context == null) {
            return;
        }
        final NetworkStatus status = readStatus(context);
        // No change, no callback: a broadcast that reads the same CONNECTED_WIFI as before
        // notifies nobody.
        if (status == mNetStatus) {
            return;
        }
        mNetStatus = status;
        // Listeners receive the final local status, even if mNetStatus changes again before the
        // runnable runs.
        TXAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (INetChangedListener listener : mListeners) {
                    listener.onNetWorkChanged(status);
                }
            }
        });
    }

    public void registerNetChangedListener(INetChangedListener listener) {
        // Null and an already registered listener are ignored, so each listener is called once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterNetChangedListener(INetChangedListener listener) {
        // Removing a listener that is not registered does nothing.
        mListeners.remove(listener);
    }

    /**
     * The first IPv4 address of an active, non-loopback interface; "" when there is none.
     */
    public String getIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Four address bytes mean IPv4; IPv6 addresses have sixteen bytes and are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces can be read.
        }
        // Also the result when reading the interfaces threw SocketException.
        return "";
    }

    @SuppressWarnings("deprecation")
    private static NetworkStatus readStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetworkStatus.UNKNOWN;
        }
        NetworkInfo info;
        try {
            // getActiveNetworkInfo throws SecurityException without the network-state permission;
            // that case gives UNKNOWN rather than DISCONNECTED.
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NetworkStatus.UNKNOWN;
        }
        // No active network, or one that is still connecting, counts as DISCONNECTED.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.DISCONNECTED;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                // A wired link is as free to use as Wi-Fi.
                return NetworkStatus.CONNECTED_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileStatus(info.getSubtype());
            // Other types, such as Bluetooth or VPN links, give UNKNOWN.
            default:
                return NetworkStatus.UNKNOWN;
        }
    }

    /**
     * Groups radio subtypes by generation; for example, NETWORK_TYPE_HSPA falls in the 3G group
     * and NETWORK_TYPE_EDGE in the 2G group.
     */
    private static NetworkStatus mobileStatus(int subtype) {
        switch (subtype) {
            // GPRS has its own status, apart from the other 2G subtypes.
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkStatus.CONNECTED_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkStatus.CONNECTED_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkStatus.CONNECTED_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                // Anything newer than LTE counts as 4G, the fastest type listed.
                return NetworkStatus.CONNECTED_4G;
            // Any subtype not listed, including NETWORK_TYPE_UNKNOWN, gives UNKNOWN.
            default:
                return NetworkStatus.UNKNOWN;
        }
    }
}
