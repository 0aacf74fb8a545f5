package com.dalveren.sszrtc.monitor.stats;

/** A remote user's audio statistics. */
public class RemoteAudioStats {
}
