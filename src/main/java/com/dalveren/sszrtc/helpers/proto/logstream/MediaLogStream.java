package com.dalveren.sszrtc.helpers.proto.logstream;

import com.dalveren.sszrtc.utils.RtcLog;

import org.json.JSONObject;

/** The media event log of the engine: one line an event, with its data. */
public class MediaLogStream {
    public final String tag = "MediaLogStream";

    public void record(String event, JSONObject data) {
        RtcLog.i(tag, event + ": " + data);
    }
}
