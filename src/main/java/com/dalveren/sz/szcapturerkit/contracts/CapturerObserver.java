package com.dalveren.sz.szcapturerkit.contracts;

/**
 * Told by a capturer when it starts and stops, and of each frame it takes: as bytes, or as an OES
 * texture.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success, int errCode);

    void onCapturerStopped();

    void onByteBufferFrameCaptured(byte[] data, int format, int width, int height, float[] texMatrix, int rotation,
                                   long timestamp);

    void onTextureFrameCaptured(int oesTextureId, int width, int height, int rotation, float[] texMatrix, int format,
                                long timestamp);
}
