/*
 * A plain holder for the encoder and decoder switches and the bitrate detector settings; toString
 * prints both switches and the detector's own string, or null when none is set.
 */
package com.dalveren.sszrtc.video;

import org.webrtc.BitrateDetectorConfiguration;

/** The server's hardware codec settings. */
public class HardwareCodecConfiguration {
    public boolean hardwareEncoderEnabled;
    public boolean hardwareDecoderEnabled;
    public BitrateDetectorConfiguration bitrateDetectorConfiguration;

    @Override
    public String toString() {
        return "HardwareCodecConfiguration{encoder=" + hardwareEncoderEnabled + ", decoder="
                + hardwareDecoderEnabled + ", " + bitrateDetectorConfiguration + "}";
    }
}
