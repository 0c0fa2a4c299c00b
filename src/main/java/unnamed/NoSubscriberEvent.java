package unnamed;

/**
 * Immutable pair of a bus and an event it carried that no one subscribes to.
 */
public final class NoSubscriberEvent {
    public final EventBus eventBus;
    public final Object event;

    public NoSubscriberEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }

}
