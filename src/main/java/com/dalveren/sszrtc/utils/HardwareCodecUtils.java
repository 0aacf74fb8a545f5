/*
 * Reads the encoder and decoder switches from the hardwareCodec JSON, falling back to the caller's
 * default when a key is missing or cannot be read as a boolean. It also copies the bitrateDetector
 * object's entries one key at a time into the detector configuration.
 */
package com.dalveren.sszrtc.utils;

import org.json.JSONObject;
import org.webrtc.BitrateDetectorConfiguration;

import java.util.Iterator;

/** Reads the server's hardware codec settings ({@code hardwareCodec}). */
public final class HardwareCodecUtils {
    private HardwareCodecUtils() {
    }

    public static boolean isHardwareEncoderEnabled(JSONObject hardwareCodec, boolean defaultValue) {
        return hardwareCodec.optBoolean("encoderEnabled", defaultValue);
    }

    public static boolean isHardwareDecoderEnabled(JSONObject hardwareCodec, boolean defaultValue) {
        return hardwareCodec.optBoolean("decoderEnabled", defaultValue);
    }

    /** Copies the settings of {@code bitrateDetector} into the detector configuration. */
    public static void applyBitrateDetectorConfiguration(
            BitrateDetectorConfiguration configuration, JSONObject hardwareCodec) {
        JSONObject detector = hardwareCodec.optJSONObject("bitrateDetector");
        // A missing bitrateDetector, or one that is not a JSON object, leaves the configuration
        // untouched.
        if (detector == null) {
            return;
        }
        Iterator<String> keys = detector.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is stored as the raw JSON value (number, string or nested object), with
            // no conversion.
            configuration.values.put(key, detector.opt(key));
        }
    }
}
