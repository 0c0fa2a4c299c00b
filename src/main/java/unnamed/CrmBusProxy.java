/*
 * Forwards chat and business-notice calls to a delegate given at construction. When that delegate
 * is null, every call only logs a debug line and returns, so callers need no null check of their
 * own.
 */
package unnamed;

import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusImInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class CrmBusProxy implements TXBusImInterface {

    private TXBusImInterface delegate;

    public CrmBusProxy(TXBusImInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openChat(TXBusContext context, long chatId, int chatType, int count, boolean show) {
        if (isDelegateMissing()) return;
        delegate.openChat(context, chatId, chatType, count, show);
    }

    @Override
    public void readBizNoticeMessages(TXBusContext context, int type, String msgId) {
        if (isDelegateMissing()) return;
        delegate.readBizNoticeMessages(context, type, msgId);
    }

    /**
     * Shared guard for both forwarding methods. The delegate is assigned only in the constructor,
     * so the answer never changes for one instance.
     */
    private boolean isDelegateMissing() {
        if (delegate == null) {
            Log.d("TXBusCrmProxy", "TXBusCrmProxy crmBusImpl is null");
            return true;
        }
        return false;
    }
}
