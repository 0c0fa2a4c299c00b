/*
 * Wraps an AlertDialog.Builder behind static factories that build and show message, menu and
 * text-input dialogs in one call. Each factory creates a TXAlert, feeds the builder through
 * private setters that skip null input, stores button and cancel callbacks in fields, then calls
 * show(). show() only builds the dialog when the context resolves to a live activity. After
 * showing, it rebinds the two buttons to the stored callbacks. Callers keep the returned TXAlert
 * to dismiss it, and callbacks receive it too.
 */
package com.baijiahulian.vellelor.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.vellelor.ui.TXBaseActivity;

/**
 * AlertDialog的封装
 */
public class TXAlert {

    /**
     * Checked by isActive() before both show() and dismiss(); the builder and showEdit's EditText
     * are created with it.
     */
    private Context context;
    private AlertDialog.Builder builder;

    /**
     * Assigned only by show(), and only when the context passed the activity check.
     */
    private AlertDialog dialog;

    /**
     * Button callbacks are kept here instead of being given to the builder, because they can only
     * be attached to the button views once show() has created them.
     */
    private TXAlertOnButtonClickListener confirmBtnListener;
    private TXAlertOnButtonClickListener cancelBtnListener;
    private TXAlertOnCancelListener cancelListener;

    public TXAlert(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Each private setter returns this and leaves the builder untouched for null input, so
     * factories can pass optional arguments straight through.
     */
    private TXAlert setTitle(String title) {
        if (title != null) {
            builder.setTitle(title);
        }
        return this;
    }

    private TXAlert setIcon(int resId) {
        // Resource ids of 0 or below are ignored.
        if (resId > 0) {
            builder.setIcon(resId);
        }
        return this;
    }

    private TXAlert setIcon(Drawable drawable) {
        if (drawable != null) {
            builder.setIcon(drawable);
        }
        return this;
    }

    private TXAlert setMessage(String msg) {
        if (msg != null) {
            builder.setMessage(msg);
        }
        return this;
    }

    private TXAlert setView(View view) {
        if (view != null) {
            builder.setView(view);
        }
        return this;
    }

    /**
     * Adapts the builder's index callback so the listener receives this TXAlert and the tapped
     * index; a null listener makes taps do nothing beyond the builder's own handling.
     */
    private TXAlert setItems(CharSequence[] items, final TXAlertItemOnclickListener listener) {
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClick(TXAlert.this, which);
                }
            }
        });
        return this;
    }

    private TXAlert setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final TXAlertMultiChoiceOnclickListener listener) {
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (listener != null) {
                    listener.onItemClick(TXAlert.this, which, isChecked);
                }
            }
        });
        return this;
    }

    private TXAlert setSingleChoiceItems(CharSequence[] items, int checkedItem, final TXAlertItemOnclickListener listener) {
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClick(TXAlert.this, which);
                }
            }
        });
        return this;
    }

    public interface TXAlertItemOnclickListener {
        void onItemClick(TXAlert alert, int which);
    }

    public interface TXAlertMultiChoiceOnclickListener {
        void onItemClick(TXAlert alert, int which, boolean isChecked);
    }

    private TXAlert setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * The builder gets a null handler so the button exists; the real listener is bound in show().
     * With null text no button is added and the listener is not stored.
     */
    private TXAlert setCancelButton(String text, TXAlertOnButtonClickListener listener) {
        if (text != null) {
            builder.setNegativeButton(text, null);
            this.cancelBtnListener = listener;
        }

        return this;
    }

    private TXAlert setConfirmButton(String text, TXAlertOnButtonClickListener listener) {
        if (text != null) {
            builder.setPositiveButton(text, null);
            this.confirmBtnListener = listener;
        }
        return this;
    }

    private TXAlert setOnCancelListener(TXAlertOnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Returns without showing when the context is not a live activity, such as an application
     * context or a finishing activity.
     */
    private void show() {
        if (isActive(context) == false) {
            return;
        }
        // getButton() below only returns button views after the dialog has been created here.
        dialog = builder.show();
        if (cancelBtnListener != null) {
            // Replacing the button view's click listener overrides the dialog's own handler, so a
            // tap no longer closes the dialog and the callback must call dismiss() itself. Without
            // a stored listener the default handler stays and the tap just closes it.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelBtnListener != null) {
                                cancelBtnListener.onButtonClick(TXAlert.this);
                            }
                        }
                    });
        }
        if (confirmBtnListener != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmBtnListener != null) {
                                confirmBtnListener.onButtonClick(TXAlert.this);
                            }
                        }
                    });
        }
        if (cancelListener != null) {
            // Fires only on cancellation, such as the back key on a cancelable dialog, not when a
            // callback calls dismiss().
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Same activity check as show(), so dismissing after the host activity has finished is
        // skipped.
        if (isActive(context) == false) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Resolves the context to an activity and reports whether it can still host a dialog. A
     * TXBaseActivity answers through its own isActive(), any other Activity through not
     * isFinishing(), and every other context gives false.
     */
    private boolean isActive(Context act) {
        if (act == null) {
            return false;
        }
        // TintContextWrapper包装的Activity
        if (act instanceof TintContextWrapper) {
            // Only the direct base context is examined; if it is neither kind of activity, the
            // checks below run on the wrapper itself, which is not an Activity, so the result is
            // false.
            Context context = ((ContextWrapper) act).getBaseContext();
            if (context instanceof TXBaseActivity) {
                if (((TXBaseActivity) context).isActive()) {
                    return true;
                }
            } else if (context instanceof Activity) {
                if (((Activity) context).isFinishing() == false) {
                    return true;
                }
            }
        }
        // 直接是TXBaseActivity或Activity
        if (act instanceof TXBaseActivity) {
            if (((TXBaseActivity) act).isActive()) {
                return true;
            }
        } else if (act instanceof Activity) {
            if (((Activity) act).isFinishing() == false) {
                return true;
            }
        }
        return false;
    }

    public interface TXAlertOnButtonClickListener {
        void onButtonClick(TXAlert alert);
    }

    public interface TXAlertOnCancelListener {
        void onCancel();
    }


    /**
     * 显示消息
     *
     * @param context     context
     * @param title       标题
     * @param message     消息内容
     * @param confirmText 确定按钮文字
     * @param listener    点击监听
     */
    public static TXAlert showMessage(
            Context context,
            String title,
            String message,
            String confirmText,
            TXAlertOnButtonClickListener listener) {
        // Null cancel text means no negative button is added, leaving a single confirm button.
        return showMessage(context, title, message, null, null, confirmText, listener);
    }

    /**
     * 显示消息
     *
     * @param context     context
     * @param title       标题
     * @param message     消息内容
     * @param cancelText  取消按钮文字
     * @param listener1   点击监听
     * @param confirmText 确定按钮文字
     * @param listener2   点击监听
     */
    public static TXAlert showMessage(
            Context context,
            String title,
            String message,
            String cancelText,
            TXAlertOnButtonClickListener listener1,
            String confirmText,
            TXAlertOnButtonClickListener listener2) {
        // A null context gives null; otherwise the alert is returned even when show() skipped an
        // inactive context.
        if (context == null) {
            return null;
        }
        TXAlert alert = new TXAlert(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelButton(cancelText, listener1);
        alert.setConfirmButton(confirmText, listener2);
        // Not cancelable, so neither the back key nor an outside tap closes it and the buttons are
        // the way out.
        alert.setCancelable(false);
        alert.show();
        return alert;
    }

    /**
     * 显示消息
     *
     * @param context     context
     * @param title       标题
     * @param message     消息内容
     * @param cancelText  取消按钮文字
     * @param listener1   点击监听
     * @param confirmText 确定按钮文字
     * @param listener2   点击监听
     */
    public static void showMessageCancelable(
            Context context,
            String title,
            String message,
            String cancelText,
            TXAlertOnButtonClickListener listener1,
            String confirmText,
            TXAlertOnButtonClickListener listener2) {
        if (context == null) {
            return;
        }
        TXAlert alert = new TXAlert(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelButton(cancelText, listener1);
        alert.setConfirmButton(confirmText, listener2);
        // Cancelable, so the back key also closes it; no cancel listener is set, so that path
        // reports nothing to the caller.
        alert.setCancelable(true);
        alert.show();
        return;
    }

    /**
     * 显示菜单消息
     *
     * @param context  context
     * @param title    标题
     * @param items    消息内容
     * @param listener 点击监听
     */
    public static TXAlert showItems(
            Context context,
            String title,
            CharSequence[] items,
            final TXAlertItemOnclickListener listener) {
        if (context == null)
            return null;

        TXAlert alert = new TXAlert(context);
        // Empty titles are skipped as well as null ones, which setTitle() alone would pass on to
        // the builder.
        if (TextUtils.isEmpty(title) == false) {
            alert.setTitle(title);
        }
        // In a plain item list the dialog dismisses itself after the listener runs, so the
        // listener does not need to call dismiss().
        alert.setItems(items, listener);
        alert.show();
        return alert;
    }

    /**
     * 显示菜单消息
     *
     * @param context        context
     * @param title          标题
     * @param items          消息内容
     * @param itemListener   点击监听
     * @param cancelListener 取消监听
     */
    public static void showItems(
            Context context,
            String title,
            CharSequence[] items,
            final TXAlertItemOnclickListener itemListener,
            final TXAlertOnCancelListener cancelListener) {
        if (context == null)
            return;

        TXAlert alert = new TXAlert(context);
        if (TextUtils.isEmpty(title) == false) {
            alert.setTitle(title);
        }
        alert.setItems(items, itemListener);
        // The builder is cancelable by default here, so back or outside taps reach this listener,
        // while item taps dismiss without calling it.
        alert.setOnCancelListener(cancelListener);
        alert.show();
    }

    /**
     * In showEdit, obj carries the field's content as a String.
     */
    public interface TXAlertEditCompleteListener {
        void onComplete(TXAlert alert, Object obj);
    }

    /**
     * 显示输入消息
     *
     * @param context         context
     * @param title           标题
     * @param text            内容
     * @param hint            提示
     * @param cancelText      取消按钮文字
     * @param cancelListener  取消监听
     * @param confirmText     确定按钮文字
     * @param completeListener 确定监听
     */
    public static TXAlert showEdit(
            Context context,
            String title,
            String text,
            String hint,
            String cancelText,
            TXAlertOnButtonClickListener cancelListener,
            String confirmText,
            final TXAlertEditCompleteListener completeListener) {
        if (context == null)
            return null;

        TXAlert alert = new TXAlert(context);
        alert.setTitle(title);

        // The field is the dialog's whole custom view and is captured by the confirm callback, so
        // its text is read at tap time rather than at creation.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        alert.setView(editText);

        alert.setCancelButton(cancelText, cancelListener);

        // This wrapper is always non-null, so with confirmText given show() always replaces the
        // confirm handler. The dialog then stays open after confirm until onComplete or the caller
        // calls dismiss().
        alert.setConfirmButton(confirmText, new TXAlertOnButtonClickListener() {

            @Override
            public void onButtonClick(TXAlert alert) {
                if (completeListener != null) {
                    completeListener.onComplete(alert, editText.getText().toString());
                }
            }
        });
        alert.setCancelable(false);
        alert.show();
        return alert;
    }
}
