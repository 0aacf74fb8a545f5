package com.dalveren.leego.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The leego page's event bus, a service of its engine: views subscribe handlers for an event type.
 */
public class BusSupport {
    private final List<EventHandlerWrapper> handlers = new CopyOnWriteArrayList<>();

    /** A handler giving the events of type to subscriber's method named action. */
    public static EventHandlerWrapper wrapEventHandler(String type, String producer, Object subscriber,
                                                       String action) {
        return new EventHandlerWrapper(type, producer, subscriber, action);
    }

    public void register(EventHandlerWrapper handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(EventHandlerWrapper handler) {
        handlers.remove(handler);
    }
}
