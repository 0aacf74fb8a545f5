package com.dalveren.sz.mediasdk.live.camera.view;

import android.content.Context;
import android.view.View;

import com.dalveren.sz.mediasdk.view.BlurCoverView;
import com.dalveren.sz.sspcamera.SSPCameraView;

/**
 * The live camera engine's preview: the engine's view, and the blurred cover shown over it while the
 * camera is away. The cache status is 0 when the business keeps its effect result, else 1.
 */
public class CameraPreview {
    /** Hears the preview's size (the engine's view laid out). */
    public interface PreviewListener {
        void onPreviewSizeChanged(int width, int height);
    }

    private final SSPCameraView sspCameraView;
    private final BlurCoverView coverView;
    public final int cacheStatus;
    private PreviewListener previewListener;

    public CameraPreview(Context context, int cacheStatus) {
        this.cacheStatus = cacheStatus;
        sspCameraView = new SSPCameraView(context);
        coverView = new BlurCoverView(context);
        sspCameraView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if ((r - l != or - ol || b - t != ob - ot) && previewListener != null) {
                previewListener.onPreviewSizeChanged(r - l, b - t);
            }
        });
    }

    public SSPCameraView getSspCameraView() {
        return sspCameraView;
    }

    public View getView() {
        return sspCameraView;
    }

    public View getPreviewView() {
        return sspCameraView;
    }

    public View previewView() {
        return sspCameraView;
    }

    public BlurCoverView getCoverView() {
        return coverView;
    }

    public BlurCoverView coverView() {
        return coverView;
    }

    public BlurCoverView getBlurCoverView() {
        return coverView;
    }

    public BlurCoverView blurCoverView() {
        return coverView;
    }

    public PreviewListener getPreviewListener() {
        return previewListener;
    }

    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }
}
