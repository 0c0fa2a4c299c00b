/*
 * Callback that TXBaseBottomDialog calls after its own dismissal handling.
 */
package com.baijiahulian.tianxiao.views.dialog;

import android.content.DialogInterface;

public interface TXDialogDismissListener {
    void onDismiss(DialogInterface dialog);
}
