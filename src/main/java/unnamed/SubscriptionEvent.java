package unnamed;

/**
 * Immutable pair of a bus and an event it carried.
 */
public final class SubscriptionEvent {
    public final EventBus subscription;
    public final Object event;

    public SubscriptionEvent(EventBus subscription, Object event) {
        this.subscription = subscription;
        this.event = event;
    }

}
