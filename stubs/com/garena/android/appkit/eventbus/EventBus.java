// Stand-in for the Garena appkit's event bus (no registry serves it): posts named events on one of
// its buses, handed on to the subscribers registered with GarenaEventBus.
package com.garena.android.appkit.eventbus;

public final class EventBus {
    public enum Type {
        NETWORK_BUS,
        UI_BUS
    }

    public enum BusType {
        NETWORK_BUS,
        UI_BUS
    }

    private EventBus() {
    }

    public static void post(String name, EventData event, Type type) {
        GarenaEventBus.post(name, event, type == Type.UI_BUS ? GarenaEventBus.BusType.UI_BUS : GarenaEventBus.BusType.NETWORK_BUS);
    }

    public static void post(String name, EventData event, BusType type) {
        post(name, event, type == BusType.UI_BUS ? Type.UI_BUS : Type.NETWORK_BUS);
    }
}
