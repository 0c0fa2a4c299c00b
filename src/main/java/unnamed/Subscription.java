/*
 * Pairs a subscriber instance with one of its subscriber methods and a priority. Two subscriptions
 * are equal only for the same instance and an equal method.
 */
package unnamed;

/**
 * 每个Subscription对象代表了一个订阅关系。类似于map中key和value的关系
 */
final class Subscription {
    /**
     * 订阅该事件的实例对象
     */
    final Object subscriber;

    /**
     * 订阅事件的方法信息
     */
    final SubscriberMethod subscriberMethod;

    /**
     * 优先级
     */
    final int priority;

    /**
     * Set true at construction and volatile, so a write on one thread is visible to reads on
     * others.
     */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Reads methodString directly, so it depends on that key already having been built by a
        // SubscriberMethod.equals call.
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }

}
