/* Stand-in for the outside dk frame library (not available): EventCenter, a facade over the shared EventBus. */
package com.dk.frame.even;

public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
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
