/*
 * Widens the inherited broadcast filter so that Wi-Fi network state changes are observed along
 * with general connectivity changes.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * 当前为 Wi-Fi 连接时的观察策略：另外监听 Wi-Fi 网络状态广播
 */
public class WifiNetworkStrategy extends DefaultNetworkStrategy {

    @Override
    protected String[] getActions() {
        return new String[]{ConnectivityManager.CONNECTIVITY_ACTION, WifiManager.NETWORK_STATE_CHANGED_ACTION};
    }
}
