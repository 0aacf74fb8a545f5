package com.dalveren.sz.mediasdk.live.camera.output;

/**
 * A change of the live camera's background music player: its event type and message.
 */
public class SSZMediaCameraBGMPlayerEvent {
    private final int eventType;
    private final String msg;
    private int errorCode;

    public SSZMediaCameraBGMPlayerEvent(int eventType, String msg) {
        this.eventType = eventType;
        this.msg = msg;
    }

    public SSZMediaCameraBGMPlayerEvent(int eventType, int errorCode, String msg) {
        this(eventType, msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMsg() {
        return msg;
    }
}
