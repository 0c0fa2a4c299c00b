/** Stand-in for the JockeyJS bridge library (not served): gives the bridge implementation. */
package com.jockeyjs;

/**
 * Factory of the bridge. Each call gives a new bridge, so every web page screen keeps its own
 * handlers.
 */
public final class JockeyImpl {

    private JockeyImpl() {
    }

    public static Jockey getDefault() {
        return new Jockey();
    }
}
