package com.dalveren.sszrtc.monitor.stats;

/** A remote user's video statistics. */
public class RemoteVideoStats {
}
