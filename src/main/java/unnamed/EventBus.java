/*
 * Keeps subscriptions per event class, ordered by priority, plus a reverse map per subscriber that
 * unregister uses. post queues the event for the current thread and drains that queue. Each event
 * is resolved to its types, and each matching subscription is either invoked inline or handed to
 * the main-thread handler, the background poster or the async poster, according to its thread
 * mode. Queued deliveries come back through invokeSubscriber(PendingPost), which drops them if the
 * subscriber has since unregistered. register and unregister lock the bus; posting locks it only
 * for the map lookup.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Event bus of the library: subscribers register their public one-argument methods named
 * onEvent (run on the posting thread), onEventMainThread, onEventBackgroundThread (one background
 * thread at a time, in order) and onEventAsync (a pool thread each). post hands an event to every
 * subscriber of its class and, with event inheritance, of its superclasses and interfaces. An
 * event nobody subscribes to is posted again wrapped in a {@link NoSubscriberEvent}.
 */
public class EventBus {

    private static final String TAG = "Event";
    private static final String METHOD_PREFIX = "onEvent";
    /** A main-thread run yields the looper after this long and goes on in a new message. */
    private static final int MAX_MILLIS_PER_MAIN_RUN = 10;

    /**
     * Static, so every bus instance shares it; it is guarded by its own monitor in
     * lookupAllEventTypes.
     */
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<>();

