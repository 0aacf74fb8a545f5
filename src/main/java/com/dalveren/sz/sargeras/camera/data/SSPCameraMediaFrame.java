package com.dalveren.sz.sargeras.camera.data;

import androidx.annotation.Keep;

/**
 * One captured media frame: video (mediaType 1) or audio samples, with its data.
 */
@Keep
public class SSPCameraMediaFrame {
    public int mediaType;

    private final byte[] data;

    public SSPCameraMediaFrame(int mediaType, byte[] data) {
        this.mediaType = mediaType;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
