/*
 * Tracks whether the app is in the foreground by counting started activities, and notifies an
 * optional listener on each change. The foreground event fires when the count goes from 0 to 1,
 * and the background event fires when it drops back to 0. Only the start and stop callbacks do
 * anything.
 */
package com.baijiahulian.tianxiao.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.listener.TXApplicationStateListener;

public class TXApplicationStateReceiver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "TXApplicationStateReceiver";

    private TXApplicationStateListener mListener = null;
    /**
     * Number of activities that have been started and not yet stopped.
     */
    private int mForegroundActivities = 0;

    public TXApplicationStateReceiver(TXApplicationStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mForegroundActivities++;
        // Example: opening A and then B raises the count to 2 but fires only once. When switching
        // between them, B starts before A stops, so the count never reaches 0 and no background
        // event fires.
        if (mForegroundActivities == 1) {
            // 从后台到前台
            TXLog.d(TAG, "foreground");
            // The listener may be null, in which case the change is only logged.
            if (null!=mListener)
                mListener.applicationDidEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mForegroundActivities--;
        if (mForegroundActivities == 0) {
            // 从前台到后台
            TXLog.d(TAG, "background");
            if (null!=mListener)
                mListener.applicationDidEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
