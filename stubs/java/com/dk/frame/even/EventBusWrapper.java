/* Stand-in for the outside dk frame library (not available): EventBusWrapper, a facade over the shared EventBus. */
package com.dk.frame.even;

public class EventBusWrapper {
    private static final EventBusWrapper INSTANCE = new EventBusWrapper();

    public static EventBusWrapper getInstance() {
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
