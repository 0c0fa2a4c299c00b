/*
 * Shows centered toast messages through one Toast held by a lazily created singleton, so each new
 * message overwrites the one on screen instead of queueing another. Every public overload funnels
 * into a showTip variant. That variant posts to the main thread through TXAppUtils and, under a
 * shared lock, either reuses the Toast or creates it from the application context held by
 * TXContextManager. showForResult does the same and then notifies a listener two seconds later,
 * and cancelCurrentToast hides the shared Toast.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.utils.TXAppUtils;

/**
 * TXTips，自定义的Toast封装
 */
public class TXTips {

    /**
     * Callback for showForResult. onDismiss comes from a fixed two-second timer, not from the
     * Toast, so it fires even if the toast was cancelled or replaced first.
     */
    public static interface ITXTipListener {
        public void onDismiss();
    }

    /**
     * Created on the first show and then reused for every message; nothing in this class sets it
     * back to null.
     */
    private Toast toast = null;
    private static final Object synObj = new Object();

    private TXTips() {
    }

    /**
     * INSTANCE is built when getInstance first loads this holder class, and class initialization
     * runs once, so there is a single instance.
     */
    static class InstanceHolder {
        public static final TXTips INSTANCE = new TXTips();

        private InstanceHolder() {
        }
    }

    private static TXTips getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Toast提示，短时间
     * @param msg 提示文字
     */
    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast提示，短时间
     * @param resId 提示文字id
     */
    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Toast提示，短时间
     * @param resId 提示文字id
     */
    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Toast提示，长时间，用于提示错误
     * @param msg 提示文字
     */
    @Deprecated
    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Toast提示，长时间，用于提示错误
     * @param msg 提示文字id
     */
    @Deprecated
    public static void showLong(Context context, int msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(int resId, int len) {
        getInstance().showTip(resId, len);
    }

    /**
     * The context argument is ignored here and in the String variant; the Toast always comes from
     * the application context.
     */
    private static void show(Context context, int resId, int len) {
        getInstance().showTip(resId, len);
    }

    /**
     * Toast calls must happen on a Looper thread, hence the post to the main thread. When a Toast
     * already exists, its text, duration and gravity are overwritten and show is called again,
     * replacing the visible message.
     */
    private void showTip(final int msg, final int len) {
        TXAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        toast = Toast.makeText(TXContextManager.getInstance().getApplicationContext(), msg, len);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
    }

    private static void show(String msg, int len) {
        getInstance().showTip(msg, len);
    }

    private static void show(Context context, String msg, int len) {
        getInstance().showTip(msg, len);
    }

    private void showTip(final String msg, final int len) {
        TXAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        toast = Toast.makeText(TXContextManager.getInstance().getApplicationContext(), msg, len);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
    }

    public static void showForResult(String message, ITXTipListener listener) {
        getInstance().showTipForResult(message, listener);
    }

    public static void showForResult(Context context, String message, ITXTipListener listener) {
        getInstance().showTipForResult(message, listener);
    }

    private void showTipForResult(final String message, final ITXTipListener listener) {
        TXAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(message);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        toast = Toast.makeText(TXContextManager.getInstance().getApplicationContext(), message,
                            Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    toast.show();
                    // CountDownTimer(2000, 2000) calls onFinish once after 2000 ms, and onTick has
                    // nothing to do. A new timer starts on every call, so two calls 500 ms apart
                    // give two onDismiss calls, at 2000 ms and at 2500 ms.
                    new CountDownTimer(2000, 2000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (listener != null) listener.onDismiss();
                        }
                    }.start();
                }
            }
        });
    }

    public static void cancelCurrentToast() {
        getInstance().cancelCurrentTip();
    }

    /**
     * Cancels the shared Toast if one was ever created; the object is kept so the next show reuses
     * it.
     */
    private void cancelCurrentTip() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
