package com.dalveren.sz.mediasdk.live.camera.output;

/**
 * One audio frame of the live camera: the microphone and background music mixed, and where the
 * camera engine gives them, the echo reference and the microphone alone.
 */
public class SSZCameraAudioFrame {
    public SSZCameraAudioData refData;
    public SSZCameraAudioData micData;
    public SSZCameraAudioData mixedData;
}
