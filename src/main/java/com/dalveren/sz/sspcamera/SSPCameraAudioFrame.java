package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * Made by the camera engine's native side and handed to SSPCameraDisplayContext's streaming callbacks:
 * the echo reference, the microphone and the mixed sound of one moment, each as PCM with its format.
 */
@Keep
public class SSPCameraAudioFrame {
    public Data refData;
    public Data micData;
    public Data mixedData;

    @Keep
    public static class Data {
        public byte[] data;
        public int size;
        public long pts;
        public int sampleRate;
        public int sampleFormat;
        public int channels;
    }
}
