package com.dalveren.leego.eventbus;

/**
 * A subscriber of the leego page bus: the events of a type (from a producer, when one is named)
 * are handed to the subscriber's method of that name, which takes the Event.
 */
public class EventHandlerWrapper {
    public final String type;
    public final String producer;
    public final Object subscriber;
    public final String action;

    public EventHandlerWrapper(String type, String producer, Object subscriber, String action) {
        this.type = type;
        this.producer = producer;
        this.subscriber = subscriber;
        this.action = action;
    }
}
