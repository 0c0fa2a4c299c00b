/*
 * Merges the callbacks of every activity into one app-wide Lifecycle. It counts started and
 * resumed activities and emits ON_START, ON_RESUME, ON_PAUSE and ON_STOP on its registry only when
 * a count moves between 0 and 1. The pause is posted through a Handler, so switching activities
 * (one pauses before the next resumes) emits no pause. The stop waits for that pause. init must
 * run before any events flow, because attach creates the Handler and registers the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 对整个app生命周期的监听
 *
 */
public class ProcessLifecycle implements LifecycleOwner {

    private static final ProcessLifecycle instance = new ProcessLifecycle();

    private int startedCount = 0;
    private int resumedCount = 0;
    // 为true时表示当前app不处于resumed状态
    private boolean resumePending = true;
    // 标识当前app是否在后台
    private boolean stopPending = true;

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Handler handler;

    public static void init(Context context) {
        instance.attach(context);
    }

    private ProcessLifecycle() {
    }

    void onStarted() {
        startedCount++;
        // The stopPending check prevents a second ON_START when an activity starts during the
        // pause delay, before any stop was dispatched.
        if (startedCount == 1 && stopPending) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopPending = false;
        }
    }

    void onResumed() {
        resumedCount++;
        if (resumedCount == 1) {
            // resumePending is false here only when the pause has not been dispatched yet. In that
            // case the posted pauseRunnable is removed, so no ON_PAUSE and ON_RESUME pair is
            // emitted.
            if (resumePending) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                resumePending = false;
            } else {
                // 当app从前台进入后台再进入前台间隔时间不超过700ms则不做任何处理
                handler.removeCallbacks(pauseRunnable);
            }
        }
    }

    void onPaused() {
        // Uses the handler, so it needs attach to have run first.
        resumedCount--;
        if (resumedCount == 0) {
            // 当app从前台进入后台700ms后才触发dispatchPause
            handler.postDelayed(pauseRunnable, 700);
        }
    }

    void onStopped() {
        startedCount--;
        // During the delay window resumePending is still false, so this does nothing and
        // pauseRunnable's own dispatchStop emits the stop later.
        dispatchStop();
    }

    private void dispatchPause() {
        // Checks the count again when the runnable runs, so ON_PAUSE is emitted only if no
        // activity is resumed at that moment.
        if (resumedCount == 0) {
            resumePending = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    private void dispatchStop() {
        // Needs both zero started activities and resumePending. While a pause is still pending,
        // the stop is left to pauseRunnable.
        if (startedCount == 0 && resumePending) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopPending = true;
        }
    }

    private Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchPause();
            dispatchStop();
        }
    };

    void attach(Context context) {
        // new Handler() binds to the calling thread's Looper, so attach must run on a thread that
        // has one. The delayed pause runs on that same thread.
        handler = new Handler();
        // ON_CREATE is emitted once here, before any activity callback is registered.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks
                (new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    // Starts and resumes are counted from these callbacks, since the lifecycle
                    // library's per-activity report hook is package-private.
                    @Override
                    public void onActivityStarted(Activity activity) {
                        onStarted();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        onResumed();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        onPaused();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        onStopped();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                });

    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return registry;
    }
}
