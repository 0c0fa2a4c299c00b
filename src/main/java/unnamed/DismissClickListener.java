/*
 * Stateless button listener that only closes the alert whose button was pressed, so the single
 * instance can serve any number of alerts.
 */
package unnamed;

import com.baijiahulian.vellelor.views.TXAlert;

final class DismissClickListener implements TXAlert.TXAlertOnButtonClickListener {
    public static final DismissClickListener INSTANCE;

    @Override
    public final void onButtonClick(TXAlert it) {
        it.dismiss();
    }

    static {
        DismissClickListener listener = new DismissClickListener();
        INSTANCE = listener;
    }
}
