package com.dalveren.liveplayersdk.render;

/** Told when the local camera video shows its first frame. */
public interface LocalVideoRenderListener {
    void onLocalVideoFirstFrameRendered(int width, int height);
}
