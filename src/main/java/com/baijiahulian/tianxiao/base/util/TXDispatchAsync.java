package com.baijiahulian.tianxiao.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a job's background step on a worker thread, then posts its main step to the main thread.
 * Jobs run one after another in submission order, so their main steps also arrive in that order.
 * The main step always runs later, never inside dispatchAsync itself.
 */
public class TXDispatchAsync {

    public interface TXDisPatchRunnable {
        void runInBackground();

        void runInMain();
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TXDispatchAsync");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TXDispatchAsync() {
    }

    public static void dispatchAsync(final TXDisPatchRunnable runnable) {
        if (runnable == null) return;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                runnable.runInBackground();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.runInMain();
                    }
                });
            }
        });
    }
}
