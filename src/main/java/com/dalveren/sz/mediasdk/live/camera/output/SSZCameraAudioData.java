package com.dalveren.sz.mediasdk.live.camera.output;

/**
 * PCM samples of one stream of the live camera's sound, with their time and format.
 */
public class SSZCameraAudioData {
    public byte[] data;
    public int size;
    public long pts;
    public int sampleRate;
    public int sampleFormat;
    public int channels;

    public SSZCameraAudioData(byte[] data, int size, long pts, int sampleRate, int sampleFormat, int channels) {
        this.data = data;
        this.size = size;
        this.pts = pts;
        this.sampleRate = sampleRate;
        this.sampleFormat = sampleFormat;
        this.channels = channels;
    }
}
