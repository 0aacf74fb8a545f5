package com.dalveren.sszrtc.helpers.proto.logstream;

import android.content.Context;

import com.dalveren.sszrtc.monitor.DeviceMonitor;
import com.dalveren.sszrtc.utils.RtcLog;

import org.json.JSONObject;

import java.util.function.Supplier;

/** The sdk event log of the engine: one line an event, with its data. */
public class SdkLogStream {
    public final String tag = "SdkLogStream";

    public SdkLogStream() {
    }

    public SdkLogStream(Context context, DeviceMonitor deviceMonitor) {
    }

    public void record(String event) {
        RtcLog.i(tag, event);
    }

    public void record(String event, JSONObject data) {
        RtcLog.i(tag, event + ": " + data);
    }

    /** Records an event whose data is made only when the line is written. */
    public void recordLazily(String event, Supplier<JSONObject> data) {
        record(event, data.get());
    }
}
