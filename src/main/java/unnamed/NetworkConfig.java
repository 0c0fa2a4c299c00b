/*
 * Supplies the networking layer's settings from a lazily created single instance: whether to use
 * secure connections, the per-request headers, and fixed timeouts. Headers are rebuilt on every
 * getHeaders call, so a login or logout through AccountManager shows up in the next request's
 * Auth-Token.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.network.TXNetworkConfigInterface;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * TXNetworkConfig
 */
public final class NetworkConfig implements TXNetworkConfigInterface {

    public static final Companion Companion = new Companion(null);

    private static final Lazy<NetworkConfig> instanceLazy =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            ConfigInitializer.INSTANCE);

    private NetworkConfig() {
    }

    public NetworkConfig(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NetworkConfig getInstance() {
            return NetworkConfig.instanceLazy.getValue();
        }
    }

    @Override
    public boolean isSecurity() {
        // True for the beta and online environments only; every other environment type gets false.
        return TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironmentType() || TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironmentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // An empty string when no one is logged in, never null.
        headers.put("Auth-Token", AccountManager.Companion.getInstance().getAuthToken());
        String version = TXDeployManager.getVersion();
        headers.put("version", version);
        String platform = TXDeployManager.getPlatform();
        headers.put("platform", platform);
        String imei = TXDeployManager.getImei();
        headers.put("deviceId", imei);
        return headers;
    }

    @Override
    public long getConnectionTimeout() {
        // Ordinary requests use 20000 for the connect, read and write timeouts; file transfers use
        // 40000 for read and write.
        return 20000;
    }

    @Override
    public Map<String, String> getDefaultParams(String endpoint) {
        // Returns null for every endpoint; no default parameters are supplied here.
        return null;
    }

    @Override
    public long getFileReadTimeout() {
        return 40000;
    }

    @Override
    public long getFileWriteTimeout() {
        return 40000;
    }

    @Override
    public long getReadTimeout() {
        return 20000;
    }

    @Override
    public long getWriteTimeout() {
        return 20000;
    }

    @Override
    public void processParams(Map<String, String> params, String url) {
    }
}
