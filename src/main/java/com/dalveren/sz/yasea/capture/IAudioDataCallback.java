package com.dalveren.sz.yasea.capture;

/**
 * Takes a camera source's sound: PCM samples with their time and format, and its background
 * music player's state.
 */
public interface IAudioDataCallback {
    void onAudioDataCame(byte[] data, int size, long pts, int sampleRate, int sampleFormat, int channels);

    void onAudioPlayState(int state);
}
