/*
 * Reports playback progress to the React view with the given id as onProgress, under the keys
 * progress and total.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onProgress event: the position and duration, in milliseconds.
 */
public class ProgressEvent extends Event<ProgressEvent> {
    public final int progress;
    public final int total;


    public ProgressEvent(int viewId, int progress, int total) {
        super(viewId);
        this.progress = progress;
        this.total = total;
    }

    @Override
    public String getEventName() {
        return "onProgress";
    }

    @Override
    protected WritableMap getEventData() {
        // Both values are whole milliseconds, so 12.5 s into a one-minute video arrives as 12500
        // of 60000.
        WritableMap data = Arguments.createMap();
        data.putInt("progress", progress);
        data.putInt("total", total);
        return data;
    }
}
