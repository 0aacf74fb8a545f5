package com.dalveren.sz.yasea.capture;

import com.dalveren.sz.yasea.entity.SSZMediaVideoRenderFrame;

/** Takes the camera's preview frames as YUV bytes for a source to render. */
public interface IRenderCallback {
    void onByteBufferFrame(SSZMediaVideoRenderFrame frame);
}
