package com.dalveren.sszrtc.video;

import org.webrtc.VideoFrame;

/** Changes each local video frame before it is sent; null drops the frame. */
public interface VideoProcessor {
    VideoFrame process(VideoFrame frame);
}
