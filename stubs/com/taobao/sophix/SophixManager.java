/** Stand-in for the Sophix hot-fix SDK (not served): no patch server can be had, so every query answers "no new patch" and no patch is ever loaded. */
package com.taobao.sophix;

import android.os.Process;

import com.taobao.sophix.listener.PatchLoadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Patch queries run on a worker thread, as a network query would, and report their outcome to the
 * registered {@link PatchLoadListener}.
 */
public final class SophixManager {

    /** Mode passed with an answer to a query. */
    private static final int MODE_QUERY = 0;
    /** Status code of a query that found no new patch. */
    private static final int CODE_REQ_NO_UPDATE = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SophixQuery");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile PatchLoadListener mListener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** The listener that receives the outcome of each query; a later call replaces it. */
    public void setPatchLoadListener(PatchLoadListener listener) {
        mListener = listener;
    }

    /** Asks for a new patch. The answer arrives on a worker thread: no new patch, version 0. */
    public void queryAndLoadNewPatch() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PatchLoadListener listener = mListener;
                if (listener != null) {
                    listener.onLoad(MODE_QUERY, CODE_REQ_NO_UPDATE, "no new patch", 0);
                }
            }
        });
    }

    /** Removes loaded patches; none is ever loaded here, so there is nothing to remove. */
    public void cleanPatches() {
    }

    /** Ends this process, so a loaded patch takes effect on the next start. */
    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
