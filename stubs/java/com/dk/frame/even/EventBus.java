/* Stand-in for the outside dk frame library (not available): even.EventBus, a facade over the shared EventBus. */
package com.dk.frame.even;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        SharedBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        SharedBus.unregister(subscriber);
    }

    public void post(Object event) {
        SharedBus.post(event);
    }
}
