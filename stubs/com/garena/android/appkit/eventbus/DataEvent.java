// Stand-in for the Garena appkit's event bus (no registry serves it): an event carrying one object.
package com.garena.android.appkit.eventbus;

public class DataEvent extends EventData {
    public DataEvent(Object data) {
        this.data = data;
    }
}
