package com.dalveren.sz.mediasdk.live.pub.logicbridge;

/** The green screen's side of the logic bridge. */
public class GreenScreenBridge {
    public com.dalveren.sz.mediasdk.live.greenscreen.SSZGreenScreenManager manager;
}
