package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A change of the camera engine's background music player: its kind, error code and message.
 */
@Keep
public class SSPCameraBGMPlayEvent {
    public final int eventType;
    public final int errorCode;
    public final String msg;

    public SSPCameraBGMPlayEvent(int eventType, int errorCode, String msg) {
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
