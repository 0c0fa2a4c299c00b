/*
 * Delivers queued events one after another from a single executor task. enqueue starts the task
 * only when the flag says none is running, and run keeps polling until both a timed wait and a
 * locked recheck find the queue empty.
 */
package unnamed;

import android.util.Log;

final class BackgroundEventPoster implements Runnable {

	private final PendingPostQueue postingQueue;
	private final EventBus eventBus;

	private volatile boolean executorRunning;

	BackgroundEventPoster(EventBus eventBus) {
		this.eventBus = eventBus;
		postingQueue = new PendingPostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtain(subscription, event);
		// Queueing and checking the flag under one lock means a post added here is either seen by
		// the running loop or starts a new task.
		synchronized (this) {
			postingQueue.enqueue(pendingPost);
			if (!executorRunning) {
				executorRunning = true;
				eventBus.getExecutorService().execute(this);
			}
		}
	}

	@Override
	public void run() {
		try {
			try {
				while (true) {
					PendingPost pendingPost = postingQueue.pollWithTimeout(1000);
					if (pendingPost == null) {
						// Rechecking under the lock stops a post that enqueue adds at this moment
						// from being left behind while the flag still reads true.
						synchronized (this) {
							// Check again, this time in synchronized
							pendingPost = postingQueue.poll();
							if (pendingPost == null) {
								executorRunning = false;
								return;
							}
						}
					}
					eventBus.invokeSubscriber(pendingPost);
				}
			} catch (InterruptedException e) {
				Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
			}
		} finally {
			executorRunning = false;
		}
	}

}
