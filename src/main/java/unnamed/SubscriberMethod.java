/*
 * Describes one subscriber method with its thread mode and event type. Equality is defined by
 * declaring class, method name and event type, and thread mode is ignored.
 */
package unnamed;

import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Method;

final class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;

    final Class<?> eventType;

    // Lazily built key used for equality
    String methodString;

    SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            initMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.initMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }


    /**
     * Builds the key once, under this object's lock. For example, onEvent(String) declared in
     * a.Foo gives a.Foo#onEvent(java.lang.String.
     */
    private synchronized void initMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            // DeclaringClass#method(EventType
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public int hashCode() {
        // Method.hashCode combines only the declaring class name and the method name, so objects
        // with matching keys get equal hash codes.
        return method.hashCode();
    }
}
