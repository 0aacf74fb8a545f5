/*
 * Adapts the push source's render callback to a LocalVideoRenderListener by passing the first
 * local frame's width and height unchanged to the listener given at construction.
 */
package com.dalveren.liveplayersdk.render;

import com.dalveren.sz.yasea.contract.SSZPushSource;

public final class LocalVideoRenderCallback implements SSZPushSource.PushSourceRenderCallback {
    public final LocalVideoRenderListener listener;

    public LocalVideoRenderCallback(LocalVideoRenderListener l) {
        listener = l;
    }

    @Override
    public final void onFirstFrameAvailable(int width, int height) {
        listener.onLocalVideoFirstFrameRendered(width, height);
    }
}
