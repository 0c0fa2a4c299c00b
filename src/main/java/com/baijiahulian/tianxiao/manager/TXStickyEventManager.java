package com.baijiahulian.tianxiao.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 粘性事件：按 key 保存最近一次发送的事件（可为 null），供之后按同一 key 取走结果的一方使用（取走后不再保留）
 * <p>
 * A later event under the same key replaces the earlier one.
 */
public class TXStickyEventManager {

    private final Map<String, Object> mEvents = new HashMap<>();

    private TXStickyEventManager() {
    }

    private static class InstanceHolder {
        private static final TXStickyEventManager INSTANCE = new TXStickyEventManager();
    }

    public static TXStickyEventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void sendEvent(String key, Object event) {
        mEvents.put(key, event);
    }

    /**
     * The event last sent under key, handed out once; null when none is kept.
     */
    public synchronized Object receiveEvent(String key) {
        return mEvents.remove(key);
    }
}
