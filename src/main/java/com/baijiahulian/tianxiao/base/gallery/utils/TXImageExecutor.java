package com.baijiahulian.tianxiao.base.gallery.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads for the gallery's slow jobs (media queries, file work) and a handle on the main
 * thread for their results.
 */
public class TXImageExecutor {

    /**
     * A job in two steps: runWorker on a worker thread, then runUI on the main thread.
     */
    public interface TXRunnable {
        void runWorker();

        void runUI();
    }

    private static final int WORKER_COUNT = 3;

    private final ExecutorService mWorkers;

    private TXImageExecutor() {
        mWorkers = Executors.newFixedThreadPool(WORKER_COUNT, new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "TXImageExecutor-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private static class InstanceHolder {
        static final TXImageExecutor INSTANCE = new TXImageExecutor();
    }

    public static TXImageExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs the callable on a worker thread; the returned task gives its result.
     */
    public <T> FutureTask<T> runWorker(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        mWorkers.execute(task);
        return task;
    }

    /**
     * Runs runnable.runWorker on a worker thread, then runnable.runUI on the main thread.
     */
    public void runWorker(final TXRunnable runnable) {
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.runWorker();
                } finally {
                    runUI(new Runnable() {
                        @Override
                        public void run() {
                            runnable.runUI();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the runnable to the main thread.
     */
    public void runUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
