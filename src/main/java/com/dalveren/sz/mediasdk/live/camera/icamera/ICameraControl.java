package com.dalveren.sz.mediasdk.live.camera.icamera;

/**
 * One control of the live camera's device manager, switched by a mode code.
 */
public interface ICameraControl {
    void setMode(int mode);

    /** A command to the control is its mode code. */
    default void handleCommand(int command) {
        setMode(command);
    }
}
