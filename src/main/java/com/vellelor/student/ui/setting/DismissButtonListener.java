/*
 * An alert button handler that only dismisses its alert; the shared INSTANCE is the logout
 * dialog's cancel action.
 */
package com.vellelor.student.ui.setting;

import com.baijiahulian.vellelor.views.TXAlert;

final class DismissButtonListener implements TXAlert.TXAlertOnButtonClickListener {
    public static final DismissButtonListener INSTANCE = new DismissButtonListener();

    DismissButtonListener() {
    }

    @Override
    public final void onButtonClick(TXAlert alert) {
        alert.dismiss();
    }
}
