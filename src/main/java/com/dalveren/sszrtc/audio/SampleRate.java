package com.dalveren.sszrtc.audio;

/** The audio sample rate. */
public enum SampleRate {
    _48000
}
