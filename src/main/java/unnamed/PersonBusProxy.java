/*
 * Forwards organization card settings, feedback unread count and help center requests to a
 * delegate given at construction. With a null delegate, every call only logs a debug line and
 * returns.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusPersonInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public class PersonBusProxy implements TXBusPersonInterface {

    private TXBusPersonInterface delegate;

    public PersonBusProxy(TXBusPersonInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openOrgCardSettingForMain(TXBusContext busContext) {
        if (isDelegateMissing()) return;
        delegate.openOrgCardSettingForMain(busContext);
    }

    /**
     * The activity and requestCode are passed through unchanged. With no delegate, nothing is
     * started from the activity.
     */
    @Override
    public void openOrgCardSettingForLogin(Activity activity, TXBusContext busContext, int requestCode) {
        if (isDelegateMissing()) return;
        delegate.openOrgCardSettingForLogin(activity, busContext, requestCode);
    }

    /**
     * When the delegate is missing the callback is never invoked, so callers must not wait on it
     * for a count.
     */
    @Override
    public void getFeedbackUnreadNum(TXBusContext busContext, IUnreadCountCallback callback) {
        if (isDelegateMissing()) return;
        delegate.getFeedbackUnreadNum(busContext, callback);
    }

    @Override
    public void openHelpCenter(TXBusContext busContext) {
        if (isDelegateMissing()) return;
        delegate.openHelpCenter(busContext);
    }

    private boolean isDelegateMissing() {
        if (delegate == null) {
            Log.d("TXBusPersonProxy", "TXBusPersonProxy personBusImpl is null");
            return true;
        }
        return false;
    }

}
