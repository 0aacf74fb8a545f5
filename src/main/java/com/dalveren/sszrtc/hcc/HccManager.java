package com.dalveren.sszrtc.hcc;

import android.content.Context;

import com.dalveren.sszrtc.helpers.proto.logstream.RoomLogStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's hardware compatibility config: the room configs' {@code hcc} object (entries such as
 * {@code audio_device_input}, {@code video_hw_codec} and {@code audio_*}, each a JSON text), kept raw.
 */
public class HccManager {
    public final String appId;
    /** The hcc object's text, or null when the configs hold none. */
    public final String rawConfigs;

    public HccManager(Context context, RoomLogStream logStream, String appId, String configs) {
        this.appId = appId;
        JSONObject hcc;
        try {
            hcc = new JSONObject(configs).optJSONObject("hcc");
        } catch (JSONException e) {
            hcc = null;
        }
        rawConfigs = hcc == null ? null : hcc.toString();
        if (logStream != null && hcc != null) {
            logStream.record("hccConfigs", hcc);
        }
    }
}
