package com.dalveren.sz.mediasdk;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * The media SDK's own event bus, apart from the app's default one: its pages register on it while
 * they are open.
 */
public final class MediaEventBus {
    private static final MediaEventBus INSTANCE = new MediaEventBus();

    private final EventBus bus = EventBus.builder().build();
    private WeakReference<Context> context;

    public static MediaEventBus getInstance() {
        return INSTANCE;
    }

    /** The page that opened the media SDK's current flow, when it has told the bus. */
    public Context getContext() {
        return context == null ? null : context.get();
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
