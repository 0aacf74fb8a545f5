// Stand-in for the Garena appkit's event bus (no registry serves it): an event wrapping one object.
package com.garena.android.appkit.eventbus;

public class EventWrapper extends EventData {
    public EventWrapper(Object data) {
        this.data = data;
    }
}
