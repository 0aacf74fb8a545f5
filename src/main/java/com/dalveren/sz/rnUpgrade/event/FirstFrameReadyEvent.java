package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onFirstFrameReady event: the video's first frame is shown.
 */
public class FirstFrameReadyEvent extends Event<FirstFrameReadyEvent> {

    public FirstFrameReadyEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onFirstFrameReady";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        return data;
    }
}
