package com.dalveren.sz.mediasdk.event;

/**
 * The live camera handed on its first frame (posted by the live camera's CameraCore).
 */
public class FirstFrameEvent {
}
