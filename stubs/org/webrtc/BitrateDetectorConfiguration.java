/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the hardware encoder's bitrate detector settings, kept as given.
 */
package org.webrtc;

import java.util.LinkedHashMap;
import java.util.Map;

public class BitrateDetectorConfiguration {
    public final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "BitrateDetectorConfiguration" + values;
    }
}
