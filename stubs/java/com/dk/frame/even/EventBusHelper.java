/* Stand-in for the outside dk frame library (not available): EventBusHelper, a facade over the shared EventBus. */
package com.dk.frame.even;

public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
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
