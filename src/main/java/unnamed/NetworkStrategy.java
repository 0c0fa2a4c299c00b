/*
 * Contract for building an Observable of NetworkState from a given Context.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Observable;

/**
 * 动态连接策略
 * */

public interface NetworkStrategy {
    Observable<NetworkState> create(Context context);
}