    /**
     * The per-type lists are copy-on-write, so deliveries can iterate them while register or
     * unregister change them.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    /**
     * Lets unregister reach a subscriber's event types without scanning every list.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();

    /**
     * Each thread has its own state, so a post nested on one thread is queued while posts on other
     * threads run independently.
     */
    private final ThreadLocal<PostingState> postingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return new PostingState();
        }
    };

    private final DispatchHandler mainThreadPoster;
    private final BackgroundEventPoster backgroundPoster;
    private final AsyncEventPoster asyncPoster;
    private final ExecutorService executorService;

    private final boolean logNoSubscriberMessages;
    private final boolean sendNoSubscriberEvent;
    private final boolean throwSubscriberException;
    private final boolean eventInheritance;
    private final boolean strictMethodLookup;
    private final List<Class<?>> eventTypesToSkip;
    private final boolean logSubscriberExceptions;

    /** Events posted on one thread while that thread is already delivering wait in its queue. */
    private static final class PostingState {
        /**
         * Events leave from the head, so they are delivered in the order they were posted.
         */
        final List<Object> eventQueue = new LinkedList<>();
        boolean isPosting;
    }

    /** A builder with the default settings. */
    public static BusConfigBuilder builder() {
        return new BusConfigBuilder();
    }

    EventBus(BusConfigBuilder builder) {
        // The handler is bound to the main looper when the bus is built; MAX_MILLIS_PER_MAIN_RUN
        // caps each of its runs.
        mainThreadPoster = new DispatchHandler(this, Looper.getMainLooper(), MAX_MILLIS_PER_MAIN_RUN);
        backgroundPoster = new BackgroundEventPoster(this);
        asyncPoster = new AsyncEventPoster(this);
        executorService = builder.executorService;
        logNoSubscriberMessages = builder.logNoSubscriberMessages;
        sendNoSubscriberEvent = builder.sendNoSubscriberEvent;
        throwSubscriberException = builder.throwSubscriberException;
        eventInheritance = builder.eventInheritance;
        strictMethodLookup = builder.strictMethodLookup;
        eventTypesToSkip = builder.eventTypesToSkip;
        logSubscriberExceptions = builder.logSubscriberExceptions;
    }

    /**
     * Registers the subscriber's onEvent* methods, including inherited ones. With strict lookup,
     * an onEvent* method that is not public, is static or abstract, or does not take exactly one
     * argument is an error; otherwise it is skipped.
     */
    public synchronized void register(Object subscriber) {
        // The subscribe calls are not rolled back, so if one throws, the methods subscribed before
        // it stay registered.
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        for (SubscriberMethod method : methods) {
            subscribe(subscriber, method);
        }
    }

    /** Stops every delivery to the subscriber, including those already queued. */
    public synchronized void unregister(Object subscriber) {
        // Removing the entry first means a second unregister of the same object only logs a
        // warning.
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> type : types) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    // The subscription is marked inactive before removal, so any PendingPost
                    // already queued for it is dropped in invokeSubscriber.
                    subscription.active = false;
                    // Removing inside the loop is allowed because the iterator of a
                    // CopyOnWriteArrayList walks a snapshot.
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    public void post(Object event) {
        PostingState state = postingState.get();
        // The event is queued first. If this thread is already delivering, for example when a
        // subscriber posts, the outer loop takes the event after the current one, so deliveries
        // never nest.
        state.eventQueue.add(event);
        if (state.isPosting) {
            return;
        }
        // Worked out once per drain; every event in this loop is delivered as if posted from this
        // thread.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        state.isPosting = true;
        try {
            while (!state.eventQueue.isEmpty()) {
                postSingleEvent(state.eventQueue.remove(0), isMainThread);
            }
        } finally {
            // The finally block resets the flag even when a subscriber exception propagates.
            // Events still in the queue stay there and are delivered on this thread's next post.
            state.isPosting = false;
        }
    }

    ExecutorService getExecutorService() {
        return executorService;
    }

    /** Runs a queued delivery, unless its subscriber has been unregistered meanwhile. */
    void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // The event and subscription are copied to locals before the PendingPost is recycled,
        // because the pooled object may then be reused.
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    private void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // The cause is the exception the subscriber method itself threw.
            Throwable cause = e.getCause();
            if (throwSubscriberException) {
                throw new BusException("Invoking subscriber failed", cause);
            }
            if (logSubscriberExceptions) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                        + subscription.subscriber.getClass(), cause);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class<?> eventType = subscriberMethod.eventType;
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        // Every subscription made here has priority 0, so the ordering loop below keeps
        // registration order.
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod, 0);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else if (subscriptions.contains(newSubscription)) {
            throw new BusException("Subscriber " + subscriber.getClass() + " already registered to event " + eventType);
        }
        // Higher priority first; equal priorities keep their registration order.
        int index = 0;
        // For example, with priorities [5, 0, 0], inserting a 0 stops at index 3 and appends after
        // the equal entries.
        while (index < subscriptions.size() && subscriptions.get(index).priority >= newSubscription.priority) {
            index++;
        }
        subscriptions.add(index, newSubscription);

        List<Class<?>> subscribedEvents = typesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<>();
            typesBySubscriber.put(subscriber, subscribedEvents);
        }
        // A type is added once for each subscribing method, so two methods on the same type list
        // it twice. On unregister, the second pass finds nothing left to remove.
        subscribedEvents.add(eventType);
    }

    private List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> found = new ArrayList<>();
        // Method name and event type of each method taken: a subclass's override hides the
        // superclass method it overrides.
        Set<String> seen = new HashSet<>();
        // The walk starts at the subclass, so an override is seen first and its key blocks the
        // superclass method it overrides.
        for (Class<?> clazz = subscriberClass; clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            // Platform classes hold no subscriber methods.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                String methodName = method.getName();
                // Bridge and synthetic methods are skipped, so a generic override is not
                // registered twice.
                if (!methodName.startsWith(METHOD_PREFIX) || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                // For example, onEventMainThread gives the suffix "MainThread". onEventFoo maps to
                // null and is skipped even under strict lookup.
                ThreadMode threadMode = threadModeOf(methodName.substring(METHOD_PREFIX.length()));
                if (threadMode == null) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Class<?>[] parameterTypes = method.getParameterTypes();
                boolean valid = (modifiers & Modifier.PUBLIC) != 0
                        && (modifiers & (Modifier.STATIC | Modifier.ABSTRACT)) == 0
                        && parameterTypes.length == 1;
                if (!valid) {
                    if (strictMethodLookup) {
                        throw new BusException("Illegal onEvent method: " + name + "." + methodName);
                    }
                    continue;
                }
                // Methods for skip-listed event types are left out silently, even under strict
                // lookup.
                if (eventTypesToSkip != null && eventTypesToSkip.contains(parameterTypes[0])) {
                    continue;
                }
                // The key, e.g. "onEvent(com.x.Foo", matches for a subclass override and its
                // superclass method alike.
                if (seen.add(methodName + "(" + parameterTypes[0].getName())) {
                    found.add(new SubscriberMethod(method, threadMode, parameterTypes[0]));
                }
            }
        }
        // This also throws when onEvent methods exist but were all skipped as invalid or
        // skip-listed.
        if (found.isEmpty()) {
            throw new BusException("Subscriber " + subscriberClass + " has no public methods called " + METHOD_PREFIX);
        }
        return found;
    }

    private static ThreadMode threadModeOf(String suffix) {
        switch (suffix) {
            case "":
                return ThreadMode.PostThread;
            case "MainThread":
                return ThreadMode.MainThread;
            case "BackgroundThread":
                return ThreadMode.BackgroundThread;
            case "Async":
                return ThreadMode.Async;
            default:
                return null;
        }
    }

    private void postSingleEvent(Object event, boolean isMainThread) {
        Class<?> eventClass = event.getClass();
        boolean found = false;
        if (eventInheritance) {
            // found becomes true if any type in the hierarchy has subscribers.
            for (Class<?> type : lookupAllEventTypes(eventClass)) {
                found |= postSingleEventForType(event, isMainThread, type);
            }
        } else {
            found = postSingleEventForType(event, isMainThread, eventClass);
        }
        if (!found) {
            if (logNoSubscriberMessages) {
                Log.d(TAG, "No subscribers registered for event " + eventClass);
            }
            // The class check stops a NoSubscriberEvent without subscribers from being wrapped
            // again, which would never end.
            if (sendNoSubscriberEvent && eventClass != NoSubscriberEvent.class) {
                // This thread is still posting, so the wrapper is only queued and is delivered
                // after the current event.
                post(new NoSubscriberEvent(this, event));
            }
        }
    }

    private boolean postSingleEventForType(Object event, boolean isMainThread, Class<?> eventClass) {
        CopyOnWriteArrayList<Subscription> subscriptions;
        // Only the map lookup holds the lock; the copy-on-write list is iterated outside it.
        synchronized (this) {
            subscriptions = subscriptionsByEventType.get(eventClass);
        }
        if (subscriptions == null || subscriptions.isEmpty()) {
            return false;
        }
        for (Subscription subscription : subscriptions) {
            postToSubscription(subscription, event, isMainThread);
        }
        return true;
    }

    private void postToSubscription(Subscription subscription, Object event, boolean isMainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case PostThread:
                invokeSubscriber(subscription, event);
                break;
            case MainThread:
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    // Posted from a non-main thread, the delivery goes through the main-looper
                    // handler.
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case BackgroundThread:
                if (isMainThread) {
                    // Posted from the main thread, the delivery goes to the background poster;
                    // posted from any other thread, it runs inline on that thread.
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case Async:
                // Async deliveries go to the async poster whichever thread posted them.
                asyncPoster.post(subscription, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.subscriberMethod.threadMode);
        }
    }

    /** The class itself, its superclasses and all their interfaces. */
    private static List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        // Each class's list is built once and cached. The lock is needed because the cache is
        // static and shared across threads.
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<>();
                // For B extends A implements I, the list is [B, I, A, A's interfaces, Object], so
                // a subscriber to Object receives every event.
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> anInterface : interfaces) {
            // The contains check lists an interface reached by two paths only once and does not
            // walk its parents again.
            if (!eventTypes.contains(anInterface)) {
                eventTypes.add(anInterface);
                addInterfaces(eventTypes, anInterface.getInterfaces());
            }
        }
    }
}
