package com.dalveren.sz.mediasdk.live.pub.logicbridge;

import com.dalveren.sz.mediaeffect.beauty.BeautyPanel;

/** The beauty panel's side of the logic bridge, and the bridge it belongs to. */
public class BeautyBridge {
    public BeautyPanel beautyPanel;
    public SSZMediaLogicBridge logicBridge;
}
