/** Stand-in for the maker's common library (not served): the dialog shown by TXDialogTemplate. */
package com.baijiahulian.common.views.dialog;

import android.app.Dialog;
import android.content.Context;

public class TXDialog extends Dialog {

    /** A click on item "which" (0-based) of an item dialog; the dialog is already dismissed. */
    public interface TXDialogItemOnclickListener {
        void onClick(TXDialog dialog, int which);
    }

    public TXDialog(Context context) {
        super(context);
    }
}
