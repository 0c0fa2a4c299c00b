/*
 * create wraps a broadcast receiver in an Observable. Each subscription registers its own receiver
 * on the application context for the actions getActions returns. Every emission reads
 * NetworkState.current afresh instead of using the intent's extras. distinctUntilChanged then
 * drops a state equal to the previous one, so NetworkState equality decides what reaches
 * subscribers. A subclass can widen the triggers by overriding getActions.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * 通过系统连接广播观察网络状态：订阅时先发出当前状态，之后每次状态变化发出一次；取消订阅时注销广播
 */
public class DefaultNetworkStrategy implements NetworkStrategy {

    @Override
    public Observable<NetworkState> create(final Context context) {
        // Registering and unregistering both use this one application context, so
        // unregisterReceiver finds the same registration.
        final Context appContext = context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<NetworkState>() {
            @Override
            public void subscribe(final ObservableEmitter<NetworkState> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        emitter.onNext(NetworkState.current(appContext));
                    }
                };
                IntentFilter filter = new IntentFilter();
                for (String action : getActions()) {
                    filter.addAction(action);
                }
                // The receiver is registered before setCancellable, so the cancel path always has
                // a registration to remove.
                appContext.registerReceiver(receiver, filter);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        appContext.unregisterReceiver(receiver);
                    }
                });
                // The first state is emitted only after registering, so a change that arrives
                // after this read still produces a later emission.
                emitter.onNext(NetworkState.current(appContext));
            }
        }).distinctUntilChanged(); // a broadcast that changes nothing emits nothing
    }

    /**
     * The broadcasts after which the state is read again.
     */
    protected String[] getActions() {
        return new String[]{ConnectivityManager.CONNECTIVITY_ACTION};
    }
}
