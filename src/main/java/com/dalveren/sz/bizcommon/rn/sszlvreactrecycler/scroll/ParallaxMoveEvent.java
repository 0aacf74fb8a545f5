/*
 * Reports a parallax header's movement to JS as an onParallaxMove event carrying a dp offset. Each
 * move creates a new instance, with no pooling.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ParallaxMoveEvent extends Event<ParallaxMoveEvent> {
    public int pixelOffset;
    public ParallaxMoveEvent(int viewId, int pixelOffset) {
        super.init(viewId);
        this.pixelOffset = pixelOffset;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        String eventName = getEventName();

        WritableMap eventData = Arguments.createMap();
        // The cast truncates the dp value before negation, so 90 px at density 3 gives 30.0, then
        // 30, then -30.
        eventData.putInt("offsetY", (int)PixelUtil.toDIPFromPixel(this.pixelOffset) * -1);

        rctEventEmitter.receiveEvent(viewTag, eventName, eventData);
    }

    @Override
    public String getEventName() {
        return "onParallaxMove";
    }

    /**
     * Disabling coalescing delivers every move in order instead of merging queued events.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }
}
