package com.dalveren.sszrtc.audio;

/** How local audio is encoded: channels and sample rate (the engines take none of it yet). */
public class AudioEncoderConfiguration {
    public int channels = 2;
    public int sampleRate = 48000;
}
