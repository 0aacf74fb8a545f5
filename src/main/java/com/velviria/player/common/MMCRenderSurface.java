package com.velviria.player.common;

import android.view.Surface;

/**
 * A surface a render draws the video into, with its size in pixels (0 when unknown).
 */
public class MMCRenderSurface {
    public Surface mSurface;
    public int mWidth;
    public int mHeight;

    public MMCRenderSurface() {
    }

    public MMCRenderSurface(Surface surface) {
        this.mSurface = surface;
    }

    public MMCRenderSurface(Surface surface, int width, int height) {
        this.mSurface = surface;
        this.mWidth = width;
        this.mHeight = height;
    }
}
