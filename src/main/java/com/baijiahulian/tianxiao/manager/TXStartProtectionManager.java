/*
 * Guards app startup against repeated crashes by keeping a crash count in TXCommonCache, reset
 * whenever the app version changes. init must run first: it records the start time and either lets
 * startup proceed through the listener or, once the count reaches the limit, asks TXHotFixManager
 * for a patch. A patch found triggers a restart. No patch or a failed query clears the login cache
 * once per version and restarts, or proceeds if that was already done. reachCrashCount is called
 * on a crash: within the first seconds after init it raises the stored count and schedules a kill.
 * A timer clears the count once the app has run that long without crashing.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.listener.TXHotFixRequestListener;
import com.baijiahulian.tianxiao.utils.TXAppUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class TXStartProtectionManager {
    private static final String TAG = "TXStartProtectionManager";

    // APP启动保护cache
    private static final String KEY_START_PROTECTION = "tx.core.start.protection";
    // 存储版本号key
    private static final String KEY_APP_VERSION = "tx.core.app.version";
    // 登录缓存是否已被清理
    private static final String KEY_LOGIN_CACHE_CLEARED = "tx.core.login.cache.cleared";
    // 允许崩溃的次数
    private static final int CRASH_MAX_COUNT = 3;
    // 重启的延迟
    private static final int KILL_PROCESS_DELAY = 50;
    // 若启动后这段时间（秒）无crash，才能认为APP已稳定，清除crash次数
    private static final int CRASH_DURATION_TIME = 3;

    private Context mContext;

    private long mStartTime;
    private int mCrashCount;
    private Timer mTimer;
    /**
     * Set by the hot-fix callbacks and read by the kill timer scheduled in reachCrashCount.
     */
    private boolean mIsHotFixDone;

    private TXProtectListener mListener;

    public static TXStartProtectionManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * 私有构造，通过getInstance获取单例
     */
    private TXStartProtectionManager() {
    }

    /**
     * 初始化start protection
     *
     * @param context 上下文
     * @param listener 保护流程完成的回调
     */
    public void init(@NonNull Context context, @NonNull TXProtectListener listener) {
        mContext = context;
        mStartTime = System.currentTimeMillis();
        mListener = listener;

        String cachedVersion = TXCommonCache.getInstance().getString(KEY_APP_VERSION, "");
        String cachedActualVersion = TXAppUtils.getAppVersionName(mContext);
        // The current version is stored before comparing, so the next launch compares against this
        // one.
        TXCommonCache.getInstance().putString(KEY_APP_VERSION, cachedActualVersion);
        // 第一次启动
        if (StringUtils.isEmpty(cachedVersion)) {
            // First launch: the stored count is not read at all.
            mCrashCount = 0;
        }
        // 版本相同
        else if (cachedVersion.equals(cachedActualVersion)) {
            TXLog.d(TAG, "version is equal");
            // Same version: continue from the persisted count, for example 2 after two quick
            // crashes.
            mCrashCount = TXCommonCache.getInstance().getInt(KEY_START_PROTECTION, 0);
        }
        // 版本变化了
        else {
            TXLog.d(TAG, "version is updated");
            mCrashCount = 0;
            // The count is reset both in memory and in the cache. The login-cleared flag is
            // removed so a new version can clear the login cache again.
            clearCrashCount();
            // 清除已处理标志
            TXCommonCache.getInstance().remove(KEY_LOGIN_CACHE_CLEARED);
        }

        TXLog.d(TAG, "mCrashCount is " + mCrashCount);

        // For example, a stored count of 2 proceeds, while 3 enters protection.
        if (mCrashCount < CRASH_MAX_COUNT) {
            // 正常进入APP主流程
            if(mListener != null) {
                mListener.onProtectCompleted();
            }
        } else {
            TXLog.d(TAG, "start protection...");

            // 查询并加载Patch；失败或无Patch时清除登录信息
            TXLog.d(TAG, "start hot fix...");
            mIsHotFixDone = false;
            // The callbacks may arrive off the main thread, so each result is handled on the main
            // thread, either directly or through a Handler.
            TXHotFixManager.getInstance().queryAndLoadNewPatch(new TXHotFixRequestListener() {
                @Override
                public void onFailed() {
                    TXLog.d(TAG, "hot fix onFailed");
                    mIsHotFixDone = true;
                    // 是主线程直接操作
                    if(TXAppUtils.isMainThread()) {
                        clearLoginCache();
                    }
                    // 否则发送到主线程中操作
                    else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                clearLoginCache();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final boolean hasPatch) {
                    TXLog.d(TAG, "hot fix onSuccess hasPatch " + hasPatch);
                    mIsHotFixDone = true;
                    // 是主线程直接操作
                    if(TXAppUtils.isMainThread()) {
                        processHotFixSuccess(hasPatch);
                    }
                    // 否则发送到主线程中操作
                    else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                processHotFixSuccess(hasPatch);
                            }
                        });
                    }
                }
            });
        }

        // 若启动后CRASH_DURATION_TIME时间内，APP不crash，认为已经稳定了，清除crash数据
        if(mCrashCount > 0) {
            // Only scheduled when there is a count to clear. It removes the cached count only;
            // mCrashCount in memory is unchanged.
            mTimer = new Timer();
            try {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TXLog.d(TAG, "timer CRASH_DURATION_TIME done");
                        clearCrashCount();
                        // Cancels the timer's own thread after its single run.
                        mTimer.cancel();
                    }
                }, TimeUnit.SECONDS.toMillis(CRASH_DURATION_TIME));
            } catch (IllegalStateException e) {
                TXLog.e(TAG, "mTimer.schedule IllegalStateException e " + e.getMessage());
            }
        }
    }

    /**
     * 记录一次崩溃；启动后CRASH_DURATION_TIME内崩溃时返回false
     */
    public boolean reachCrashCount() {
        // 崩溃时就取消计时器，避免清除crash次数
        if(mTimer != null) {
            mTimer.cancel();
        }
        // 判断crash间隔是否满足条件
        if(System.currentTimeMillis() - mStartTime < TimeUnit.SECONDS.toMillis(CRASH_DURATION_TIME)) {
            TXLog.d(TAG, "reachCrashCount duration < CRASH_DURATION_TIME");
            mCrashCount ++;
            TXCommonCache.getInstance().putInt(KEY_START_PROTECTION, mCrashCount);
            // 延迟杀掉APP
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 崩溃次数超过上限且热修复尚未完成时不杀进程，等待热修复结果
                    if(mCrashCount >= CRASH_MAX_COUNT + 1 && !mIsHotFixDone) {
                        return;
                    }
                    // 杀死
                    TXAppUtils.killProcess(mContext);
                }
            }, KILL_PROCESS_DELAY);
            return false;
        }
        return true;
    }

    /**
     * 清除crash次数
     */
    private void clearCrashCount() {
        TXLog.d(TAG, "clearCrashCount");
        TXCommonCache.getInstance().remove(KEY_START_PROTECTION);
    }

    /**
     * 清除登录信息
     */
    private void clearLoginCache() {
        // 未清理过登录缓存时清理并重启，否则直接进入主流程
        if(!TXCommonCache.getInstance().getBoolean(KEY_LOGIN_CACHE_CLEARED, false)) {
            TXLog.d(TAG, "clear login cache...");
            TXCommonCache.getInstance().putBoolean(KEY_LOGIN_CACHE_CLEARED, true);
            // 清除登录缓存
            TXAccountManager.getInstance().clearLoginCache();
            // With the count cleared, the next launch proceeds normally unless it crashes again.
            clearCrashCount();
            // 延迟杀掉APP
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TXAppUtils.killProcess(mContext);
                }
            }, KILL_PROCESS_DELAY);
        }
        // 否则进入主流程
        else {
            if(mListener != null) {
                // The login cache was already cleared once and crashes continued, so startup goes
                // ahead anyway.
                mListener.onProtectCompleted();
            }
        }
    }

    private void processHotFixSuccess(boolean hasPatch) {
        if(hasPatch) {
            clearCrashCount();
            // 有Patch时，重置清理登录缓存的标志
            TXCommonCache.getInstance().remove(KEY_LOGIN_CACHE_CLEARED);
            // 延迟杀掉APP
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The restart goes through TXHotFixManager instead of TXAppUtils.
                    TXHotFixManager.getInstance().killProcess();
                }
            }, KILL_PROCESS_DELAY);
        } else {
            // No patch takes the same route as a failed query.
            clearLoginCache();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Interface & inner classes
    ///////////////////////////////////////////////////////////////////////////

    public interface TXProtectListener {
        /**
         * Called synchronously from init when the count is below the limit, or from
         * clearLoginCache on the main thread.
         */
        public void onProtectCompleted();
    }

    static final class InnerHolder {
        /**
         * Created when getInstance first loads this holder, giving one instance per process.
         */
        private static final TXStartProtectionManager INSTANCE = new TXStartProtectionManager();
    }
}
