package com.dalveren.sz.mediasdk.live.camera.output;

/**
 * One audio frame of the live camera: the microphone and background music mixed.
 */
public class SSZCameraAudioFrame {
    public SSZCameraAudioData mixedData;
}
