// Stand-in for TrueTime v4's NoOpEventListener (com.instacart.truetime, not served by any
// registry): the listener that ignores every event, as a Kotlin object seen from Java.
package com.instacart.truetime;

public final class NoOpEventListener implements TrueTimeEventListener {

    public static final NoOpEventListener INSTANCE = new NoOpEventListener();

    private NoOpEventListener() {
    }
}
