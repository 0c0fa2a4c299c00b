/** Stand-in for the JockeyJS bridge library (not served): a handler of one event sent by the page. */
package com.jockeyjs;

import java.util.Map;

/**
 * Registered with {@link Jockey#on(String, JockeyHandler)}; runs on the main thread with the
 * payload the page sent (JSON objects as maps, arrays as lists, numbers as Integer, Long or
 * Double).
 */
public abstract class JockeyHandler {

    public abstract void doPerform(Map<Object, Object> payload);
}
