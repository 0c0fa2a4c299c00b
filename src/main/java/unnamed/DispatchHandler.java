/*
 * Runs queued subscriber calls on a looper's thread in time-boxed batches. enqueue appends a
 * pooled PendingPost and posts a handler message when no run is pending. handleMessage then drains
 * the queue through EventBus.invokeSubscriber. The handlerActive flag, guarded by this object's
 * lock, keeps enqueue from posting a second message while a run is pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Delivers queued events on the thread of the given looper.
 */
final class DispatchHandler extends Handler {

    private final EventBus dispatcher;
    /**
     * Time budget in milliseconds for one handleMessage run, after which it yields the looper and
     * reschedules itself.
     */
    private final int maxMillisPerRun;
    private final PendingPostQueue queue;
    private boolean handlerActive;

    DispatchHandler(EventBus dispatcher, Looper looper, int maxMillisPerRun) {
        super(looper);
        this.dispatcher = dispatcher;
        this.maxMillisPerRun = maxMillisPerRun;
        this.queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new BusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // If invokeSubscriber throws, rescheduled stays false, so the finally block clears
        // handlerActive and the next enqueue starts a fresh run.
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    // The unlocked poll can miss a post that enqueue is adding right now.
                    // Re-polling under the lock pairs with enqueue's check, so either this run
                    // takes the post, or handlerActive is cleared first and enqueue posts a new
                    // message.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                dispatcher.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Example: with a 10 ms budget and posts taking 4 ms each, the check fails at 4
                // and 8 ms and triggers after the third post at 12 ms. Other looper messages then
                // run before the rest.
                if (timeInMethod >= maxMillisPerRun) {
                    if (!sendMessage(obtainMessage())) {
                        throw new BusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays active only when another run has been scheduled
            handlerActive = rescheduled;
        }
    }

}
