// Stand-in for the Garena appkit's event bus (no registry serves it): subscribers registered by event name
// on one of the buses; post hands an event to each subscriber of its name on that bus.
package com.garena.android.appkit.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GarenaEventBus {
    public enum BusType {
        NETWORK_BUS,
        UI_BUS
    }

    private static final Map<String, List<EventSubscriber>> subscribers = new HashMap<>();

    private GarenaEventBus() {
    }

    public static synchronized void register(String name, EventSubscriber subscriber, BusType type) {
        List<EventSubscriber> list = subscribers.get(type + name);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type + name, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public static synchronized void unregister(String name, EventSubscriber subscriber, BusType type) {
        List<EventSubscriber> list = subscribers.get(type + name);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public static void post(String name, EventData event, BusType type) {
        List<EventSubscriber> list;
        synchronized (GarenaEventBus.class) {
            List<EventSubscriber> registered = subscribers.get(type + name);
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (EventSubscriber subscriber : list) {
            subscriber.onEvent(event);
        }
    }
}
