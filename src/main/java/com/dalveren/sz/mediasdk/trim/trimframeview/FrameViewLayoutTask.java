package com.dalveren.sz.mediasdk.trim.trimframeview;

/** Once the frame view has its params, the strip is laid out with its frames. */
public final class FrameViewLayoutTask implements Runnable {
    private final MediaTrimFrameView frameView;

    public FrameViewLayoutTask(MediaTrimFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        frameView.thumbAdapter.setFrames(frameView.visibleFrameCount, frameView.frameWidth);
    }
}
