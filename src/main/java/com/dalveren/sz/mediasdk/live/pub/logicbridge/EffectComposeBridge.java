package com.dalveren.sz.mediasdk.live.pub.logicbridge;

/** The effect-compose panel's side of the logic bridge. */
public class EffectComposeBridge {
    public com.dalveren.sz.mediasdk.effectcompose.EffectComposePanelProcessor processor;
}
