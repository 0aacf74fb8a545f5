/*
 * CameraSessionImpl reports here: started true or false for each open attempt, every captured
 * frame, and stopped when an open camera closes.
 */
package com.dalveren.sz.sargeras.camera.capture;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;

/**
 * Receives what a camera capturer produces.
 */
@Keep
public interface SSPCameraCapturerListener {
    void onFrameCaptured(SSPCameraMediaFrame frame);

    void onCapturerStarted(boolean captureStateBool);

    void onCapturerStopped();
}
