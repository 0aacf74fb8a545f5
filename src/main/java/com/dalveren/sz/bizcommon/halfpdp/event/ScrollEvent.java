package com.dalveren.sz.bizcommon.halfpdp.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The half product page's `scroll` event: the sheet's distance from its middle stage in dp
 * (negative above it) and its stage, 5 fully open to 1 collapsed.
 */
public class ScrollEvent extends Event<ScrollEvent> {
    public final float distance;
    public final int stage;

    public ScrollEvent(int viewTag, float distance, int stage) {
        super(viewTag);
        this.distance = distance;
        this.stage = stage;
    }

    @Override
    public String getEventName() {
        return "scroll";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        data.putDouble("distance", distance);
        data.putInt("stage", stage);
        return data;
    }
}
