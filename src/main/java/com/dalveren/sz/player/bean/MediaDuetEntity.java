package com.dalveren.sz.player.bean;

import java.io.Serializable;

/**
 * A duet: the video played beside the camera's, how much of it plays (seconds), and where the
 * camera's video is drawn ([x, y, width %, height %]) and how.
 */
public class MediaDuetEntity implements Serializable, Cloneable {
    private String duetVideoPath;
    private double duetVideoPlayDuration;
    private double clipLeftTime;
    private double clipRightTime;
    private int cameraVideoRenderMode;
    private float[] cameraVideoPosition = new float[4];
    private boolean useRecordSound = true;
    /** The duet's frame, width by height: the camera's 9:16 frame that both videos are drawn in. */
    private int[] duetSize = {9, 16};

    @Override
    public MediaDuetEntity clone() {
        try {
            MediaDuetEntity copy = (MediaDuetEntity) super.clone();
            copy.cameraVideoPosition = cameraVideoPosition.clone();
            copy.duetSize = duetSize.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getDuetVideoPath() {
        return duetVideoPath;
    }

    /** A duet can be used when its video is there. */
    public boolean canUse() {
        return duetVideoPath != null && !duetVideoPath.isEmpty();
    }

    public void setDuetVideoPlayDuration(double duetVideoPlayDuration) {
        this.duetVideoPlayDuration = duetVideoPlayDuration;
    }

    public void setClipLeftTime(double clipLeftTime) {
        this.clipLeftTime = clipLeftTime;
    }

    public void setClipRightTime(double clipRightTime) {
        this.clipRightTime = clipRightTime;
    }

    public int getCameraVideoRenderMode() {
        return cameraVideoRenderMode;
    }

    /**
     * A draft saved before the camera's place was kept has no full position: it takes the whole
     * frame, centred.
     */
    public void adaptOldDuet() {
        if (cameraVideoPosition == null || cameraVideoPosition.length < 4) {
            cameraVideoPosition = new float[]{0.5f, 0.5f, 1f, 1f};
        }
    }

    public float[] getCameraVideoPosition() {
        return cameraVideoPosition;
    }

    public boolean isUseRecordSound() {
        return useRecordSound;
    }

    public int[] getDuetSize() {
        return duetSize;
    }
}
