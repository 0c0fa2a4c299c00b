package com.baijiahulian.tianxiao.manager;

import com.baijiahulian.tianxiao.base.network.TXNetwork;

/**
 * Holds the two shared networks: the V1 one used by TXAbsBaseApi and the V2 one used by
 * TXAbsBaseApiV2. Each is configured once through its own init.
 */
public class TXNetworkManager {

    private final TXNetwork mNetwork = new TXNetwork();
    private final TXNetwork mNetworkV2 = new TXNetwork();

    private TXNetworkManager() {
    }

    private static class InstanceHolder {
        private static final TXNetworkManager INSTANCE = new TXNetworkManager();
    }

    public static TXNetworkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public TXNetwork getNetwork() {
        return mNetwork;
    }

    public TXNetwork getNetworkV2() {
        return mNetworkV2;
    }
}
