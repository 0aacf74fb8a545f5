package com.dalveren.sz.videoengine.director;

import android.graphics.Bitmap;

import com.dalveren.sz.videoengine.view.SSZStaticSurfaceView;

/**
 * Stand-in for the video engine's director (its native renderer): it shows each frame on its
 * static surface view until it is released.
 */
public class VideoDirector {

    private SSZStaticSurfaceView surfaceView;

    public VideoDirector(SSZStaticSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void render(Bitmap frame) {
        if (surfaceView != null) {
            surfaceView.setFrame(frame);
        }
    }

    public void release() {
        surfaceView = null;
    }
}
