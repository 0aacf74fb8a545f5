package com.dalveren.sszrtc.utils;

import org.json.JSONObject;
import org.webrtc.BitrateDetectorConfiguration;

/**
 * Reads a hardware codec config: from the room control ({@code hardwareCodec}: encoderEnabled,
 * decoderEnabled) or from the device's hcc entry ({@code video_hw_codec}: enable_encoder,
 * enable_decoder).
 */
public final class CodecConfigUtils {
    private CodecConfigUtils() {
    }

    public static boolean isHardwareEncoderEnabled(JSONObject config, boolean fromControl) {
        return config.optBoolean(fromControl ? "encoderEnabled" : "enable_encoder");
    }

    public static boolean isHardwareDecoderEnabled(JSONObject config, boolean fromControl) {
        return config.optBoolean(fromControl ? "decoderEnabled" : "enable_decoder");
    }

    public static void applyBitrateDetectorConfiguration(BitrateDetectorConfiguration configuration,
            JSONObject config) {
        HardwareCodecUtils.applyBitrateDetectorConfiguration(configuration, config);
    }
}
