package com.dalveren.sszrtc.monitor.stats;

/** A remote user's video statistics in the WebRTC engine. */
public class VideoStats {
}
