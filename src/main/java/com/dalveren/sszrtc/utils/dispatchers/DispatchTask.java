package com.dalveren.sszrtc.utils.dispatchers;

import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;

/**
 * A task handed to a dispatcher with a value, told apart by its kind: 2 sets a camera session's
 * zoom factor.
 */
public class DispatchTask implements Runnable {
    private final Object target;
    private final float value;
    private final int kind;

    public DispatchTask(Object target, float value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((CameraSessionImpl) target).setZoom(value);
        }
    }
}
