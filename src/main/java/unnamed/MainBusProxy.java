/*
 * Forwards home-screen opening to a delegate given at construction. When that delegate is null,
 * the call only logs a debug line and returns.
 */
package unnamed;

import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusMainInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class MainBusProxy implements TXBusMainInterface {

    private TXBusMainInterface delegate;

    public MainBusProxy(TXBusMainInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openHome(TXBusContext context, String org_id, boolean show_up) {
        if (isDelegateMissing()) return;
        delegate.openHome(context, org_id, show_up);
    }

    /**
     * The delegate is assigned only in the constructor, so this answer never changes for one
     * instance.
     */
    private boolean isDelegateMissing() {
        if (delegate == null) {
            Log.d("TXBusErpProxy", "TXBusMainProxy mainBusImpl is null");
            return true;
        }
        return false;
    }
}
