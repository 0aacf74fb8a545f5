package com.dalveren.sz.sargeras.camera.capture;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.sz.sspcamera.SSPCameraController;

/**
 * The camera thread: every camera call runs on its handler.
 */
public class CameraThreadHolder {
    public final HandlerThread thread = new HandlerThread("SSPCameraThread");
    public final Handler handler;

    public CameraThreadHolder() {
        SSPCameraController.startHandlerThread(thread);
        handler = new Handler(thread.getLooper());
    }

    /**
     * Ends the thread once the work already handed to it is done.
     */
    public void quit() {
        thread.quitSafely();
    }
}
