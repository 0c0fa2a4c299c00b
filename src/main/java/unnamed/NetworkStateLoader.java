/*
 * Builds an RxJava Observable of NetworkState for a Context. The one-argument form picks a
 * strategy from the connection type at call time (Wi-Fi first, then mobile, else a default) and
 * passes it to the two-argument form. That form hands both arguments to NetworkUtils.checkNotNull
 * and then lets the strategy build the stream.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RequiresPermission;

import io.reactivex.Observable;

/**
 * observeNetwork，加载动态观察连接状态
 * */

public class NetworkStateLoader {
    /**
     * Callers must hold ACCESS_NETWORK_STATE, and lint flags calls that do not.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static Observable<NetworkState> observeNetworkState(Context context) {
        // The strategy is chosen once for each call and is not re-evaluated here if the connection
        // type changes later.
        NetworkStrategy strategy;
        if (NetworkUtils.isWifi()) {
            strategy = new WifiNetworkStrategy();
        } else if (NetworkUtils.isMobile()) {
            strategy = new MobileNetworkStrategy();
        } else {
            strategy = new DefaultNetworkStrategy();
        }

        return observeNetworkState(context, strategy);
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static Observable<NetworkState> observeNetworkState(Context context, NetworkStrategy strategy) {
        NetworkUtils.checkNotNull(context, "context == null");
        NetworkUtils.checkNotNull(strategy, "strategy == null");
        return strategy.create(context);
    }
}
