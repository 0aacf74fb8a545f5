package com.dalveren.sz.mediasdk.live.pub.logicbridge;

/** The magic panel's side of the logic bridge. */
public class MagicPanelBridge {
    public com.dalveren.sz.mediasdk.live.magic.SSZMagicPanel magicPanel;
}
