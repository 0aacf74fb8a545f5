/*
 * Tells the React view with the given id, under the name onBufferEnd, that buffering ended, and
 * carries nothing else.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onBufferEnd event: the player's buffering ended.
 */
public class BufferEndEvent extends Event<BufferEndEvent> {

    public BufferEndEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onBufferEnd";
    }

    @Override
    protected WritableMap getEventData() {
        // An empty map: the event name alone is the message.
        WritableMap data = Arguments.createMap();
        return data;
    }
}
