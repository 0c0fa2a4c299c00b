/*
 * Wraps the hot-fix patch SDK singleton so a caller can ask for a patch query and get one answer
 * through a TXHotFixRequestListener. Both request methods share a 3-second throttle on
 * mLastRequestTime, refuse emulators, store the listener and ask the SDK to query. The SDK later
 * reports through onLoad, which turns result codes into onSuccess or onFailed and then drops the
 * listener. The limited variant also keeps a per-day counter, saved as JSON in TXCommonCache.
 * After a code 12 result, the next applicationDidEnterBackground call kills the process.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.listener.TXHotFixRequestListener;
import com.baijiahulian.tianxiao.model.TXHotFixRequestTimesModel;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TXHotFixManager {

    private static final String TAG = TXHotFixManager.class.getSimpleName();
    private static final int MIN_TIME_INTERVAL = 3; //单位：秒
    /**
     * Caps SDK queries per GMT+8 calendar day in queryAndLoadNewPatchWithTimesLimit.
     */
    private static final int MAX_REQUEST_TIMES_PER_DAY = 50;

    /**
     * Holder idiom: INSTANCE is built, and the SDK listener registered, only when getInstance
     * first touches this class.
     */
    static final class InnerHolder {
        private static final TXHotFixManager INSTANCE = new TXHotFixManager();
    }

    /**
     * Epoch millis of the last request that got past the throttle and emulator checks. It starts
     * at 0, so the first call always passes.
     */
    private long mLastRequestTime;
    private boolean isNeedRelaunch = false;
    /**
     * Holds at most one pending listener. Each answering branch nulls it, so a request is answered
     * once, and a newer request's listener replaces one that was never answered.
     */
    private TXHotFixRequestListener mRequestListener;

    private TXHotFixManager() {
        // The SDK reports each query and load through this listener.
        SophixManager.getInstance().setPatchLoadListener(new PatchLoadListener() {
            @Override
            public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                TXHotFixManager.this.onLoad(mode, code, info, handlePatchVersion);
            }
        });
    }

    public static TXHotFixManager getInstance() {
        return InnerHolder.INSTANCE;
    }


    /**
     * A code that matches no branch is only logged, and the pending listener keeps waiting for a
     * later code.
     */
    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
        String pInfo = "Mode:" + mode + " Code:" + code + " Info:" + info + " HandlePatchVersion:" + handlePatchVersion;
        TXLog.d(TAG, pInfo);
        // 补丁应用成功，需要重启才能生效
        if (code == 12) {
            // The flag is never reset here, and it makes applicationDidEnterBackground kill the
            // process.
            isNeedRelaunch = true;
            if (mRequestListener != null) {
                mRequestListener.onSuccess(true);
                mRequestListener = null;
            }
        } else if (code == 6
                || code == 7
                || code == 18) {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(false);
                mRequestListener = null;
            }
        } else if (code == 5
                || code == 15
                || code == 16
                || code == 17
                || code == 19) {
            if (mRequestListener != null) {
                mRequestListener.onFailed();
                mRequestListener = null;
            }
        } else if (code == 13) { // 清除补丁并回调失败
            // Patches are removed before failure is reported.
            SophixManager.getInstance().cleanPatches();
            if (mRequestListener != null) {
                mRequestListener.onFailed();
                mRequestListener = null;
            }
        }
    }

    /**
     * A throttled call returns without ever calling the listener, while on an emulator the
     * listener is failed at once and not stored. A null listener leaves any earlier pending
     * listener in place.
     */
    public void queryAndLoadNewPatchWithTimesLimit(TXHotFixRequestListener listener) {
        if (!checkTime()) {
            return;
        }
        if (TXAppUtils.isEmulator()) {
            TXLog.d(TAG, "current device is emulator, not query and load hotfix patch");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (listener != null) {
            mRequestListener = listener;
        }
        // This is set before the daily cap check, so even a call rejected by the cap restarts the
        // 3-second window.
        mLastRequestTime = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        // Midnight of today in GMT+8 is the key for the daily counter. For example, a call at
        // 10:30 GMT+8 gets that day's 00:00, so every call on that day matches model.startTime.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        String cacheStr = TXCommonCache.getInstance().getString("tx.cache.hot.fix.request.times.model", null);
        TXHotFixRequestTimesModel model = TXJsonUtil.getModel(cacheStr, TXHotFixRequestTimesModel.class);
        // When no model is read back from the cache, this is treated as the first query and the
        // counter starts at 1.
        if (model == null) {
            //第一次查询
            SophixManager.getInstance().queryAndLoadNewPatch();
            model = new TXHotFixRequestTimesModel();
            model.startTime = calendar.getTimeInMillis();
            model.times = 1;
            model.lastRequestTime = currentTimeMillis;
            TXCommonCache.getInstance().putString("tx.cache.hot.fix.request.times.model",
                    TXJsonUtil.parse(model));
        } else {
            // A different midnight means a new day, so the counter resets to 1.
            if (calendar.getTimeInMillis() != model.startTime) {
                //新的一天
                SophixManager.getInstance().queryAndLoadNewPatch();
                model.startTime = calendar.getTimeInMillis();
                model.times = 1;
                model.lastRequestTime = currentTimeMillis;
                TXCommonCache.getInstance().putString("tx.cache.hot.fix.request.times.model",
                        TXJsonUtil.parse(model));
            } else {
                // Because times starts at 1, queries 1 to 50 of a day pass, and the 51st call
                // fails.
                if (model.times < MAX_REQUEST_TIMES_PER_DAY) {
                    //每天不超过请求次数上限，可以请求
                    SophixManager.getInstance().queryAndLoadNewPatch();
                    model.times++;
                    model.lastRequestTime = currentTimeMillis;
                    TXCommonCache.getInstance().putString("tx.cache.hot.fix.request.times.model",
                            TXJsonUtil.parse(model));
                } else {
                    //当天请求次数超过上限，直接回调失败
                    if (mRequestListener != null) {
                        // No SDK query is made here, so the stored count stays at 50.
                        mRequestListener.onFailed();
                        mRequestListener = null;
                    }
                }
            }
        }
    }

    /**
     * Same throttle, emulator and listener handling as the limited variant, but with no daily
     * count.
     */
    public void queryAndLoadNewPatch(TXHotFixRequestListener listener) {
        if (!checkTime()) {
            return;
        }
        if (TXAppUtils.isEmulator()) {
            TXLog.d(TAG, "current device is emulator, not query and load hotfix patch");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (listener != null) {
            mRequestListener = listener;
        }
        mLastRequestTime = System.currentTimeMillis();
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public void applicationDidEnterBackground() {
        if (isNeedRelaunch) {
            TXLog.d(TAG, "enter background and need relaunch, kill App");
            killProcess();
        }
    }

    /**
     * The analytics SDK records the kill before the hot-fix SDK ends the process. That step is
     * skipped when no application context is available.
     */
    public void killProcess() {
        Context context = TXContextManager.getInstance().getApplicationContext();
        if (context != null) {
            MobclickAgent.onKillProcess(context);
        }
        SophixManager.getInstance().killProcessSafely();
    }

    /**
     * Example: if mLastRequestTime is 10000, a call at 12500 gives a gap of 2500 < 3000, so it
     * returns false; at 13000 the gap reaches 3000 and it returns true.
     */
    private boolean checkTime() {
        long time = System.currentTimeMillis() - mLastRequestTime;
        if (time < TimeUnit.SECONDS.toMillis(MIN_TIME_INTERVAL)) {
            TXLog.d(TAG, "checkTime < MIN_TIME_INTERVAL");
            return false;
        }
        return true;
    }
}
