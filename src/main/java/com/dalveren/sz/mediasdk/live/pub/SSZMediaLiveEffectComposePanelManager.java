package com.dalveren.sz.mediasdk.live.pub;

/** The streamer page's effect-compose panel manager: it holds its logic bridge, whose compose bridge has the panel. */
public final class SSZMediaLiveEffectComposePanelManager {
    public final Object logicBridge;

    public SSZMediaLiveEffectComposePanelManager(Object logicBridge) {
        this.logicBridge = logicBridge;
    }
}
