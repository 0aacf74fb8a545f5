/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the video encoder factory; it keeps the hardware switch and detector settings.
 */
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public boolean hardwareEnabled;
    public BitrateDetectorConfiguration bitrateDetectorConfiguration;

    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
    }

    public void enableHardwareVideoEncoder(boolean enable) {
        hardwareEnabled = enable;
    }

    public void setBitrateDetectorConfiguration(BitrateDetectorConfiguration configuration) {
        bitrateDetectorConfiguration = configuration;
    }
}
