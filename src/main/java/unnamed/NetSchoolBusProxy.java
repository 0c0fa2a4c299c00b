/*
 * Forwards the mini official website request to a delegate given at construction. When that
 * delegate is null, it logs a debug line and does nothing.
 */
package unnamed;

import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusNetSchoolInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class NetSchoolBusProxy implements TXBusNetSchoolInterface {

    private TXBusNetSchoolInterface delegate;

    public NetSchoolBusProxy(TXBusNetSchoolInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openMiniOfficialWebsite(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openMiniOfficialWebsite(context);
    }

    /**
     * Returns true after logging when no delegate was supplied; the answer is fixed for each
     * instance.
     */
    private boolean isDelegateMissing() {
        if (delegate == null) {
            Log.d("TXBusNetSchoolProxy", "TXBusNetSchoolProxy netSchoolBusImpl is null");
            return true;
        }
        return false;
    }
}
