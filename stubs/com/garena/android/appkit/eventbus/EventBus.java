// Stand-in for the Garena appkit's event bus (no registry serves it): posts named events on one of
// its buses. Nothing in the build subscribes yet, so a posted event reaches no handler.
package com.garena.android.appkit.eventbus;

public final class EventBus {
    public enum Type {
        NETWORK_BUS,
        UI_BUS
    }

    private EventBus() {
    }

    public static void post(String name, EventData event, Type type) {
    }
}
