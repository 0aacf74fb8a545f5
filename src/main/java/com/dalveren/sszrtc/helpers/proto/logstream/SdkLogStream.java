package com.dalveren.sszrtc.helpers.proto.logstream;

import com.dalveren.sszrtc.utils.RtcLog;

import org.json.JSONObject;

/** The sdk event log of the engine: one line an event, with its data. */
public class SdkLogStream {
    public final String tag = "SdkLogStream";

    public void record(String event, JSONObject data) {
        RtcLog.i(tag, event + ": " + data);
    }
}
