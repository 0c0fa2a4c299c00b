/** Stand-in for the maker's common library (not served): the app-wide event bus, on EventBus 2.4. */
package com.baijiahulian.common.event;

import de.greenrobot.event.EventBus;

public class EventUtils {

    /**
     * Registers the subscriber's onEvent* methods (onEventMainThread runs on the main thread).
     * A second registration of the same subscriber is ignored.
     */
    public static void registerEvent(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unRegisterEvent(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /** Delivers the event to every registered subscriber with a method for its type. */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
