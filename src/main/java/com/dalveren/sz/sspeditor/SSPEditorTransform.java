package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Filled by the Sargeras editor engine's native side and handed back through SSPEditorClip; a new
 * instance is the clip's answer when there is no native clip.
 */
@Keep
public class SSPEditorTransform {
    public double positionX;
    public double positionY;
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double rotateAngle;
}
