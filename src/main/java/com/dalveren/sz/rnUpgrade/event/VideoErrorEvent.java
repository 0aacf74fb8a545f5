/*
 * Hands a player error to the React view with the given id as onError, with its code and its
 * message.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The MMS player view's onError event: the player's error code and message.
 */
public class VideoErrorEvent extends Event<VideoErrorEvent> {
    public final int errCode;
    public final String errMsg;


    public VideoErrorEvent(int viewId, int errCode, String errMsg) {
        super(viewId);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String getEventName() {
        return "onError";
    }

    @Override
    protected WritableMap getEventData() {
        // The keys errCode and errMsg match the fields, so the view reads the code as a number and
        // the message as a string.
        WritableMap data = Arguments.createMap();
        data.putInt("errCode", errCode);
        data.putString("errMsg", errMsg);
        return data;
    }
}
