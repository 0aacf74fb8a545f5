package com.dalveren.sszrtc.audio;

/** How local audio is encoded; the engine takes none yet. */
public class AudioEncoderConfiguration {
}
