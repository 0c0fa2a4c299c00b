/*
 * Builds a dialog fragment that shows its content as a full-width sheet docked at the bottom of
 * the screen. onCreateDialog asks the subclass for the view, keeps it in mContentView for later
 * lookups, and sets the window's gravity, size and animation. On dismissal the base handling runs
 * first, then the optional dismiss listener.
 */
package com.baijiahulian.tianxiao.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.ui.TXBaseDialogFragment;

public abstract class TXBaseBottomDialog extends TXBaseDialogFragment {
    protected View mContentView;
    private TXDialogDismissListener mDismissListener;

    public TXBaseBottomDialog setDismissListener(TXDialogDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getContentView is called here, so mContentView stays null until the framework creates
        // the dialog; subclasses must not read it earlier.
        mContentView = getContentView();
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(mContentView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // setAttributes is called so the window applies the new width, height and gravity.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after super.onDismiss and only if setDismissListener supplied one.
        if (mDismissListener != null) mDismissListener.onDismiss(dialog);
    }

    protected abstract View getContentView();
}
