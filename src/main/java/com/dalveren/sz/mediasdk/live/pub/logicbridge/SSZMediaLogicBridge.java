package com.dalveren.sz.mediasdk.live.pub.logicbridge;

import com.dalveren.sz.mediasdk.live.magic.SSZMagicPanel;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LogicBridgeContract;

/**
 * The streamer's page's logic bridge: the magic, effect-compose, beauty, green-screen and camera
 * bridges its panels reach one another through (each null until its panel is set up).
 */
public class SSZMediaLogicBridge extends MediaEffectLogicBridge implements LogicBridgeContract {
    public MagicPanelBridge magicBridge;
    public EffectComposeBridge effectComposeBridge;
    public BeautyBridge beautyBridge;
    public GreenScreenBridge greenScreenBridge;
    public CameraBridge cameraBridge;

    public SSZMediaLogicBridge(EffectConfig effectConfig) {
        super(effectConfig);
    }

    /** Takes the magic effect off (the green screen's magic replaces it). */
    public void unselectMagicEffect() {
        MagicPanelBridge bridge = magicBridge;
        SSZMagicPanel panel = bridge != null ? bridge.magicPanel : null;
        if (panel != null) {
            panel.unselect();
        }
    }
}
