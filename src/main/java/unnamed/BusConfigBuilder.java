package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Builder-style API to configure and create EventBus objects. */
public class BusConfigBuilder {
    /**
     * One cached pool is shared by every bus built with default settings unless another executor
     * is set.
     */
    private static final ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    boolean logNoSubscriberMessages = true;
    boolean sendNoSubscriberEvent = true;
    boolean throwSubscriberException;
    boolean eventInheritance = true;
    boolean strictMethodLookup = true;
    ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;
    List<Class<?>> eventTypesToSkip;

    boolean logSubscriberExceptions = true;

    /**
     * Package-private, so only code in this package can create a builder.
     */
    BusConfigBuilder() {
    }

    /** Builds an EventBus based on the current configuration. */
    public EventBus build() {
        return new EventBus(this);
    }
}
