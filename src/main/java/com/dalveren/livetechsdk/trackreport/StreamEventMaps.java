package com.dalveren.livetechsdk.trackreport;

import android.util.SparseArray;

/**
 * The names under which stream events are reported, by event code. The pusher's codes are those its
 * listener handles (ILivePusherManangerReport.onPushEvent); the player hands no exception codes in
 * this build, so none of its codes has a name. A code without a name is not reported.
 */
public final class StreamEventMaps {
    private static final StreamEventMaps INSTANCE = new StreamEventMaps();

    private final SparseArray<String> eventNames = new SparseArray<>();
    private final SparseArray<String> playExceptionEventNames = new SparseArray<>();

    private StreamEventMaps() {
        eventNames.put(1000, "PUSH_EVT_CONNECT_START");
        eventNames.put(1001, "PUSH_EVT_CONNECT_SUCC");
        eventNames.put(1006, "PUSH_EVT_CHANGE_BITRATE");
        eventNames.put(1007, "PUSH_EVT_FIRST_FRAME_AVAILABLE");
        eventNames.put(1054, "PUSH_EVT_FRAME_DROP");
        eventNames.put(1102, "PUSH_WARNING_RECONNECT");
        eventNames.put(4001, "PUSH_EVT_HW_ENCODER_START");
        eventNames.put(4002, "PUSH_EVT_SW_ENCODER_START");
        eventNames.put(4005, "PUSH_ERR_HW_ENCODER_FAIL");
        eventNames.put(4006, "PUSH_ERR_SW_ENCODER_FAIL");
        eventNames.put(6101, "PUSH_EVT_RETRY");
        eventNames.put(-1307, "PUSH_ERR_NET_DISCONNECT");
    }

    public static StreamEventMaps getInstance() {
        return INSTANCE;
    }

    public String getEventName(int eventCode) {
        return eventNames.get(eventCode);
    }

    public String getPlayExceptionEventName(int eventCode) {
        return playExceptionEventNames.get(eventCode);
    }
}
