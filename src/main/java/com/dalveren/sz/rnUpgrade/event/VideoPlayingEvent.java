package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onPlaying event: the player's parameter and the start-up time in
 * milliseconds, set by the sender before dispatch.
 */
public class VideoPlayingEvent extends Event<VideoPlayingEvent> {
    public String param;
    public long startUpDuration;

    public VideoPlayingEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onPlaying";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        data.putString("param", param);
        data.putDouble("startUpDuration", startUpDuration);
        return data;
    }
}
