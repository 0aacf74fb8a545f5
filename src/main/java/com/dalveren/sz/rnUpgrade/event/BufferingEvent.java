/*
 * Tells the React view with the given id, under the name onBuffering, that buffering started, and
 * carries nothing else.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onBuffering event: the player started buffering.
 */
public class BufferingEvent extends Event<BufferingEvent> {

    public BufferingEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onBuffering";
    }

    @Override
    protected WritableMap getEventData() {
        // An empty map: the event name alone is the message.
        WritableMap data = Arguments.createMap();
        return data;
    }
}
