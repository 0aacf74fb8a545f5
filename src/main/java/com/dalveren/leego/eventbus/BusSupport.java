package com.dalveren.leego.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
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

    /** An event of type from producer, with args when given. */
    public static Event obtainEvent(String type, String producer, Map<String, String> args, Object context) {
        Event event = new Event();
        event.type = type;
        event.producer = producer;
        if (args != null) {
            event.args.putAll(args);
        }
        return event;
    }

    /** Hands event to each handler of its type whose producer, when named, sent it. */
    public void post(Event event) {
        for (EventHandlerWrapper handler : handlers) {
            if (!handler.type.equals(event.type) || (handler.producer != null && !handler.producer.equals(event.producer))) {
                continue;
            }
            for (Class<?> type = handler.subscriber.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Method method = type.getDeclaredMethod(handler.action, Event.class);
                    method.setAccessible(true);
                    method.invoke(handler.subscriber, event);
                    break;
                } catch (NoSuchMethodException e) {
                    // a superclass may hold it
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot hand " + event.type + " to " + handler.action, e);
                }
            }
        }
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
