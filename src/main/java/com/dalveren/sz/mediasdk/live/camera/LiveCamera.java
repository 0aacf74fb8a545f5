package com.dalveren.sz.mediasdk.live.camera;

import com.dalveren.sz.mediasdk.live.camera.core.CameraCore;
import com.dalveren.sz.mediasdk.live.pub.CameraControllerImpl;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;

/**
 * The live page's camera: its core over the live camera controller, set up from the config.
 */
public class LiveCamera {
    public final CameraCore cameraCore;

    public LiveCamera(LiveConfig config) {
        cameraCore = new CameraCore(new CameraControllerImpl());
        cameraCore.init(config);
    }
}
