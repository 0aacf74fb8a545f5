/*
 * Pairs the page's effect config, which it hands up to MediaEffectLogicBridge, with the camera
 * controller that sets who hears the camera's events.
 */
package com.dalveren.sz.mediasdk.live.pub.logicbridge;

/**
 * The live page's bridge with its camera.
 */
public class LiveLogicBridge extends MediaEffectLogicBridge {
    public final LiveCameraController cameraController;

    public LiveLogicBridge(EffectConfig effectConfig, LiveCameraController cameraController) {
        super(effectConfig);
        this.cameraController = cameraController;
    }
}
