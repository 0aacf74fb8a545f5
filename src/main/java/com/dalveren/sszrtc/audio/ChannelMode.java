package com.dalveren.sszrtc.audio;

/** The audio channel count. */
public enum ChannelMode {
    _2
}
