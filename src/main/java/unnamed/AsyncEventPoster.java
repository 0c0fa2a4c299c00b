/*
 * Delivers events on the bus's executor: post queues a pending post and submits this runnable once
 * per post, so each run handles one.
 */
package unnamed;

/**
 * Posts events in background.
 * 
 */
class AsyncEventPoster implements Runnable {

	private final PendingPostQueue postingQueue;
	private final EventBus eventBus;

	AsyncEventPoster(EventBus eventBus) {
		this.eventBus = eventBus;
		postingQueue = new PendingPostQueue();
	}

	public void post(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtain(subscription, event);
		postingQueue.enqueue(pendingPost);
		eventBus.getExecutorService().execute(this);
	}

	@Override
	public void run() {
		PendingPost pendingPost = postingQueue.poll();
		// Runs and posts pair one to one, so an empty queue here is treated as an error.
		if(pendingPost == null) {
			throw new IllegalStateException("No pending post available");
		}
		eventBus.invokeSubscriber(pendingPost);
	}

}
