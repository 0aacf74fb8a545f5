package com.dalveren.sz.mediasdk.live.camera.core;

import android.util.SparseArray;

import com.dalveren.sz.mediasdk.live.camera.icamera.ICameraControl;

/**
 * The live camera's controls by kind; kind 3 is the effect stage.
 */
public class CameraDeviceManager {
    public static final int EFFECT_CONTROL = 3;

    public final SparseArray<ICameraControl> cameraList = new SparseArray<>();
}
