/*
 * Tells the React view with the given id that the video was paused, under the name onPause, with
 * no data.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onPause event: the video was paused.
 */
public class VideoPauseEvent extends Event<VideoPauseEvent> {

    public VideoPauseEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onPause";
    }

    @Override
    protected WritableMap getEventData() {
        // Empty, because the event name alone carries the pause.
        WritableMap data = Arguments.createMap();
        return data;
    }
}
