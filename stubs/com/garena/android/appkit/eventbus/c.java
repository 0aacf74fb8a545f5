// Stand-in for the Garena appkit's event bus under its obfuscated name (no registry serves it):
// d(name, data, bus) posts the named event on one of the buses, through EventBus.
package com.garena.android.appkit.eventbus;

public final class c {
    public enum b {
        NETWORK_BUS,
        UI_BUS
    }

    private c() {
    }

    public static void d(String name, EventData data, b bus) {
        EventBus.post(name, data, bus == b.UI_BUS ? EventBus.Type.UI_BUS : EventBus.Type.NETWORK_BUS);
    }
}
