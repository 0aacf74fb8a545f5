/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the video decoder factory; it keeps the hardware switch.
 */
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public boolean hardwareEnabled;

    public DefaultVideoDecoderFactory(EglBase.Context context) {
    }

    public void enableHardwareVideoDecoder(boolean enable) {
        hardwareEnabled = enable;
    }
}
