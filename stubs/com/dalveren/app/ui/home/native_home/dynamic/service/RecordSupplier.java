/*
 * Stand-in for an R8-merged lambda class (named by the code as
 * com.dalveren.app.ui.home.native_home.dynamic.service.RecordSupplier), told apart by its case: 4
 * makes the RTC log record of a video encoder configuration.
 */
package com.dalveren.app.ui.home.native_home.dynamic.service;

import com.dalveren.sszrtc.video.VideoEncoderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Supplier;

public final class RecordSupplier implements Supplier<JSONObject> {
    private final Object value;
    private final int kind;

    public RecordSupplier(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public JSONObject get() {
        JSONObject record = new JSONObject();
        if (kind == 4) {
            VideoEncoderConfiguration configuration = (VideoEncoderConfiguration) value;
            try {
                record.put("width", configuration.width)
                        .put("height", configuration.height)
                        .put("frameRate", configuration.frameRate)
                        .put("minBitrate", configuration.minBitrate)
                        .put("startBitrate", configuration.startBitrate)
                        .put("maxBitrate", configuration.maxBitrate)
                        .put("degradationPreference", configuration.degradationPreference)
                        .put("codecType", String.valueOf(configuration.codecType));
            } catch (JSONException e) {
                return null;
            }
        }
        return record;
    }
}
