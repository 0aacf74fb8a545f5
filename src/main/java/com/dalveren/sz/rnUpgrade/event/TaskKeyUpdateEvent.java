/*
 * Passes the player's new task key to the React view with the given id as onTaskKeyUpdate.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onTaskKeyUpdate event: the player's new task key.
 */
public class TaskKeyUpdateEvent extends Event<TaskKeyUpdateEvent> {
    public final String taskKey;


    public TaskKeyUpdateEvent(int viewId, String taskKey) {
        super(viewId);
        this.taskKey = taskKey;
    }

    @Override
    public String getEventName() {
        return "onTaskKeyUpdate";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        // Sent under the key taskKey, exactly as the player gave it.
        data.putString("taskKey", taskKey);
        return data;
    }
}
