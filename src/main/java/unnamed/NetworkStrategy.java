package unnamed;

import android.content.Context;

/**
 * 动态连接策略
 * */

public interface NetworkStrategy {
    /**
     * NetworkStateLoader picks one implementation per connection type: Wi-Fi, mobile or default.
     */
    ahr<NetworkState> create(Context context);
}
