/*
 * Unbounded FIFO of posts linked through their next field, with every method synchronized on the
 * queue itself.
 */
package unnamed;

/**
 * 待发送事件的单向链表队列：队尾插入，队头取出。
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = head = pendingPost;
        } else {
            // A non-null head with a null tail means the links are inconsistent, so the append is
            // refused.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost pollWithTimeout(int maxMillis) throws InterruptedException {
        if (head == null) {
            // Waits once, for at most maxMillis (0 means until enqueue notifies). It can still
            // return null after a timeout or a spurious wakeup.
            wait(maxMillis);
        }
        return poll();
    }

}
