package com.dalveren.sz.mediasdk.live.pub.config;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;

/**
 * How the live camera is set up: the view its preview goes in, the camera side (cameraFace 0 back,
 * 1 front), capture (preview) and output sizes, frame rate, output format, how often opening is
 * tried, and the layout and sound settings of its owner.
 */
public class LiveConfig {
    public FrameLayout containerView;
    public int openAttemptTimes = 1;
    public float meteringWidthRatio;
    public float meteringHeightRatio;
    public SSZMediaSize previewSize;
    public int outputColorFormat;
    public boolean fixedSize;
    public int aspectMode;
    public int cameraFace = 1;
    public SSZMediaSize outputSize;
    public int frameRate;
    public Rect safeArea;
    public boolean autoEffectMirror;
    public boolean centerVertical;
    public int focusMode;
    public boolean autoStart;
    public int sampleRate;
    public int channel;

    @Override
    public String toString() {
        return "LiveConfig{cameraFace=" + cameraFace
                + ", previewSize=" + (previewSize == null ? null : previewSize.width + "x" + previewSize.height)
                + ", outputSize=" + (outputSize == null ? null : outputSize.width + "x" + outputSize.height)
                + ", frameRate=" + frameRate + ", outputColorFormat=" + outputColorFormat
                + ", openAttemptTimes=" + openAttemptTimes + ", autoStart=" + autoStart + '}';
    }
}
