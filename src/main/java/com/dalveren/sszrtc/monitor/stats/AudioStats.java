package com.dalveren.sszrtc.monitor.stats;

/** A remote user's audio statistics in the WebRTC engine. */
public class AudioStats {
}
