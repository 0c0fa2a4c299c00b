/*
 * Shows and hides one modal loading dialog for the whole app through a static shared instance.
 * Each show first dismisses any dialog the instance still holds, drops its references and then
 * binds the new context, so at most one loading dialog is tracked at a time. A dialog is built
 * only when the context is an Activity, or a TintContextWrapper around one, that is still active.
 * hide dismisses the tracked dialog and clears the context, so the static field keeps no activity
 * afterwards.
 */
package com.baijiahulian.tianxiao.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.TintContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.vellelor.ui.TXBaseActivity;

public class TXLoading {

    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private Context context;
    private static TXLoading txLoading;

    public static TXLoading show(Context context) {
        // The context must be non-null here, since getString runs before the null check in the
        // four-argument overload.
        return show(context, context.getString(R.string.tx_data_loading));
    }

    public static TXLoading show(Context context, String message) {
        return show(context, message, false, null);
    }

    public static TXLoading show(Context context, boolean isCancelable,
                                 DialogInterface.OnDismissListener listener) {
        return show(context, context.getString(R.string.tx_data_loading), isCancelable, listener);
    }

    /**
     * 显示等待对话框
     */
    public static TXLoading show(Context context, String message, boolean cancelable,
                                 DialogInterface.OnDismissListener listener) {
        // Returns null only in this case; otherwise the shared instance is returned even when no
        // dialog could be shown.
        if (context == null || message == null)
            return null;

        if (txLoading == null) {
            txLoading = new TXLoading();
        }

        // Must run before showLoading: it dismisses the previous dialog while the old context is
        // still stored, then stores the new context that showLoading checks.
        txLoading.initial(context);

        txLoading.showLoading(message, cancelable, listener);
        return txLoading;
    }

    /**
     * 隐藏loading
     */
    public static void hide() {
        if (txLoading == null)
            return;
        // Dismissing runs the wrapper listener set in showLoading, so the caller's dismiss
        // listener fires here too.
        txLoading.hideLoading();
        txLoading.clear();
    }

    private void initial(Context context) {
        if (context != null) {
            hideLoading();
        }
        this.clear();
        this.context = context;
    }

    private void hideLoading() {
        // Dismisses only while the owning context is still active; errors from dismiss are logged
        // and ignored.
        if (isActive(this.context) && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                TXLog.e(e.getMessage());
            }
        }
    }

    private boolean isActive(Context context) {
        if (context == null)
            return false;
        // support 控件可能用 TintContextWrapper 包装 Activity
        if (context instanceof TintContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof TXBaseActivity) {
                if (((TXBaseActivity) baseContext).isActive())
                    return true;
            } else if (baseContext instanceof Activity) {
                if (!((Activity) baseContext).isFinishing())
                    return true;
            }
        }
        if (context instanceof TXBaseActivity) {
            if (((TXBaseActivity) context).isActive())
                return true;
        } else if (context instanceof Activity) {
            if (!((Activity) context).isFinishing())
                return true;
        }
        return false;
    }

    private void showLoading(String message, boolean cancelable,
                             final DialogInterface.OnDismissListener listener) {
        // On an inactive context nothing is shown, and the context stays set until the next show
        // or hide.
        if (!isActive(context)) {
            return;
        }

        builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_txloading_u2, null);
        TextView text = (TextView) view.findViewById(R.id.tv_message);
        text.setText(message);
        builder.setView(view);

        dialog = builder.create();
        // Outside touches never close the dialog; the back key can still close it when cancelable
        // is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
        dialog.show();
    }

    private void clear() {
        // Clearing these means the static instance no longer references the activity or its
        // dialog.
        this.dialog = null;
        this.builder = null;
        this.context = null;
    }


}
