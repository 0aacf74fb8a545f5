package com.dalveren.sz.mediasdk.live.pub.config;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;

import java.util.Map;

/**
 * How the live camera is set up: the view its preview goes in, the camera side (cameraFace 0 back,
 * 1 front), capture (preview) and output sizes, frame rate, output format, how often opening is
 * tried, and the layout and sound settings of its owner. The camera engine's presenter also reads the
 * scene, the ratio mode and ratio, zoom and its limit, the frame buffers, beauty level, quality
 * (1 normal, 2 high), the options handed to the engine, the layout mode (0 full, 1 9:16 above the
 * bottom area) and the bottom area.
 */
public class LiveConfig {
    public static IAFz3z perfEntry;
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
    public int scene = 2;
    public int ratioMode;
    public float ratio;
    public float maxZoom = 10.0f;
    public float zoom = 1.0f;
    public int frameBufferCount = 3;
    public int beautyLevel = 2;
    public int quality = 1;
    public Map<String, Object> cameraParams;
    public Map<String, Object> captureOptions;
    public Map<String, Object> renderOptions;
    public Map<String, Object> encodeOptions;
    public Map<String, Object> effectOptions;
    public int layoutMode;
    public Rect bottomArea = new Rect();

    /** The view the preview goes in. */
    public FrameLayout getContainer() {
        return containerView;
    }

    public FrameLayout getPreviewContainer() {
        return containerView;
    }

    /** The capture size is the preview size. */
    public SSZMediaSize getCameraSize() {
        return previewSize;
    }

    public void setCameraSize(SSZMediaSize size) {
        previewSize = size;
    }

    public int getFps() {
        return frameRate;
    }

    public void setFps(int fps) {
        frameRate = fps;
    }

    public int getFacing() {
        return cameraFace;
    }

    public void setFacing(int facing) {
        cameraFace = facing;
    }

    public boolean getCenterInParent() {
        return centerVertical;
    }

    @Override
    public String toString() {
        return "LiveConfig{cameraFace=" + cameraFace
                + ", previewSize=" + (previewSize == null ? null : previewSize.width + "x" + previewSize.height)
                + ", outputSize=" + (outputSize == null ? null : outputSize.width + "x" + outputSize.height)
                + ", frameRate=" + frameRate + ", outputColorFormat=" + outputColorFormat
                + ", openAttemptTimes=" + openAttemptTimes + ", autoStart=" + autoStart + '}';
    }
}
