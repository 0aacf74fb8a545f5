package com.dalveren.sszrtc.video;

import org.webrtc.VideoSink;

/** Takes the local video frames as they are captured. */
public interface VideoRenderer extends VideoSink {
}
