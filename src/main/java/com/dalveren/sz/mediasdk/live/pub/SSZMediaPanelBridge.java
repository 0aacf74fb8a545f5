package com.dalveren.sz.mediasdk.live.pub;

import com.garena.android.appkit.thread.d;
import com.google.android.play.core.assetpacks.r0;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLogicBridge;

/**
 * The streamer's page's media panels over one logic bridge: the magic panel's, the effect-compose
 * panel's and the effect resources' managers, and the beauty panel's, made on its first show.
 */
public class SSZMediaPanelBridge {
    public final SSZMediaLogicBridge logicBridge;
    public d beautyPanelManager;
    private final r0 magicPanelManager;
    private final SSZMediaLiveEffectComposePanelManager effectComposePanelManager;
    private final r0 effectResourceManager;

    public SSZMediaPanelBridge(SSZMediaLogicBridge logicBridge) {
        this.logicBridge = logicBridge;
        magicPanelManager = new r0(logicBridge);
        effectComposePanelManager = new SSZMediaLiveEffectComposePanelManager(logicBridge);
        effectResourceManager = new r0(logicBridge);
    }

    public r0 getMagicPanelManager() {
        return magicPanelManager;
    }

    public SSZMediaLiveEffectComposePanelManager getEffectComposePanelManager() {
        return effectComposePanelManager;
    }

    public r0 getEffectResourceManager() {
        return effectResourceManager;
    }
}
