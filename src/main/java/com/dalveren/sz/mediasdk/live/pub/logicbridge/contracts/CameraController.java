package com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;

/**
 * The live camera as its source drives it: set up from a LiveConfig, opened and closed, its
 * frames handed to the CameraStateCallback in the output format and size asked; a facing is the
 * camera API's (0 back, 1 front).
 */
public interface CameraController {
    void init(LiveConfig config);

    void setCameraCallback(CameraStateCallback callback);

    View getPreviewView();

    void startCapture();

    void stopCapture();

    boolean pauseCapture();

    boolean resumeCapture();

    void pause();

    void resume();

    void releaseCamera();

    void recoverCamera();

    void release();

    void enableFpsControl(boolean enable);

    void setFrameRate(int fps);

    void setOutputColorFormat(int format);

    void setCaptureSize(SSZMediaSize size);

    void setOutputSize(SSZMediaSize size);

    int getCameraFacing();

    void switchCamera();

    float getMaxZoom();

    void setZoom(int zoom);

    void focusMetering(float x, float y);

    Bitmap takeSnapshot();

    void takePictureInArea(RectF area, TakePictureCallback callback);

    /** The handler of the thread the camera's tasks run on; none by default. */
    default android.os.Handler getHandler() {
        return null;
    }
}
