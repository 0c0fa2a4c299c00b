/*
 * Answers whether the active network is Wi-Fi or mobile by taking a fresh NetworkState through the
 * application context held by TXContextManager; nothing is cached between calls. It also offers a
 * null check that throws IllegalArgumentException with the caller's message.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baijiahulian.tianxiao.manager.TXContextManager;

/**
 * 网络工具：当前连接类型判断（使用应用 Context），参数检查
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * False when the application context is not set yet.
     */
    public static boolean isWifi() {
        NetworkState state = currentState();
        // The connected test matters beyond the type: a disconnected state carries type -1, which
        // never matches.
        return state != null && state.connected && state.type == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkState state = currentState();
        // Like isWifi, this gives false while no application context is set.
        return state != null && state.connected && state.type == ConnectivityManager.TYPE_MOBILE;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    /**
     * Null only when no application context is set; both checks turn that into false.
     */
    private static NetworkState currentState() {
        Context context = TXContextManager.getInstance().getApplicationContext();
        return context == null ? null : NetworkState.current(context);
    }
}
