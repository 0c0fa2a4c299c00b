/*
 * Forwards requests to open marketing screens to a delegate given at construction. All seven
 * methods run the same null guard first. With a null delegate, every call only logs a debug line
 * and returns without opening anything.
 */
package unnamed;

import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusMarketingInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class MarketingBusProxy implements TXBusMarketingInterface {

    private TXBusMarketingInterface delegate;

    public MarketingBusProxy(TXBusMarketingInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openBatchArticleHome(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openBatchArticleHome(context);
    }

    @Override
    public void openArticleHome(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openArticleHome(context);
    }

    @Override
    public void openGroupSmsHome(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openGroupSmsHome(context);
    }

    @Override
    public void openWePartyHome(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openWePartyHome(context);
    }

    @Override
    public void openWechatMessageHome(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openWechatMessageHome(context);
    }

    /**
     * The student id is passed through unchanged, with no range check here.
     */
    @Override
    public void openWechatMessageRecordReceiver(TXBusContext context, long studentId) {
        if (isDelegateMissing()) return;
        delegate.openWechatMessageRecordReceiver(context, studentId);
    }

    @Override
    public void openGrouponList(TXBusContext context) {
        if (isDelegateMissing()) return;
        delegate.openGrouponList(context);
    }

    /**
     * Shared guard for every forwarding method. Since the delegate is only assigned in the
     * constructor, its answer is fixed for each instance.
     */
    private boolean isDelegateMissing() {
        if (delegate == null) {
            Log.d("TXBusMarketingProxy", "TXBusMarketingProxy marketingBusImpl is null");
            return true;
        }
        return false;
    }

}
