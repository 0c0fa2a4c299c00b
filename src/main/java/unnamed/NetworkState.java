/*
 * Takes an immutable snapshot of the active network. current asks ConnectivityManager for the
 * active NetworkInfo and maps it either to connected with its type, or to disconnected with type
 * -1. equals and hashCode cover both fields, so two snapshots compare equal exactly when
 * connection and type match.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 某一时刻的网络连接状态：是否连接、连接类型（ConnectivityManager.TYPE_*，未连接时为 -1）
 */
public final class NetworkState {

    public final boolean connected;
    public final int type;

    private NetworkState(boolean connected, int type) {
        this.connected = connected;
        this.type = type;
    }

    /**
     * The state of the active network now; no active network means disconnected.
     */
    static NetworkState current(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, giving the
        // disconnected state instead of a NullPointerException.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also yields (false, -1), so every
        // disconnected snapshot is equal to every other.
        if (info == null || !info.isConnected()) {
            return new NetworkState(false, -1);
        }
        return new NetworkState(true, info.getType());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;
        NetworkState that = (NetworkState) o;
        return connected == that.connected && type == that.type;
    }

    @Override
    public int hashCode() {
        // A disconnected state hashes to 0 + -1 = -1; a connected state of type 1 hashes to 31 + 1
        // = 32.
        return 31 * (connected ? 1 : 0) + type;
    }

    @Override
    public String toString() {
        return "NetworkState{connected=" + connected + ", type=" + type + "}";
    }
}
