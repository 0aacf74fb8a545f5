package com.dalveren.sz.mediasdk.live.pub.logicbridge;

/** The live camera's side of the logic bridge. */
public class CameraBridge {
    public com.dalveren.sz.mediasdk.live.camera.LiveCamera camera;
}
