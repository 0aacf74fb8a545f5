package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onEnd event: the video played to its end.
 */
public class VideoEndEvent extends Event<VideoEndEvent> {

    public VideoEndEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onEnd";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        return data;
    }
}
