// Stand-in for the Garena appkit's event bus (no registry serves it): the data an event carries.
package com.garena.android.appkit.eventbus;

public class EventData {
    public Object data;

    public EventData() {
    }

    public EventData(Object data) {
        this.data = data;
    }
}
