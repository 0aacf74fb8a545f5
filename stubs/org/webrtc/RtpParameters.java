/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the RTP parameters' degradation preferences.
 */
package org.webrtc;

public class RtpParameters {
    public enum DegradationPreference { DISABLED, MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION, BALANCED }
}
