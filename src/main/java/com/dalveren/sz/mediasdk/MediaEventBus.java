package com.dalveren.sz.mediasdk;

import org.greenrobot.eventbus.EventBus;

/**
 * The media SDK's own event bus, apart from the app's default one: its pages register on it while
 * they are open.
 */
public final class MediaEventBus {
    private static final MediaEventBus INSTANCE = new MediaEventBus();

    private final EventBus bus = EventBus.builder().build();

    public static MediaEventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
