package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A setting of the camera engine, handed to its native side through SSPCameraGorribal: the
 * background image or colour put behind the cut person, the colour keyed out, the segmentation
 * model and effect, and the safe zone.
 */
@Keep
public class SSPCameraChromaMattingConfig implements Cloneable {
    public String bgImg;
    public String bgColor;
    public String mattingColor;
    public String effectPath;
    public String segmentModelPath;
    public int mattingTolerance;
    public boolean enableSegment;
    public boolean enableMattingColor;
    public boolean enableMattingEffect;
    public SSPCameraChromaMattingSafeZone safeZone;

    @Override
    public Object clone() {
        try {
            SSPCameraChromaMattingConfig copy = (SSPCameraChromaMattingConfig) super.clone();
            if (safeZone != null) {
                copy.safeZone = new SSPCameraChromaMattingSafeZone(safeZone.left, safeZone.top, safeZone.width, safeZone.height);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
