package com.dalveren.sz.mediasdk.data;

import java.io.Serializable;

/**
 * The audio of a stitch: the stitched video's and the camera's, and the stitch's id.
 */
public class SSZStitchAudioEntity implements Serializable {
    private String stitchId;
    private SSZMediaAudioEntity stitchAudio;
    private SSZMediaAudioEntity cameraAudio;

    public String getStitchId() {
        return stitchId;
    }

    public void setStitchId(String stitchId) {
        this.stitchId = stitchId;
    }

    public SSZMediaAudioEntity getStitchAudio() {
        return stitchAudio;
    }

    public void setStitchAudio(SSZMediaAudioEntity stitchAudio) {
        this.stitchAudio = stitchAudio;
    }

    public SSZMediaAudioEntity getCameraAudio() {
        return cameraAudio;
    }
}
