package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * The part of the camera picture, in its pixels, that the chroma matting keeps to.
 */
@Keep
public class SSPCameraChromaMattingSafeZone {
    public float left;
    public float top;
    public float width;
    public float height;

    public SSPCameraChromaMattingSafeZone(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

}
