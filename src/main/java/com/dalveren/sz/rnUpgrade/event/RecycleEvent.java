package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onRecycle event: the view's player was released.
 */
public class RecycleEvent extends Event<RecycleEvent> {

    public RecycleEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onRecycle";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        return data;
    }
}
