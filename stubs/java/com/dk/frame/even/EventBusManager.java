/* Stand-in for the outside dk frame library (not available): EventBusManager, a facade over the shared EventBus. */
package com.dk.frame.even;

public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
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
